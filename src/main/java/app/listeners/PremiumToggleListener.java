/*
 * Each change of the switch is written at once as the boolean "premium" in the app's private
 * preferences.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.app.limelightmediaapp.activities.MyApplication;

/**
 * Stores the "premium content" choice of the language screen, which MyApplication.getPremium()
 * reads back.
 */
public final class PremiumToggleListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * The listener keeps no state, so one shared instance serves every switch.
     */
    public final static PremiumToggleListener instance = new PremiumToggleListener();

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        MyApplication app = MyApplication.getInstance();
        // Opening the file also stores it in app.preferences, so that field then points at the
        // file written here.
        SharedPreferences.Editor editor = (app.preferences = app.getSharedPreferences(app.preferencesName, Context.MODE_PRIVATE)).edit();
        editor.putBoolean("premium", isChecked);
        editor.commit();
    }
}

package app.validation;

import android.widget.TextView;

import app.util.AppUtils;

import java.math.BigInteger;

/**
 * Validator: Checks If {@link TextView}'s Text Is A {@code long} And Less Than Specified Value
 */
public final class LongLessValidator extends Validator {
    public final long limit;

    public LongLessValidator(String name, long limit) {
        super(name);
        this.limit = limit;
    }

    @Override
    public boolean matches(Object value) {
        TextView textView = ((TextView) value);
        String text = AppUtils.getText(textView, true/*Make Trim Mandatory*/);
        boolean validationOk;
        if (text != null) {
            // Digits-only means any limit of 0 or below can never be met.
            validationOk = text.matches("\\d+") && new BigInteger(text).bitLength() < 64 && Long.parseLong(text) < this.limit;
        } else {
            validationOk = false;
        }
        return validationOk;
    }
}

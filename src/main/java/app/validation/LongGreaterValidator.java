package app.validation;

import android.widget.TextView;

import app.util.AppUtils;

import java.math.BigInteger;

/**
 * Validator: Checks If {@link TextView}'s Text Is A {@code long} And Greater Than Specified Value
 */
public final class LongGreaterValidator extends Validator {
    public final long threshold;

    public LongGreaterValidator(String name, long threshold) {
        super(name);
        this.threshold = threshold;
    }

    @Override
    public boolean matches(Object value) {
        TextView textView = ((TextView) value);
        String text = AppUtils.getText(textView, true/*Make Trim Mandatory*/);
        boolean validationOk;
        if (text != null) {
            // Digits-only means a negative value can never pass, even against a negative
            // threshold.
            validationOk = text.matches("\\d+") && new BigInteger(text).bitLength() < 64 && Long.parseLong(text) > this.threshold;
        } else {
            validationOk = false;
        }
        return validationOk;
    }
}

package app.validation;

import android.widget.TextView;

import app.util.AppUtils;

import java.math.BigInteger;

/**
 * Validator: Checks If {@link TextView}'s Text Is A {@code long} And Is Equal To Specified
 */
public final class LongEqualsValidator extends Validator {
    public final long expectedValue;

    public LongEqualsValidator(String name, long expectedValue) {
        super(name);
        this.expectedValue = expectedValue;
    }

    @Override
    public boolean matches(Object value) {
        TextView textView = ((TextView) value);
        String text = AppUtils.getText(textView, true/*Make Trim Mandatory*/);
        boolean validationOk;
        if (text != null) {
            // Only plain digits pass the regex, so signs, spaces or decimals such as "-5" or "1.0"
            // always fail before parsing.
            validationOk = text.matches("\\d+") && new BigInteger(text).bitLength() < 64 && Long.parseLong(text) == this.expectedValue;
        } else {
            validationOk = false;
        }
        return validationOk;
    }
}

/*
 * Passes when the text that AppUtils.getText returns for the trim flag is non-null and has at
 * least minLength characters. With minLength 3, abc passes, ab fails, and null text always fails.
 */
package app.validation;

import android.widget.TextView;

import app.util.AppUtils;

/**
 * Validator: Checks If {@link TextView} Text Is At Least A Specific Length
 */
public final class MinLengthValidator extends Validator {
    public final boolean trim;
    public final int minLength;

    public MinLengthValidator(String name, boolean trim, int minLength) {
        super(name);
        this.trim = trim;
        this.minLength = minLength;
    }

    @Override
    public boolean matches(Object value) {
        TextView textView = ((TextView) value);
        String text = AppUtils.getText(textView, this.trim);
        return text != null && text.length() >= this.minLength;
    }
}

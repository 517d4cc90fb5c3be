/*
 * Passes when the text that AppUtils.getText returns for the trim flag is non-null and has at most
 * maxLength characters. With maxLength 10, a 10-character text passes and an 11-character text
 * fails.
 */
package app.validation;

import android.widget.TextView;

import app.util.AppUtils;

/**
 * Validator: Checks If {@link TextView} Text Is Not More Than Specific Length
 */
public final class MaxLengthValidator extends Validator {
    public final boolean trim;
    public final int maxLength;

    public MaxLengthValidator(String name, boolean trim, int maxLength) {
        super(name);
        this.trim = trim;
        this.maxLength = maxLength;
    }

    @Override
    public boolean matches(Object value) {
        TextView textView = ((TextView) value);
        String text = AppUtils.getText(textView, this.trim);
        return text != null && text.length() <= this.maxLength;
    }
}

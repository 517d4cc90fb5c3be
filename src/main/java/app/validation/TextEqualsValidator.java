/*
 * Compares the text that AppUtils.getText returns for the trim flag with expectedText. It uses
 * equalsIgnoreCase when ignoreCase is set and equals otherwise.
 */
package app.validation;

import android.widget.TextView;

import app.util.AppUtils;

/**
 * Validator: Checks If {@link TextView} Text Matches Specified String
 */
public final class TextEqualsValidator extends Validator {
    public final boolean trim, ignoreCase;
    public final String expectedText;

    public TextEqualsValidator(String name, boolean trim, boolean ignoreCase, String expectedText) {
        super(name);
        this.trim = trim;
        this.ignoreCase = ignoreCase;
        this.expectedText = expectedText;
    }

    @Override
    public boolean matches(Object value) {
        TextView textView = ((TextView) value);
        String text = AppUtils.getText(textView, this.trim);
        boolean validationOk;
        // A null text fails even when expectedText is also null. With ignoreCase set, Yes matches
        // yes; without it, they differ.
        if (text != null) {
            if (!this.ignoreCase) {
                validationOk = text.equals(this.expectedText);
            } else {
                validationOk = text.equalsIgnoreCase(this.expectedText);
            }
        } else {
            validationOk = false;
        }
        return validationOk;
    }
}

/*
 * Passes when the text that AppUtils.getText returns for the trim flag is non-null and
 * String.matches accepts it, which needs the whole text to match. The pattern [0-9]+ accepts 123
 * but rejects 12a.
 */
package app.validation;

import android.widget.TextView;

import app.util.AppUtils;

/**
 * Validator: Checks If {@link TextView} Text Complies
 * With Specified Regular Expression Pattern
 */
public final class PatternValidator extends Validator {
    public final boolean trim;
    public final String pattern;

    public PatternValidator(String name, boolean trim, String pattern) {
        super(name);
        this.trim = trim;
        this.pattern = pattern;
    }

    @Override
    public boolean matches(Object value) {
        TextView textView = ((TextView) value);
        String text = AppUtils.getText(textView, this.trim);
        return text != null && text.matches(this.pattern);
    }
}

/*
 * Passes when the text that AppUtils.getText returns for the trim flag is neither null nor zero
 * length, since TextUtils.isEmpty treats both as empty.
 */
package app.validation;

import android.text.TextUtils;
import android.widget.TextView;

import app.util.AppUtils;

/**
 * Validator: Checks If {@link TextView} Text is Not Empty
 */
public final class TextNotEmptyValidator extends Validator {
    public final boolean trim;

    public TextNotEmptyValidator(String name, boolean trim) {
        super(name);
        this.trim = trim;
    }

    @Override
    public boolean matches(Object value) {
        TextView textView = ((TextView) value);
        return !TextUtils.isEmpty(AppUtils.getText(textView, this.trim));
    }
}

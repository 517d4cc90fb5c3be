/*
 * Passes when this view's text and otherView's text are equal as strings. Both views are read at
 * check time and compared exactly, with no trimming and with case counting.
 */
package app.validation;

import android.widget.TextView;

/**
 * Validator: Checks If Two {@link TextView}s Have Same Text
 */
public final class SameTextViewValidator extends Validator {
    public final TextView otherView;

    public SameTextViewValidator(String name, TextView otherView) {
        super(name);
        this.otherView = otherView;
    }

    @Override
    public boolean matches(Object value) {
        TextView textView = ((TextView) value);
        return textView.getText().toString().equals(this.otherView.getText().toString());
    }
}

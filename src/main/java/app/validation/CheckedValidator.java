package app.validation;

import android.widget.Checkable;

/**
 * Validator: Checks If {@link Checkable} Checked State Equals The Expected One
 */
public final class CheckedValidator extends Validator {
    /**
     * The validator passes when isChecked() equals this value.
     */
    public final boolean expected;

    public CheckedValidator(String name, boolean expected) {
        super(name);
        this.expected = expected;
    }

    @Override
    public boolean matches(Object value) {
        // The value must be a Checkable, or the cast throws.
        return ((Checkable) value).isChecked() == this.expected;
    }
}

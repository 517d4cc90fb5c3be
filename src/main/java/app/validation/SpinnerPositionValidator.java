/*
 * Passes when the spinner's selected position differs from expectedPosition. With expectedPosition
 * 0, a selection at 0 fails and any other position passes.
 */
package app.validation;

import android.widget.Spinner;

/**
 * Validator: Checks If {@link Spinner} is Not in Selected Position
 */
public final class SpinnerPositionValidator extends Validator {
    public final int expectedPosition;

    public SpinnerPositionValidator(String name, int position) {
        super(name);
        this.expectedPosition = position;
    }

    @Override
    public boolean matches(Object value) {
        Spinner spinner = ((Spinner) value);
        return spinner.getSelectedItemPosition() != this.expectedPosition;
    }
}

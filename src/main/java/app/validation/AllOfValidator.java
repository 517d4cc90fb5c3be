/*
 * Combines several validators so a View passes only if every non-null one passes. Checking stops
 * at the first failure, null entries are skipped, and an empty array passes.
 */
package app.validation;

import android.view.View;

/**
 * Composite Validator: Checks If All Validators Are Valid
 */
public final class AllOfValidator extends Validator<View> {
    public final Validator[] validators;

    public AllOfValidator(String name, Validator[] validators) {
        super(name);
        this.validators = validators;
    }

    @Override
    public boolean matches(View value) {
        boolean matches = true;
        for (Validator validator : this.validators) {
            if (validator != null) {
                matches &= validator.matches(value);
            }
            if (!matches) { break; }
        }
        return matches;
    }
}

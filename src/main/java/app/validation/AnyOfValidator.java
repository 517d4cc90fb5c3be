/*
 * Combines several validators so a value passes as soon as one non-null validator passes. Null
 * entries are skipped and an empty array fails. The value is cast to View before any check runs.
 */
package app.validation;

import android.view.View;

/**
 * Composite Validator: Checks If At Least One Validator is Valid
 */
public final class AnyOfValidator extends Validator {
    public final Validator[] validators;

    public AnyOfValidator(String name, Validator[] validators) {
        super(name);
        this.validators = validators;
    }

    @Override
    public boolean matches(Object value) {
        boolean result = false;
        View view = (View) value;
        for (Validator validator : this.validators) {
            if (validator != null) {
                result |= validator.matches(view);
            }
            if (result) { break; }
        }
        return result;
    }
}

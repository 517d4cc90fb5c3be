/*
 * Validates a form that implements ValidationView. It collects the view's public fields annotated
 * with Order, sorts them by that order, and checks each field's View against the rules built from
 * its Email, Password and MinLength annotations. The first rule that fails is passed to
 * onValidationError and checking stops there, so at most one error is shown per run. onValidated
 * is called only when no rule fails.
 */
package shared.app.core.utils.validation;

import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

import app.validation.MinLengthValidator;
import app.validation.PatternValidator;
import app.validation.TextNotEmptyValidator;
import app.validation.Validator;
import shared.app.core.utils.validation.rules.Email;
import shared.app.core.utils.validation.rules.MinLength;
import shared.app.core.utils.validation.rules.Order;
import shared.app.core.utils.validation.rules.Password;

/**
 * Checks the annotated view fields of its view in their order, and reports the first rule that
 * fails on its field, or that all passed. As the form's button's click listener, a click checks.
 */
public class ValidationPresenter implements View.OnClickListener {

    public interface ValidationView {
        void onValidated();

        /**
         * The failed rule's message shows on its field, which takes the focus.
         */
        default void onValidationError(View v, Validator<?> constraint) {
            v.requestFocus();
            ((EditText) v).setError(constraint.name);
        }
    }

    public ValidationView view;

    public ValidationPresenter(ValidationView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        validate();
    }

    public void validate() {
        List<Field> fields = new ArrayList<>();
        // getFields lists public fields only, including inherited ones, so an annotated field that
        // is not public is never checked.
        for (Field field : view.getClass().getFields()) {
            if (field.isAnnotationPresent(Order.class)) {
                fields.add(field);
            }
        }
        // Sorting is ascending by Order, and the sort is stable, so fields with equal Order values
        // keep the order getFields returned them in.
        Collections.sort(fields, new Comparator<Field>() {
            @Override
            public int compare(Field a, Field b) {
                return Integer.compare(a.getAnnotation(Order.class).order(), b.getAnnotation(Order.class).order());
            }
        });
        for (Field field : fields) {
            View fieldView;
            try {
                // Each annotated field must hold a View; an access failure is rethrown as an
                // unchecked exception.
                fieldView = (View) field.get(view);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            // Within a field, rules run in their own order, and the return below stops the entire
            // run at the first failure.
            for (Validator rule : rulesOf(field)) {
                if (!rule.matches(fieldView)) {
                    view.onValidationError(fieldView, rule);
                    return;
                }
            }
        }
        // Also reached when the view has no Order-annotated fields at all.
        view.onValidated();
    }

    /**
     * The field's rules as validators, in the order their annotations give.
     */
    private static Iterable<Validator> rulesOf(Field field) {
        // The TreeMap keys each rule by its annotation's order, so iteration runs in ascending
        // order. If two annotations on one field share an order value, the later put replaces the
        // earlier one: MinLength beats Password, and Password beats Email.
        TreeMap<Integer, Validator> rules = new TreeMap<>();
        Email email = field.getAnnotation(Email.class);
        if (email != null) {
            rules.put(email.order(), new PatternValidator(email.message(), true, Patterns.EMAIL_ADDRESS.pattern()));
        }
        Password password = field.getAnnotation(Password.class);
        if (password != null) {
            rules.put(password.order(), new TextNotEmptyValidator(password.message(), false));
        }
        MinLength minLength = field.getAnnotation(MinLength.class);
        if (minLength != null) {
            rules.put(minLength.order(), new MinLengthValidator(minLength.message(), false, minLength.minLength()));
        }
        return rules.values();
    }
}

package shared.app.core.utils.validation.rules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The field must hold a password: any text that is not empty.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Password {
    /**
     * Sorts this rule among the field's rules. An equal order on another rule of the field
     * replaces it.
     */
    int order();

    String message();
}

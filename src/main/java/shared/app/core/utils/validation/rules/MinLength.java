package shared.app.core.utils.validation.rules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The field must hold at least minLength characters.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MinLength {
    /**
     * Passed on unchanged. The tests show the length check is inclusive, so 0 never fails.
     */
    int minLength();

    int order();

    String message();
}

package shared.app.core.utils.validation.rules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The place of a field among those the presenter checks.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Order {
    /**
     * Lower values are checked first. Equal values keep the unspecified reflection order.
     */
    int order();
}

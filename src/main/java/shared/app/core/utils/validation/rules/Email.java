/*
 * Requires the field's text to match Android's email-address pattern; order ranks this rule among
 * the field's other rules.
 */
package shared.app.core.utils.validation.rules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The field must hold an email address.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Email {
    int order();

    String message();
}

/*
 * Base type for validators: each one carries a name and decides through matches whether a value
 * passes.
 */
package app.validation;

/**
 * For Validating View states
 */
public abstract class Validator<T> {
    public String name;

    public Validator(String name) {
        this.name = name;
    }

    public abstract boolean matches(T value);
}

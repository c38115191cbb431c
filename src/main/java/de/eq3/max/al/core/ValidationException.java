/*
 * Application exception that carries a set of bean validation constraint violations and lists them
 * in its message. Two constructors start with an empty set, while the third stores the given set
 * as is.
 */
package de.eq3.max.al.core;

import java.util.HashSet;
import java.util.Set;

import javax.validation.ConstraintViolation;

public class ValidationException extends ApplicationException {

    private static final long serialVersionUID = 1L;

    private final Set<ConstraintViolation<?>> violations;

    public ValidationException(String message) {
        super(message);
        violations = new HashSet<ConstraintViolation<?>>();
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public ValidationException(String message, Set violations) {
        super(message);
        this.violations = violations;
    }

    public ValidationException(String message, Exception cause) {
        super(message, cause);
        violations = new HashSet<ConstraintViolation<?>>();
    }

    /**
     * Returns the stored set itself, so changes through it show up in later getMessage calls.
     */
    public Set<ConstraintViolation<?>> getViolations() {
        return violations;
    }

    @Override
    public String getMessage() {

        String message = super.getMessage();
        // Example: base message Invalid with one violation on name saying must not be null gives
        // Invalid, the Violations header line, then -name must not be null; an empty set still
        // adds the header.
        if (violations != null) {
            message += "\nViolations: \n";
            for (ConstraintViolation<?> violation : violations) {
                message += "-" + violation.getPropertyPath() + " " + violation.getMessage() + "\n";
            }
        }
        return message;
    }
}

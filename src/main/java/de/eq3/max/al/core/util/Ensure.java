/*
 * Turns a false condition into a ValidationException carrying the caller's message; a true
 * condition returns quietly.
 */
package de.eq3.max.al.core.util;

import de.eq3.max.al.core.ValidationException;

public class Ensure {

    public static final void ensure(boolean statement, String message) {

        if (!statement)
            throw new ValidationException(message);
    }
}

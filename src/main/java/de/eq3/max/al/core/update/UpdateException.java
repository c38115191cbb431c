/*
 * Represents a failed firmware update as an application exception, with constructors for a
 * message, a cause or both.
 */
package de.eq3.max.al.core.update;

import de.eq3.max.al.core.ApplicationException;

public class UpdateException extends ApplicationException {

    private static final String DEFAULT_MESSAGE = "error on firmware update";

    private static final long serialVersionUID = 9061775061863229662L;

    public UpdateException() {
        this(DEFAULT_MESSAGE);
    }

    public UpdateException(String message) {
        super(message);
    }

    public UpdateException(Throwable cause) {
        // Keeps the cause while still supplying the default text, so getMessage never loses it.
        this(DEFAULT_MESSAGE, cause);
    }

    public UpdateException(String message, Throwable cause) {
        super(message, cause);
    }

}

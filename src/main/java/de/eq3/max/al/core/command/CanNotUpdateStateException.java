/*
 * Signals that a command could not apply its result to the cube state, and is declared by
 * updateState. Each constructor passes its arguments straight to ApplicationException.
 */
package de.eq3.max.al.core.command;

import de.eq3.max.al.core.ApplicationException;

public class CanNotUpdateStateException extends ApplicationException {

    private static final long serialVersionUID = 1L;

    public CanNotUpdateStateException() {
        super();
    }

    public CanNotUpdateStateException(String message, Throwable cause) {
        super(message, cause);
    }

    public CanNotUpdateStateException(String message) {
        super(message);
    }

    public CanNotUpdateStateException(Throwable cause) {
        super(cause);
    }

}

package de.eq3.max.al.core.cubestate;

import de.eq3.max.al.core.ApplicationException;

/**
 * This exception is thrown if an error occurs while parsing cube state data received
 * from the max! cube.
 */
public class CanNotParseCubeStateException extends ApplicationException {
    /**
     * The fixed serial version keeps serialized instances of this exception readable as long as
     * its fields do not change.
     */
    private static final long serialVersionUID = 1L;

    public CanNotParseCubeStateException() {
    }

    /**
     * Pass the underlying cause so that the original stack trace of the parse failure is kept.
     */
    public CanNotParseCubeStateException(String message, Throwable cause) {
        super(message, cause);
    }

    public CanNotParseCubeStateException(String message) {
        super(message);
    }

    public CanNotParseCubeStateException(Throwable cause) {
        super(cause);
    }
}

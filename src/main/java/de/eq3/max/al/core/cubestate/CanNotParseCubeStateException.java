package de.eq3.max.al.core.cubestate;

import de.eq3.max.al.core.ApplicationException;

/**
 * This exception is thrown if an error occurs while parsing cube state data received
 * from the max! cube.
 */
public class CanNotParseCubeStateException extends ApplicationException {
    private static final long serialVersionUID = 1L;

    public CanNotParseCubeStateException() {
    }

    public CanNotParseCubeStateException(String arg0, Throwable arg1) {
        super(arg0, arg1);
    }

    public CanNotParseCubeStateException(String arg0) {
        super(arg0);
    }

    public CanNotParseCubeStateException(Throwable arg0) {
        super(arg0);
    }
}

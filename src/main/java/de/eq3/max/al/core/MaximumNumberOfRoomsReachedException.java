/*
 * Application exception with the usual four constructor forms; the translator reports its type as
 * MaximumNumberOfRoomsReached.
 */
package de.eq3.max.al.core;

public class MaximumNumberOfRoomsReachedException extends ApplicationException {

    private static final long serialVersionUID = 8738163507455553752L;

    public MaximumNumberOfRoomsReachedException() {}

    public MaximumNumberOfRoomsReachedException(String message, Throwable cause) {
        super(message, cause);
    }

    public MaximumNumberOfRoomsReachedException(String message) {
        super(message);
    }

    public MaximumNumberOfRoomsReachedException(Throwable cause) {
        super(cause);
    }

}

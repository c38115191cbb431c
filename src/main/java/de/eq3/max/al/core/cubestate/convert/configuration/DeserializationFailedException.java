package de.eq3.max.al.core.cubestate.convert.configuration;

import de.eq3.max.al.core.ApplicationException;

/**
 * exception that is thrown when a deserialization of some data of durration
 * configuration param fails
 */
public class DeserializationFailedException extends ApplicationException {
	private static final long serialVersionUID = 1L;

	/**
	 * constructor
	 */
	public DeserializationFailedException() {
		super();
	}

	/**
	 * constructor
	 * 
	 * @param message message parameter
	 * @param cause   cause parameter
	 */
	public DeserializationFailedException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * constructor
	 * 
	 * @param message message parameter
	 */
	public DeserializationFailedException(String message) {
		super(message);
	}

	/**
	 * constructor
	 * 
	 * @param cause cause parameter
	 */
	public DeserializationFailedException(Throwable cause) {
		super(cause);
	}

}

/*
 * Unchecked exception for serialization failures, so callers need not declare it. Constructors
 * without a message use "SerializationException" as the message.
 */
package de.eq3.max.al.core.serialization;

public class SerializationException extends RuntimeException {

	public SerializationException() {
		this("SerializationException", null);
	}

	public SerializationException(final String string) {
		this(string, null);
	}

	public SerializationException(final Throwable cause) {
		this("SerializationException", cause);
	}

	public SerializationException(final String message, final Throwable cause) {
		super(message, cause);

	}

}

/*
 * A SerializationException thrown by FixedStringSerializer when the encoded string's byte count
 * differs from the fixed length. Its constructors accept only an Exception as cause.
 */
package de.eq3.max.al.core.serialization;

public class WrongSizeException extends SerializationException {

	public WrongSizeException() {
		this("WrongSizeException", null);
	}

	public WrongSizeException(final String string) {
		this(string, null);
	}

	public WrongSizeException(final Exception cause) {
		this("WrongSizeException", cause);
	}

	public WrongSizeException(final String message, final Exception cause) {
		super(message, cause);

	}

}

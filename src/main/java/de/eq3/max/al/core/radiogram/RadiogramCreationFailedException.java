/*
 * Signals that building a radiogram failed; the four constructors pass the message and cause
 * unchanged to ApplicationException, matching the usual exception constructor set.
 */
package de.eq3.max.al.core.radiogram;

import de.eq3.max.al.core.ApplicationException;

public class RadiogramCreationFailedException extends ApplicationException {
	private static final long serialVersionUID = 1L;

	public RadiogramCreationFailedException() {
		super();
	}

	public RadiogramCreationFailedException(String message, Throwable cause) {
		super(message, cause);
	}

	public RadiogramCreationFailedException(String message) {
		super(message);
	}

	public RadiogramCreationFailedException(Throwable cause) {
		super(cause);
	}
}

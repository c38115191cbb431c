/*
 * Writes and reads one string property as exactly a fixed number of UTF-8 bytes with no length
 * prefix. The property is reached through the getter and setter that PropertySerializer resolves
 * from the field name.
 */
package de.eq3.max.al.core.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FixedStringSerializer extends PropertySerializer {

	private final int length;

	public FixedStringSerializer(final String fieldName, final int length,
			final int sinceVersion, final Object defaultValue) {
		super(fieldName, sinceVersion, defaultValue);
		this.length = length;
	}

	@Override
	public void serialize(final Object object, final OutputStream stream)
			throws IOException {
		// The check counts encoded bytes, not characters. With length 4, "abcd" passes, and so
		// does "äbc" because ä takes two bytes; "abc" throws WrongSizeException before anything is
		// written.
		final byte[] value = ((String) invokeGetter(object)).getBytes("UTF-8");
		if (value.length == length) {
			stream.write(value);
		} else {
			throw new WrongSizeException(String.format(
					"length of %d expected", length));
		}
	}

	@Override
	public void deserialize(final Object object, final InputStream stream)
			throws IOException {
		final String value = getValue(stream);
		invokeSetter(object, value);
	}

	private String getValue(final InputStream stream) throws IOException {
		final byte[] bytes = new byte[length];
		stream.read(bytes, 0, length);
		return new String(bytes, "UTF-8");
	}
}

/*
 * Writes a string property as a one-byte length followed by its UTF-8 bytes, and reads it back the
 * same way.
 */
package de.eq3.max.al.core.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StringSerializer extends PropertySerializer {

	public StringSerializer(final String fieldName, final int sinceVersion,
			final Object defaultValue) {
		super(fieldName, sinceVersion, defaultValue);
	}

	@Override
	public void serialize(final Object object, final OutputStream stream)
			throws IOException {
		final byte[] value = ((String) invokeGetter(object)).getBytes("UTF-8");
		// Only the low eight bits of the length are written. Example: "hi" writes 2, then two
		// bytes.
		stream.write((byte)value.length);
		stream.write(value);
	}

	@Override
	public void deserialize(final Object object, final InputStream stream)
			throws IOException {
		final String value = getValue(stream);
		invokeSetter(object, value);
	}

	private String getValue(final InputStream stream) throws IOException {
		// The prefix comes back as an unsigned value from 0 to 255.
		final int count = stream.read();  
		final byte[] bytes = new byte[count];
		stream.read(bytes, 0, count);
		return new String(bytes, "UTF-8");
	}
}

/*
 * Stores a boolean property as one byte, 1 for true and 0 for false. It reads the value through a
 * getter whose name takes an "is" prefix and writes it back through the inherited setter.
 */
package de.eq3.max.al.core.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BooleanSerializer extends PropertySerializer {

	public BooleanSerializer(final String fieldName, final int sinceVersion,
			final boolean defaultValue) {
		super(fieldName, sinceVersion, defaultValue);
		this.getterName = createGetterName(fieldName);
	}

	@Override
	public void serialize(final Object object, final OutputStream stream)
			throws IOException {
		final boolean value = (Boolean) invokeGetter(object);
		stream.write(value ? 1 : 0);
	}

	@Override
	public void deserialize(final Object object, final InputStream stream)
			throws IOException {
		final int read = stream.read();
		// Any byte above zero reads as true, so 2 also gives true; the -1 that read returns at end
		// of stream gives false.
		invokeSetter(object, read > 0);

	}

	@Override
	protected String createGetterName(final String fieldName) {
		// The first letter is upper-cased and the rest is kept, so "enabled" gives "isEnabled".
		final char firstChar = fieldName.charAt(0);
		final String restFieldName = fieldName.substring(1);

		return "is" + Character.toUpperCase(firstChar) + restFieldName;

	}

}

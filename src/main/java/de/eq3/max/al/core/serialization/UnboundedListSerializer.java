/*
 * Writes a list property as its elements back to back, with no count in front. Reading keeps
 * deserializing elements for as long as the stream reports available bytes, so this list has to be
 * the last thing in the data.
 */
package de.eq3.max.al.core.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class UnboundedListSerializer<E> extends PropertySerializer {

	public ISerializer serializer;

	public UnboundedListSerializer(final String fieldName, final int sinceVersion,
			final ISerializer serializer) {
		super(fieldName, sinceVersion, new ArrayList<E>());
		this.serializer = serializer;
	}

	@Override
	public void setDefaultValue(final Object object) {
		invokeSetter(object, new ArrayList<E>());
	}

	@Override
	public void serialize(final Object object, final OutputStream stream)
			throws IOException {
		final List<E> list = (List<E>) invokeGetter(object);
		for (final E item : list) {
			serializer.serialize(item, stream);
		}
	}

	@Override
	public void deserialize(final Object object, final InputStream stream)
			throws IOException {
		final List<E> list = (List<E>) invokeGetter(object);
		// The loop ends only through available(), so it depends on the stream reporting its
		// remaining bytes; an empty stream adds nothing and elements are appended to the existing
		// list.
		while (stream.available() > 0) {
			list.add((E) serializer.deserialize(stream));
		}
	}

}

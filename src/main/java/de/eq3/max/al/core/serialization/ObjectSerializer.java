/*
 * Serializes an object by running its property serializers in the order they were added, and
 * rebuilds it by reading them back in that same order. When reading, a property whose sinceVersion
 * is above the holder's version consumes no bytes from the stream. Instead its default value is
 * set.
 */
package de.eq3.max.al.core.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

public class ObjectSerializer implements ISerializer {
	private final Class<?> clazz;
	private final List<IPropertySerializer> serializers;
	/**
	 * When null, every property counts as compatible; the protected constructor leaves it null.
	 */
	protected IVersioned versionHolder;

	protected ObjectSerializer(final Class<?> clazz) {
		this.clazz = clazz;
		this.serializers = new LinkedList<IPropertySerializer>();
	}

	public ObjectSerializer(final Class<?> clazz, final IVersioned versionHolder) {
		this(clazz);
		this.versionHolder = versionHolder;
	}

	/**
	 * Returns this so calls can be chained; the order of adds fixes the byte order in the stream.
	 */
	public ObjectSerializer add(final IPropertySerializer serializer) {
		serializers.add(serializer);
		return this;
	}

	@Override
	public void serialize(final Object object, final OutputStream stream)
			throws IOException {
		// Writing ignores the version and writes every property.
		for (final IPropertySerializer serializer : serializers) {
			serializer.serialize(object, stream);
		}
	}

	@Override
	public Object deserialize(final InputStream stream) throws IOException {
		try {
			// Needs an accessible no-argument constructor, otherwise a SerializationException is
			// thrown.
			final Object result = clazz.newInstance();
			for (final IPropertySerializer serializer : serializers) {
				if (isCompatible(serializer)) {
					serializer.deserialize(result, stream);
				} else {
					serializer.setDefaultValue(result);
				}
			}
			return result;
		} catch (final InstantiationException e) {
			throw new SerializationException("Can not instantiate class: "
					+ clazz.getName());
		} catch (final IllegalAccessException e) {
			throw new SerializationException("Can not instantiate class: "
					+ clazz.getName());
		}
	}

	private boolean isCompatible(final IPropertySerializer property) {
		// Example: at version 2, a property since version 3 is skipped and set to its default,
		// while one since version 2 is read.
		return this.versionHolder == null
				|| this.versionHolder.getVersion() >= property.sinceVersion();
	}
}

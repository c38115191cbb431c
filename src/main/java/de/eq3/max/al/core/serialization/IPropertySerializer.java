/*
 * Handles one property: writes it, reads it into an existing object, or sets its default value.
 */
package de.eq3.max.al.core.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface IPropertySerializer {
	void serialize(Object object, OutputStream stream) throws IOException;

	void deserialize(Object object, InputStream stream) throws IOException;

	void setDefaultValue(Object object);

	/**
	 * The first version in which this property appears in the stream.
	 */
	int sinceVersion();
}

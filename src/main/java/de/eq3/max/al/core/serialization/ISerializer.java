/*
 * Writes a whole object to a stream, or builds a new object from one.
 */
package de.eq3.max.al.core.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface ISerializer {
	void serialize(Object object, OutputStream stream) throws IOException;

	Object deserialize(InputStream stream) throws IOException;
}

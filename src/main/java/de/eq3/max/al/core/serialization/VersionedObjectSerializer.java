/*
 * Adds a header in front of ObjectSerializer data: a marker byte, then a version byte. The
 * constructor makes this instance its own version holder. Writing always uses the version given at
 * construction. Reading replaces version with the one found in the header, so getVersion reports
 * the version of the last stream read.
 */
package de.eq3.max.al.core.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VersionedObjectSerializer extends ObjectSerializer implements
		IVersioned {

	public static final byte MAGIC_BYTE = 0x56;

	private final int actualVersion;

	private int version;

	public VersionedObjectSerializer(final Class<?> clazz, final int version) {
		super(clazz);
		this.versionHolder = this;
		this.actualVersion = version;
		this.version = version;
	}

	@Override
	public void serialize(final Object object, final OutputStream stream)
			throws IOException {
		stream.write(MAGIC_BYTE);
		// Only the low 8 bits are written, so the version must fit in 0 to 255.
		stream.write(this.actualVersion);
		super.serialize(object, stream);
	}

	@Override
	public Object deserialize(final InputStream stream) throws IOException {
		// mark and reset are needed to push the first byte back when no header is present; a
		// BufferedInputStream supplies them.
		if (stream.markSupported() == false)
			throw new IllegalArgumentException();

		// data without the magic byte header is treated as version 1
		stream.mark(5);
		final int magic = stream.read();
		if (magic == MAGIC_BYTE) {
			this.version = stream.read();
		} else {
			this.version = 1;
			stream.reset();
		}
		return super.deserialize(stream);
	}

	@Override
	public int getVersion() {
		return this.version;
	}

}

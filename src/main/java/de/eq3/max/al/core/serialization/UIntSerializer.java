/*
 * Stores an int property as an unsigned big-endian number of size bytes. serialize walks the
 * positions from the most significant byte down and gets each byte from getByte. readValue
 * rebuilds the number by shifting in one byte at a time.
 */
package de.eq3.max.al.core.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UIntSerializer extends PropertySerializer {
	private final int size;

	public UIntSerializer(final String fieldName, final int size, final int sinceVersion, final int defaultValue) {
		super(fieldName, sinceVersion, defaultValue);
		this.size = size;
	}

	@Override
	public void serialize(final Object object, final OutputStream stream) throws IOException {
		final int value = (Integer) invokeGetter(object);
		// For size 2 and value 0x1234, position 2 writes 0x12 first and position 1 then writes
		// 0x34.
		for (int i = size; i > 0; i--) {
			stream.write(getByte(value, i));
		}
	}

	@Override
	public void deserialize(final Object object, final InputStream stream) throws IOException {
		// The cast keeps the low 32 bits, so a 4-byte value of 0xFFFFFFFF becomes -1.
		final int value = (int) readValue(stream);
		invokeSetter(object, value);
	}

	/**
	 * Positions count from 1 at the least significant byte; any position other than 1 to 4 throws
	 * WrongSizeException.
	 */
	private byte getByte(final long value, final int pos) {
		switch (pos) {
		case 1:
			return (byte) (value & 0xffL);
		case 2:
			return (byte) ((value & 0xff00L) >> 8);
		case 3:
			return (byte) ((value & 0xff0000L) >> 16);
		case 4:
			return (byte) ((value & 0xff000000L) >> 24);
		default:
			throw new WrongSizeException();
		}
	}

	/**
	 * With size 2, the bytes 0x01 and 0x02 give (0x01 << 8) + 0x02 = 258.
	 */
	private long readValue(final InputStream stream) throws IOException {
		long result = 0;
		for (int i = 0; i < size; i++) {
			result <<= 8;
			result += stream.read();
		}
		return result;
	}
}

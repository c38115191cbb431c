/*
 * Holds one value placed at a byte and bit position, with a raw length, and hands rendering of
 * that value to an IObjectRenderer. Both bitSet() and length() pass the stored value and raw
 * length to the renderer, so the renderer must be set first, either through the five-argument
 * constructor or through setRenderer().
 */
package de.eq3.max.al.core.radiogram.specification;

import java.util.BitSet;

public class RadiogramPositionValue {
	private int				bytePosition;
	private int				bitPosition;
	/**
	 * Length handed to the renderer; the renderer decides the final length, and
	 * AbstractObjectRenderer subclasses that keep its length() return it unchanged.
	 */
	private int				rawContentLength;
	private Object			value;
	private IObjectRenderer	renderer;

	public RadiogramPositionValue() {
		super();
	}

	public RadiogramPositionValue(final int bytePosition, final int bitPosition, final int length,
			final Object value, final IObjectRenderer renderer) {
		super();
		this.bytePosition = bytePosition;
		this.bitPosition = bitPosition;
		this.rawContentLength = length;
		this.value = value;
		this.renderer = renderer;
	}

	public int getBytePosition() {
		return this.bytePosition;
	}

	public void setBytePosition(final int bytePosition) {
		this.bytePosition = bytePosition;
	}

	public int getBitPosition() {
		return this.bitPosition;
	}

	public void setBitPosition(final int bitPosition) {
		this.bitPosition = bitPosition;
	}

	public Object getValue() {
		return this.value;
	}

	public void setValue(final Object value) {
		this.value = value;
	}

	public IObjectRenderer getRenderer() {
		return this.renderer;
	}

	public void setRenderer(final IObjectRenderer renderer) {
		this.renderer = renderer;
	}

	public int getRawContentLength() {
		return this.rawContentLength;
	}

	public void setRawContentLength(final int length) {
		this.rawContentLength = length;
	}

	public BitSet bitSet() {
		return renderer.bitSet(this.value, this.rawContentLength);
	}

	public int length() {
		return renderer.length(this.value, this.rawContentLength);
	}

	@Override
	public String toString() {
		// For example, byte 3, bit 1 and value 7 give "Byte3,Bit1=7".
		return String.format("Byte%d,Bit%d=%s", this.bytePosition, this.bitPosition, this.value);
	}

}

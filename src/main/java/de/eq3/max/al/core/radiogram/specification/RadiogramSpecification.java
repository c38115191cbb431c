/*
 * Builds a radiogram payload from fields placed at a byte and bit offset. Each add method converts
 * its argument to an int, enum, Boolean or string and appends it with a bit width and a renderer,
 * returning this so calls can be chained. createPayload has createBitSet copy each field's
 * rendered bits into one BitSet in insertion order, then packs that BitSet into bytes with bit 0
 * of each byte as its least significant bit. toString reads some fields back by position.
 */
package de.eq3.max.al.core.radiogram.specification;

import de.eq3.max.al.core.cubestate.DayOfWeek;
import de.eq3.max.al.core.cubestate.DeviceType;
import de.eq3.max.al.core.cubestate.ITemperature;
import de.eq3.max.al.core.cubestate.RoomControlMode;
import de.eq3.max.al.core.cubestate.Temperature;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.builder.StandardToStringStyle;
import org.apache.commons.lang.builder.ToStringBuilder;

public class RadiogramSpecification {
	/**
	 * Fields are kept in insertion order, and positions may repeat or overlap.
	 */
	private final List<RadiogramPositionValue>	positionSpecifications;

	public RadiogramSpecification() {
		super();
		this.positionSpecifications = new ArrayList<>();
	}

	/**
	 * BitSet bit i goes to bit i%8 of byte i/8, so a field at byte 3, bit 0 starts in payload byte
	 * 3. The length is sizeInBits rounded up to whole bytes: 10 bits gives 2 bytes, and no fields
	 * gives an empty array.
	 */
	public byte[] createPayload() {
		BitSet bits = createBitSet();
		int sizeInBits = sizeInBits();
		int sizeInBytes = sizeInBits / 8 + ((sizeInBits % 8) > 0 ? 1 : 0);
		byte[] bytes = new byte[sizeInBytes];
		for (int i = 0; i < (sizeInBytes * 8); i++) {
			if (bits.get(i)) {
				bytes[i / 8] |= 1 << (i % 8);
			}
		}

		return bytes;
	}

	public BitSet createBitSet() {
		int len;

		BitSet result = new BitSet(sizeInBits());

		for (RadiogramPositionValue spec : this.positionSpecifications) {
			BitSet bitSet = spec.bitSet();
			len = spec.length();
			// Bits 0..length-1 of each field go to bytePos*8+bitPos+i. set(index, boolean) also
			// clears, so a later overlapping field wins, zero bits included.
			for (int i = 0; i < len; i++) {
				result.set(spec.getBytePosition() * 8 + spec.getBitPosition() + i, bitSet.get(i));
			}
		}

		return result;
	}

	/**
	 * Returns the furthest end bit over all fields, not a sum, so a gap before a field still
	 * counts. For example, a 6-bit field at byte 2, bit 1 ends at 23.
	 */
	private int sizeInBits() {
		int length = 0;
		int specLength;

		for (RadiogramPositionValue spec : this.positionSpecifications) {
			specLength = spec.getBytePosition() * 8 + spec.getBitPosition() + spec.length();
			length = specLength > length ? specLength : length;
		}

		return length;
	}

	/**
	 * Returns the value of the first field added at exactly this position, or null when none
	 * matches.
	 */
	private Object specValue(final int bytePos, final int bitPos) {
		for (RadiogramPositionValue spec : positionSpecifications) {
			if ((spec.getBytePosition() == bytePos) && (spec.getBitPosition() == bitPos)) {
				return spec.getValue();
			}
		}
		return null;
	}

	public RadiogramSpecification addBoolean(final int bytePos, final int bitPos, final boolean boolValue) {
		this.positionSpecifications.add(new RadiogramPositionValue(bytePos, bitPos, 1, boolValue, BOOLEAN_RENDERER));

		return this;
	}

	public RadiogramSpecification addInt(final int bytePos, final int bitPos, final int intValue) {
		this.positionSpecifications.add(new RadiogramPositionValue(bytePos, bitPos, 32, intValue, INT_RENDERER));

		return this;
	}

	/**
	 * fromInt yields whole big-endian bytes and the first length bits are kept, so for a length up
	 * to 8 this is the value's low length bits.
	 */
	public RadiogramSpecification addInt(final int bytePos, final int bitPos, final int length, final int intValue) {
		this.positionSpecifications
				.add(new RadiogramPositionValue(bytePos, bitPos, length, intValue, INT_RENDERER));

		return this;
	}

	public RadiogramSpecification addString(final int bytePos, final int bitPos, final String stringValue) {
		addString(bytePos, bitPos, stringValue, -1);

		return this;
	}

	/**
	 * A positive length truncates longer strings and still reserves length bytes for shorter ones,
	 * leaving the unused bits zero. Zero or a negative length uses the string's own length.
	 */
	public RadiogramSpecification addString(final int bytePos, final int bitPos, final String stringValue,
			final int length) {
		int len = length > 0 ? length : stringValue.length();

		String val = stringValue;

		if (stringValue.length() > len) {
			val = stringValue.substring(0, len);
		}

		this.positionSpecifications.add(new RadiogramPositionValue(bytePos, bitPos, len * 8, val, STRING_RENDERER));

		return this;
	}

	/**
	 * Uses a Calendar in the JVM's default time zone, so encoded dates and times follow that zone.
	 */
	private int getDateValue(final Date date, final int field) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(field);
	}

	/**
	 * Rounds to the nearest half hour and stores hour*2 plus a half flag in 6 bits. Minutes 0-15
	 * round down, 16-44 become :30, and 45-59 roll to the next hour, so 13:10 gives 26, 13:20
	 * gives 27, 13:50 gives 28 and 23:50 gives 48.
	 */
	public RadiogramSpecification addTime30MinResolution(final int bytePos, final int bitPos, final Date date) {
		int hour = getDateValue(date, Calendar.HOUR_OF_DAY);
		int minute = getDateValue(date, Calendar.MINUTE);

		int minCount = 0;

		if (minute >= 45) {
			hour++;
			minute = 0;
		} else if ((minute > 15) && (minute < 45)) {
			minCount = 1;
		}

		int value = hour * 2 + minCount;

		this.positionSpecifications.add(new RadiogramPositionValue(bytePos, bitPos, 6, value, INT_RENDERER));

		return this;
	}

	public RadiogramSpecification addTime5MinResolution(final int bytePos, final int bitPos, final Date date) {
		int hour = getDateValue(date, Calendar.HOUR_OF_DAY);
		int minute = getDateValue(date, Calendar.MINUTE);

		// Counts five-minute steps since midnight, truncating. 00:00-00:04 is sent as 288, the end
		// of the day.
		int value = hour * 12 + minute / 5;

		if (value == 0) {
			value = 24 * 12;
		}

		// Over 255 the value needs a ninth bit, which goes to bit 0 of the previous byte whatever
		// bitPos is, while the low 8 bits stay here. For example, 22:30 gives 270, so the flag is
		// set and 14 is stored, and midnight stores 32.
		if (value > 255) {
			this.positionSpecifications
					.add(new RadiogramPositionValue(bytePos - 1, 0, 1, true, BOOLEAN_RENDERER));
			value -= 256;
		}

		this.positionSpecifications.add(new RadiogramPositionValue(bytePos, bitPos, 8, value, INT_RENDERER));

		return this;
	}

	/**
	 * Maps -3.5..+3.5 in half steps to 0..14 in 4 bits. The cast truncates, so 0.0 gives 7, 1.5
	 * gives 10 and 0.2 gives 7.
	 */
	public RadiogramSpecification addOffsetTemperature(final int bytePos, final int bitPos, final double value) {
		int intValue = (int) (2.0 * (value + 3.5));
		this.positionSpecifications.add(new RadiogramPositionValue(bytePos, bitPos, 4, intValue, INT_RENDERER));

		return this;
	}

	/**
	 * Integer division, so 15 gives 3 and 12 gives 2.
	 */
	public RadiogramSpecification addWindowOpenTime(final int bytePos, final int bitPos, final int value)

	{
		this.positionSpecifications
				.add(new RadiogramPositionValue(bytePos, bitPos, 4, value / 5, INT_RENDERER));

		return this;
	}

	public RadiogramSpecification addDay(final int bytePos, final int bitPos, final Date date) {
		int value = getDateValue(date, Calendar.DAY_OF_MONTH);
		this.positionSpecifications.add(new RadiogramPositionValue(bytePos, bitPos, 5, value, INT_RENDERER));

		return this;

	}

	public RadiogramSpecification addMonth(final int bytePos, final int bitPos, final Date date) {
		// Calendar.MONTH counts from zero, so adding one gives 1-12.
		int value = getDateValue(date, Calendar.MONTH) + 1;
		this.positionSpecifications.add(new RadiogramPositionValue(bytePos, bitPos, 4, value, INT_RENDERER));

		return this;
	}

	public RadiogramSpecification addYear(final int bytePos, final int bitPos, final Date date) {
		int value = getDateValue(date, Calendar.YEAR) - 2000;
		this.positionSpecifications.add(new RadiogramPositionValue(bytePos, bitPos, 7, value, INT_RENDERER));

		return this;
	}

	/**
	 * BYTE_RENDERER sign-extends the byte, but only its low 8 bits are encoded, so (byte) 0xF0
	 * still gives 0xF0.
	 */
	public RadiogramSpecification addByte(final int bytePos, final int bitPos, final byte value) {
		this.positionSpecifications.add(new RadiogramPositionValue(bytePos, bitPos, 8, value, BYTE_RENDERER));

		return this;
	}

	public RadiogramSpecification addControlMode(final int bytePos, final int bitPos, final RoomControlMode controlMode) {
		this.positionSpecifications.add(new RadiogramPositionValue(bytePos, bitPos, 2, controlMode,
				ROOM_CONTROL_MODE_RENDERER));

		return this;
	}

	/**
	 * 0x123456 at byte 3 yields payload bytes 0x12, 0x34, 0x56 in bytes 3-5.
	 */
	public RadiogramSpecification addDeviceAddress(final int bytePos, final int bitPos,
			final int value) {
		this.positionSpecifications.add(new RadiogramPositionValue(bytePos, bitPos, 24, value,
				DEVICEADDRESS_RENDERER));

		return this;
	}

	public RadiogramSpecification addDeviceType(final int bytePos, final int bitPos, final DeviceType deviceType) {
		int intValue = deviceType.getValue();

		this.positionSpecifications.add(new RadiogramPositionValue(bytePos, bitPos, 8, intValue, INT_RENDERER));

		return this;
	}

	public RadiogramSpecification addTemperature(final int bytePos, final int bitPos, final double value) {
		return addTemperature(bytePos, bitPos, new Temperature(value));
	}

	public RadiogramSpecification addTemperature(final int bytePos, final int bitPos, final ITemperature temperature) {
		this.positionSpecifications.add(new RadiogramPositionValue(bytePos, bitPos, 6, temperature,
				TEMPERATURE_RENDERER));

		return this;
	}

	public RadiogramSpecification addWeekDay(final int bytePos, final int bitPos, final DayOfWeek value) {
		// For a non-negative value this shifts by one and wraps 6 to 0, staying in the 3-bit range
		// 0-6.
		int intVal = (value.getValue() + 1) % 7;
		this.positionSpecifications.add(new RadiogramPositionValue(bytePos, bitPos, 3, intVal, INT_RENDERER));

		return this;
	}

	public RadiogramSpecification addBoostTime(final int bytePos, final int bitPos, final int value) {
		// Minutes up to 30 are sent in five-minute steps, so 25 gives 5 and 30 gives 6. Anything
		// longer uses 7, the largest 3-bit value.
		int intVal = value <= 30 ? value / 5 : 7;
		this.positionSpecifications.add(new RadiogramPositionValue(bytePos, bitPos, 3, intVal, INT_RENDERER));

		return this;
	}

	/**
	 * The caller supplies the width and the renderer that turns value into bits.
	 */
	public RadiogramSpecification addObject(final int bytePos, final int bitPos, final Object value,
			final int length,
			final IObjectRenderer renderer) {
		this.positionSpecifications.add(new RadiogramPositionValue(bytePos, bitPos, length, value, renderer));

		return this;
	}

	@Override
	public String toString() {
		StandardToStringStyle style = new StandardToStringStyle();
		style.setUseShortClassName(true);

		// Four fixed positions are listed by name, with null when absent, followed by every field
		// past byte 9 labelled byte/bit. Other fields in bytes 0-9 are not shown.
		ToStringBuilder builder = new ToStringBuilder(this, style).append("FrameType", specValue(2, 0))
				.append("Recipient", specValue(6, 0))
				.append("Broadcast", specValue(1, 2))
				.append("Group", specValue(9, 0));

		for (RadiogramPositionValue spec : this.positionSpecifications) {
			if (spec.getBytePosition() > 9) {
				builder.append(String.format("%d/%d", spec.getBytePosition(), spec.getBitPosition()),
						spec.getValue());
			}
		}

		return builder.toString();
	}

	/**
	 * Sets bit 0 only, from the Boolean value.
	 */
	public static final IObjectRenderer	BOOLEAN_RENDERER	= new AbstractObjectRenderer() {
																@Override
																public BitSet bitSet(final Object value,
																		final int length) {
																	BitSet result = new BitSet(length);
																	result.set(0,
																			((Boolean) value).booleanValue());
																	return result;
																}

															};

	public static final IObjectRenderer	BYTE_RENDERER		= new AbstractObjectRenderer() {
																@Override
																public BitSet bitSet(final Object value,
																		final int length) {
																	return ByteUtil
																			.fromInt(((Byte) value).byteValue(), 8);
																}

															};

	/**
	 * length chooses how many big-endian bytes fromInt produces; value must be an Integer.
	 */
	public static final IObjectRenderer	INT_RENDERER		= new AbstractObjectRenderer() {
																@Override
																public BitSet bitSet(final Object value,
																		final int length) {
																	return ByteUtil
																			.fromInt((Integer) value, length);
																}

															};

	/**
	 * Writes each byte of the default-charset encoding least significant bit first at j*8, so
	 * characters keep their order across payload bytes.
	 */
	public static final IObjectRenderer	STRING_RENDERER		= new AbstractObjectRenderer() {
																@Override
																public BitSet bitSet(final Object value,
																		final int length) {
																	byte[] values = ((String) value).getBytes();
																	int len = length(value, length);
																	int j;
																	int i;
																	BitSet result = new BitSet(len * 8);
																	for (j = 0; j < values.length; j++) {
																		int byteAsInt = values[j];
																		for (i = 0; i < 8; i++) {
																			if ((byteAsInt & 1) == 1) {
																				result.set(j * 8 + i);
																			}
																			byteAsInt >>>= 1;
																		}
																	}

																	return result;

																}

																@Override
																public int length(final Object value, final int length) {
																	if (length < 0) {
																		return ((String) value).length();

																	}
																	return length;
																}

															};

	/**
	 * Always renders 24 bits, whatever the length argument.
	 */
	public static final IObjectRenderer	DEVICEADDRESS_RENDERER	= new AbstractObjectRenderer() {
																	@Override
																	public BitSet bitSet(final Object value,
																			final int length) {
																		return ByteUtil.fromInt(((Integer) value).intValue(), 24);
																	}

																};

	/**
	 * Auto gives 00, Permanently sets bit 0 and Temporary sets bit 1; any other mode throws
	 * IllegalStateException.
	 */
	public static final IObjectRenderer	ROOM_CONTROL_MODE_RENDERER	= new AbstractObjectRenderer() {
																		@Override
																		public BitSet bitSet(final Object value,
																				final int length) {
																			BitSet bitSet = new BitSet(2);
																			RoomControlMode mode = (RoomControlMode) value;
																			switch (mode) {
																			case Auto:
																				bitSet.set(0, false);
																				bitSet.set(1, false);
																				break;
																			case Permanently:
																				bitSet.set(0, true);
																				bitSet.set(1, false);
																				break;
																			case Temporary:
																				bitSet.set(0, false);
																				bitSet.set(1, true);
																				break;
																			default:
																				throw new IllegalStateException(
																						"Unknown mode: " + mode);
																			}
																			return bitSet;
																		}
																	};

	/**
	 * Off becomes 9, on becomes 61, and a valid temperature becomes twice its value truncated, so
	 * 21.5 gives 43. isValid is checked last and overrides the others, and if none holds the field
	 * is 0.
	 */
	public static final IObjectRenderer	TEMPERATURE_RENDERER	= new AbstractObjectRenderer() {
																	@Override
																	public BitSet bitSet(final Object value,
																			final int length) {
																		ITemperature temperature = (ITemperature) value;
																		int setValue = 0;

																		if (temperature.isOff()) {
																			setValue = 9;
																		}

																		if (temperature.isOn()) {
																			setValue = 61;
																		}

																		if (temperature.isValid()) {
																			setValue = (int) (2 * temperature.getValue());
																		}

																		return ByteUtil.fromInt(setValue, 6);
																	}

																};

}

package de.eq3.max.al.core.cubestate.convert.configuration;

import de.eq3.max.al.core.ByteBufferExtractor;

/**
 * class to deserialze window open durration configuration parameters from byte
 * array
 */
public class WindowOpenDurationDeviceConfigurationParameterDeserializer
		implements IDeviceConfigurationParameterDeserializer {
	// accepted values and their index
	private static final int[] VALUES = { 0, 5, 10, 15, 20, 25, 30, 60 };

	@Override
	public Object deserialize(DeviceConfigurationParameterInfo parameterInfo, byte[] configData) {
		// get the infos
		int bytePosition = parameterInfo.bytePosition();
		int bitPosition = parameterInfo.bitPosition();
		int size = 3;

		// extract the data
		int value = ByteBufferExtractor.extractUInt(configData, bytePosition, bitPosition, size);
		if (0 <= value && value < VALUES.length) {
			return VALUES[value];
		}

		throw new DeserializationFailedException(String.format("invalid value: %i", value));
	}

	@Override
	public DeviceConfigurationParameterDataType getDataType() {
		return DeviceConfigurationParameterDataType.WINDOW_OPEN_DURATION;
	}

}

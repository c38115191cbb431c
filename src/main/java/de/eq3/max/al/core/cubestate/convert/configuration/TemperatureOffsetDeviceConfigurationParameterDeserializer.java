package de.eq3.max.al.core.cubestate.convert.configuration;

import de.eq3.max.al.core.ByteBufferExtractor;

/**
 * class to deserialze temperature offset configuration parameters from byte
 * array
 */
public class TemperatureOffsetDeviceConfigurationParameterDeserializer
		implements IDeviceConfigurationParameterDeserializer {

	@Override
	public Object deserialize(DeviceConfigurationParameterInfo parameterInfo, byte[] configData) {
		// get the infos
		int bytePosition = parameterInfo.bytePosition();
		int bitPosition = parameterInfo.bitPosition();
		int size = 4;

		// extract the data
		double value = ByteBufferExtractor.extractUInt(configData, bytePosition, bitPosition, size);
		return value / 2.0 - 3.5;
	}

	@Override
	public DeviceConfigurationParameterDataType getDataType() {
		return DeviceConfigurationParameterDataType.TEMPERATURE_OFFSET;
	}

}

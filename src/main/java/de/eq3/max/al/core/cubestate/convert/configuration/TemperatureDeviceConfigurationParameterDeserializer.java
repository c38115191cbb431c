package de.eq3.max.al.core.cubestate.convert.configuration;

import de.eq3.max.al.core.ByteBufferExtractor;
import de.eq3.max.al.core.cubestate.Temperature;

/**
 * class to deserialze temperature configuration parameters from byte array
 */
public class TemperatureDeviceConfigurationParameterDeserializer implements IDeviceConfigurationParameterDeserializer {

	/**
	 * constructor
	 */
	public TemperatureDeviceConfigurationParameterDeserializer() {
		super();
	}

	@Override
	public Object deserialize(DeviceConfigurationParameterInfo parameterInfo, byte[] configData) {
		// get the infos
		int bytePosition = parameterInfo.bytePosition();
		int bitPosition = parameterInfo.bitPosition();
		int size = 6;

		// extract the data and create temperature
		int intValue = ByteBufferExtractor.extractUInt(configData, bytePosition, bitPosition, size);
		return Temperature.fromInt(intValue);
	}

	@Override
	public DeviceConfigurationParameterDataType getDataType() {
		return DeviceConfigurationParameterDataType.TEMPERATURE;
	}

}

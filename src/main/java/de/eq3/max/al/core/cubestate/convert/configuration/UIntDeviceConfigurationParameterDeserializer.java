/*
 * Reads an unsigned field from raw device configuration bytes at the byte, bit and size given by
 * the parameter info, scales it by the parameter's factor and returns it rounded as an Integer.
 */
package de.eq3.max.al.core.cubestate.convert.configuration;

import de.eq3.max.al.core.ByteBufferExtractor;

/**
 * class to deserialze unsigned integer configuration parameters from byte array
 */
public class UIntDeviceConfigurationParameterDeserializer implements IDeviceConfigurationParameterDeserializer {

	/**
	 * constructor
	 */
	public UIntDeviceConfigurationParameterDeserializer() {
		super();
	}

	@Override
	public Object deserialize(DeviceConfigurationParameterInfo parameterInfo, byte[] configData) {
		// get the infos
		int bytePosition = parameterInfo.bytePosition();
		int bitPosition = parameterInfo.bitPosition();
		int size = parameterInfo.size();
		double factor = parameterInfo.factor();

		// extract the data
		int value = ByteBufferExtractor.extractUInt(configData, bytePosition, bitPosition, size);

		// Math.round of a double yields a long, so the cast narrows it back to int; for example, a
		// raw value of 7 with factor 0.5 gives 3.5, which rounds to 4.
		return (int) Math.round(value * factor);
	}

	@Override
	public DeviceConfigurationParameterDataType getDataType() {
		return DeviceConfigurationParameterDataType.UINT;
	}

}

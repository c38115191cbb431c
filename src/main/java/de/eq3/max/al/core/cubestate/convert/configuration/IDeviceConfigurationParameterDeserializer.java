package de.eq3.max.al.core.cubestate.convert.configuration;

/**
 * interface for classes that deserialize device configuration params from byte
 * array
 */
public interface IDeviceConfigurationParameterDeserializer {
	/**
	 * deserializes an object from a part of the byte array
	 * 
	 * @param parameterInfo (annotation) describing the subpart of the byte array
	 * @param configData    byte array
	 * @return deserialized object
	 */
	Object deserialize(DeviceConfigurationParameterInfo parameterInfo, byte[] configData);

	/**
	 * @return the data type that is approriate for the deserializer implementation
	 */
	DeviceConfigurationParameterDataType getDataType();
}

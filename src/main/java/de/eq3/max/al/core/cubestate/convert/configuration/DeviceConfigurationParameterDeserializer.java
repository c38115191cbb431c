/*
 * Routes each configuration parameter to a deserializer chosen by the parameter's data type. The
 * constructor registers one deserializer per supported type in a map keyed by that deserializer's
 * own getDataType(). deserialize then looks up parameterInfo.dataType() and passes the same
 * parameterInfo and byte array through unchanged. A type with no registered entry, such as NONE,
 * is logged as a warning and yields null.
 */
package de.eq3.max.al.core.cubestate.convert.configuration;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * deviceConfigurationParameterDeserializer
 */
@Component("deviceConfigurationParameterDeserializer")
public class DeviceConfigurationParameterDeserializer implements IDeviceConfigurationParameterDeserializer {
	private static final Logger log = Logger.getLogger(DeviceConfigurationParameterDeserializer.class);

	/**
	 * Key comes from getDataType(), so registering a second deserializer for the same type
	 * replaces the first.
	 */
	private final Map<DeviceConfigurationParameterDataType, IDeviceConfigurationParameterDeserializer> deserializers = new HashMap<>();

	/**
	 * constructor
	 */
	public DeviceConfigurationParameterDeserializer() {
		add(new UIntDeviceConfigurationParameterDeserializer());
		add(new WindowOpenDurationDeviceConfigurationParameterDeserializer());
		add(new DecalcificationDateDeviceConfigurationParameterDeserializer());
		add(new TemperatureDeviceConfigurationParameterDeserializer());
		add(new WeekTemperatureProfileDeviceConfigurationParameterDeserializer());
		add(new TemperatureOffsetDeviceConfigurationParameterDeserializer());
	}

	@Override
	public Object deserialize(DeviceConfigurationParameterInfo parameterInfo, byte[] configData) {
		IDeviceConfigurationParameterDeserializer deserializer;
		Object result;

		// A missing type returns null instead of throwing. Exceptions from the chosen
		// deserializer, such as DeserializationFailedException for an out-of-range window
		// duration, are not caught here and reach the caller.
		if (deserializers.containsKey(parameterInfo.dataType())) {
			deserializer = deserializers.get(parameterInfo.dataType());
			result = deserializer.deserialize(parameterInfo, configData);
		} else {
			log.warn(String.format("No valid deserializer found for type %s", parameterInfo.dataType()));
			result = null;
		}

		return result;
	}

	@Override
	public DeviceConfigurationParameterDataType getDataType() {
		return DeviceConfigurationParameterDataType.NONE;
	}

	private void add(IDeviceConfigurationParameterDeserializer deserializer) {
		deserializers.put(deserializer.getDataType(), deserializer);
	}
}

/*
 * Turns one configuration byte into a Calendar that carries only a weekday and a full hour; the
 * rest of the date is whatever the current week gives.
 */
package de.eq3.max.al.core.cubestate.convert.configuration;

import de.eq3.max.al.core.ByteBufferExtractor;

import java.util.Calendar;

/**
 * class to deserialize the decalcification date (day in bits 5-7, 0 = saturday, hour in bits 0-4) from byte array
 */
public class DecalcificationDateDeviceConfigurationParameterDeserializer
		implements IDeviceConfigurationParameterDeserializer {

	@Override
	public Object deserialize(DeviceConfigurationParameterInfo parameterInfo, byte[] configData) {
		int bytePosition = parameterInfo.bytePosition();
		// Example: byte 0x47 has day bits 010 = 2 and hour bits 00111 = 7, so the formula gives (2
		// + 6) % 7 + 1 = 2, Calendar.MONDAY, at 07:00. A day value of 7 yields Saturday, the same
		// as 0.
		int day = ByteBufferExtractor.extractUInt(configData, bytePosition, 5, 3);
		int hour = ByteBufferExtractor.extractUInt(configData, bytePosition, 0, 5);

		Calendar result = Calendar.getInstance();
		// 0 = samstag, 1 = sonntag, ... 6 = freitag
		result.set(Calendar.DAY_OF_WEEK, (day + 6) % 7 + 1);
		// Calendar is lenient by default, so the hours 24 to 31 that five bits allow roll over
		// into the next day.
		result.set(Calendar.HOUR_OF_DAY, hour);
		result.set(Calendar.MINUTE, 0);
		result.set(Calendar.SECOND, 0);
		result.set(Calendar.MILLISECOND, 0);
		return result;
	}

	@Override
	public DeviceConfigurationParameterDataType getDataType() {
		return DeviceConfigurationParameterDataType.DECALCIFICATION_DATE;
	}

}

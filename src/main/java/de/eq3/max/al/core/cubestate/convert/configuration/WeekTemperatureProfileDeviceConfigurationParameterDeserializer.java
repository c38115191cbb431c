package de.eq3.max.al.core.cubestate.convert.configuration;

import de.eq3.max.al.core.cubestate.DayOfWeek;
import de.eq3.max.al.core.cubestate.Temperature;
import de.eq3.max.al.core.cubestate.convert.WeekTemperatureProfileBuilder;

import java.io.ByteArrayInputStream;

/**
 * class to deserialze week temperature profile configuration parameters from
 * byte array
 */
public class WeekTemperatureProfileDeviceConfigurationParameterDeserializer
		implements IDeviceConfigurationParameterDeserializer {
	// number of profile entries per day
	private static final int ENTRY_COUNT = 13;
	// time resolution in minutes
	private static final int TIME_RESOLUTION = 5;
	// number minutes of an hour
	private static final int MINUTES_OF_HOUR = 60;
	// number of hours of a day
	private static final int HOURS_OF_DAY = 24;

	/**
	 * constructor
	 */
	public WeekTemperatureProfileDeviceConfigurationParameterDeserializer() {
		super();
	}

	@Override
	public Object deserialize(DeviceConfigurationParameterInfo parameterInfo, byte[] configData) {
		WeekTemperatureProfileBuilder builder = new WeekTemperatureProfileBuilder();

		// get the start position
		int bytePosition = parameterInfo.bytePosition();

		// To make the helper methods simpler, we wrap the config data into
		// a byte array input stream. Initialize it to start at our position
		// and skip the unneeded bytes in the beginning
		ByteArrayInputStream stream = new ByteArrayInputStream(configData);
		stream.skip(bytePosition);

		// Loop through all days to deserialize the profile entries of each day
		deserializeDayProfile(DayOfWeek.Saturday, stream, builder);
		deserializeDayProfile(DayOfWeek.Sunday, stream, builder);
		deserializeDayProfile(DayOfWeek.Monday, stream, builder);
		deserializeDayProfile(DayOfWeek.Tuesday, stream, builder);
		deserializeDayProfile(DayOfWeek.Wednesday, stream, builder);
		deserializeDayProfile(DayOfWeek.Thursday, stream, builder);
		deserializeDayProfile(DayOfWeek.Friday, stream, builder);

		return builder.getWeekProfile();
	}

	@Override
	public DeviceConfigurationParameterDataType getDataType() {
		return DeviceConfigurationParameterDataType.TEMPERATURE_WEEK_PROFILE;
	}

	/**
	 * helper: deserialize the daily profile
	 * 
	 * @param dayOfWeek the day of the week
	 * @param stream    byte array stream of the configuration data
	 * @param builder   builder to construct the week profile
	 */
	private void deserializeDayProfile(DayOfWeek dayOfWeek, ByteArrayInputStream stream,
			WeekTemperatureProfileBuilder builder) {
		// loop through all entries of a single day
		for (int i = 0; i < ENTRY_COUNT; i++) {
			deserializeProfileEntry(dayOfWeek, stream, builder);
		}
	}

	/**
	 * helper: deserialize a single profile entry, one time period of one day
	 * 
	 * @param dayOfWeek the day of the week
	 * @param stream    byte array stream of the configuration data
	 * @param builder   builder to construct the week profile
	 */
	private void deserializeProfileEntry(DayOfWeek dayOfWeek, ByteArrayInputStream stream,
			WeekTemperatureProfileBuilder builder) {
		// read the entry data
		int value = readEntry(stream);
		// temperature and time
		int time = (value & 0x01FF) * TIME_RESOLUTION;
		int hour = (time / MINUTES_OF_HOUR) % HOURS_OF_DAY;
		int minute = time % MINUTES_OF_HOUR;
		int temperature = (value >> 9) & 0x003F;
		// deserialize it
		builder.addEntry(dayOfWeek, hour, minute, Temperature.fromInt(temperature));
	}

	/**
	 * helper: read data of a single profile entry
	 * 
	 * @param stream byte array stream of the configuration data
	 * @return integer containing entry's data
	 */
	private int readEntry(ByteArrayInputStream stream) {
		int high = stream.read() & 0xFF;
		int low = stream.read() & 0xFF;
		return (high << 8) | low;
	}
}

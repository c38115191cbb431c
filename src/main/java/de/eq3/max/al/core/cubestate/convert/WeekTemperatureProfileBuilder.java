package de.eq3.max.al.core.cubestate.convert;

import de.eq3.max.al.core.cubestate.DayOfWeek;
import de.eq3.max.al.core.cubestate.IDayTemperatureProfile;
import de.eq3.max.al.core.cubestate.ITemperature;
import de.eq3.max.al.core.cubestate.ITemperatureProfileSwitchPoint;
import de.eq3.max.al.core.cubestate.IWeekTemperatureProfile;
import de.eq3.max.al.core.cubestate.Temperature;
import de.eq3.max.al.core.cubestate.TemperatureProfileSwitchPoint;
import de.eq3.max.al.core.cubestate.WeekTemperatureProfile;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * The Class WeekTemperatureProfileBuilder.
 */
public class WeekTemperatureProfileBuilder {
	// default entry count per day
	private final static int ENTRY_COUNT = 13;

	// default temp
	private static final ITemperature DEFAULT_TEMPERATURE = new Temperature(
			21.5);

	private final IWeekTemperatureProfile weekProfile = new WeekTemperatureProfile();
	private final Set<DayOfWeek> hasAlreadyEndOfDay = new HashSet<DayOfWeek>();

	/**
	 * Instantiates a new week temperature profile builder.
	 */
	public WeekTemperatureProfileBuilder() {
	}

	public IWeekTemperatureProfile getWeekProfile() {
		createMissingEntries();
		return weekProfile;
	}

	/**
	 * Adds a new entry for a special day
	 */
	public WeekTemperatureProfileBuilder addEntry(DayOfWeek dayOfWeek,
			int hour, int minute, ITemperature temperature) {
		if (!hasAlreadyEndOfDay.contains(dayOfWeek)) {
			IDayTemperatureProfile dayProfile = weekProfile
					.getDayTemperatureProfile(dayOfWeek);

			Calendar endTime = Calendar.getInstance();

			endTime.set(Calendar.HOUR_OF_DAY, hour);
			endTime.set(Calendar.MINUTE, minute);

			ITemperatureProfileSwitchPoint entry = new TemperatureProfileSwitchPoint();
			entry.setStop(endTime);
			entry.setTemperature(temperature);
			dayProfile.getSwitchPoints().add(entry);

			// remember if we already have a midnight point
			if (hour == 0 && minute == 0) {
				endTime.add(Calendar.DAY_OF_YEAR, 1);
				hasAlreadyEndOfDay.add(dayOfWeek);
			}
		}
		// fluent style
		return this;
	}

	/**
	 * Creates the missing entries
	 */
	private void createMissingEntries() {
		for (DayOfWeek day : DayOfWeek.values()) {
			// get day map
			IDayTemperatureProfile dayProfile = weekProfile
					.getDayTemperatureProfile(day);

			// make sure that we have at least ENTRY_COUNT entries
			for (int i = dayProfile.getSwitchPoints().size(); i < ENTRY_COUNT; i++) {

				// we may have some unallocated entries - use general default
				// profile
				addEntry(day, 0, 0, DEFAULT_TEMPERATURE);
			}
		}
	}

	/**
	 * Gets the current temperature of the default profile.
	 * 
	 * @return the actual set point temperature
	 */
	public static ITemperature actualSetPointTemperature() {
		Calendar now = Calendar.getInstance();

		IDayTemperatureProfile day = defaultProfile().getDayTemperatureProfile(
				DayOfWeek.fromCalendar(now));

		// pick current switch point
		ITemperatureProfileSwitchPoint switchPoint = day.switchPointAt(now
				.get(Calendar.HOUR_OF_DAY));

		// and return its temperature
		return switchPoint.getTemperature();
	}

	/**
	 * Gets the default profile
	 */
	public static IWeekTemperatureProfile defaultProfile() {
		WeekTemperatureProfileBuilder weekProfileBuilder = new WeekTemperatureProfileBuilder();

		// weekdays
		for (DayOfWeek day : Arrays.asList(DayOfWeek.Monday, DayOfWeek.Tuesday,
				DayOfWeek.Wednesday, DayOfWeek.Thursday, DayOfWeek.Friday)) {
			weekProfileBuilder.addEntry(day, 06, 00, new Temperature(17.0))
					.addEntry(day, 9, 0, new Temperature(21.0))
					.addEntry(day, 17, 0, new Temperature(17.0))
					.addEntry(day, 23, 0, new Temperature(21.0))
					.addEntry(day, 00, 00, new Temperature(17.0));
		}
		// weekend
		for (DayOfWeek day : Arrays.asList(DayOfWeek.Saturday, DayOfWeek.Sunday)) {
			weekProfileBuilder.addEntry(day, 6, 0, new Temperature(17.0))
					.addEntry(day, 22, 0, new Temperature(21.0))
					.addEntry(day, 00, 00, new Temperature(17.0));
		}
		return weekProfileBuilder.getWeekProfile();
	}
}

/*
 * Contract for a weekly temperature profile: a list of per-day profiles, replaceable as a whole,
 * plus lookup by weekday.
 */
package de.eq3.max.al.core.cubestate;

import java.util.List;

public interface IWeekTemperatureProfile
{

	public List<IDayTemperatureProfile> getDayTemperatureProfiles();

	public void setDayTemperatureProfiles(List<IDayTemperatureProfile> dayTemperatureProfiles);

	public IDayTemperatureProfile getDayTemperatureProfile(DayOfWeek dayOfWeek);

}

/*
 * Validated schedule for one weekday: a list of switch points plus the day it applies to, checked
 * by the Bean Validation annotations when a validator runs.
 */
package de.eq3.max.cl.dto;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

public class DayTemperatureProfile {
	
	@Size(min = 1, max = 13)
	@Valid
	private List<TemperatureProfileSwitchPoint> switchPoints = new ArrayList<TemperatureProfileSwitchPoint>();
	/**
	 * Required, so validation fails while it is unset.
	 */
	@NotNull
	private DayOfWeek dayOfWeek;

	public List<TemperatureProfileSwitchPoint> getSwitchPoints() {
		return switchPoints;
	}

	public void setSwitchPoints(
			List<TemperatureProfileSwitchPoint> heatingSwitchPoints) {
		this.switchPoints = heatingSwitchPoints;
	}

	public DayOfWeek getDayOfWeek() {
		return dayOfWeek;
	}

	public void setDayOfWeek(DayOfWeek dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}
	
}

package de.eq3.max.cl.dto;

import java.util.Calendar;

import javax.validation.constraints.NotNull;

/**
 * DTO for a switch point of a day temperature profile: the temperature holds until the
 * stop time (hour and minute of the calendar).
 */
public class TemperatureProfileSwitchPoint {
	
	@NotNull
	private Calendar stop;
	private double temperature;
	
	public TemperatureProfileSwitchPoint() {
		
	}

	public Calendar getStop() {
		return stop;
	}

	public void setStop(Calendar stop) {
		this.stop = stop;
	}

	public double getTemperature() {
		return temperature;
	}

	public void setTemperature(double temperature) {
		this.temperature = temperature;
	}
}

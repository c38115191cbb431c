/*
 * Mutable bean with a no-argument constructor and a setter for each field. It holds the same five
 * values as the core class of the same name, but uses this package's DayOfWeek. It defines no
 * equals or hashCode, so unlike the core class, instances compare by identity.
 */
package de.eq3.max.cl.dto;

/**
 * DTO for the start of winter or summer time as the cube keeps it in its configuration.
 */
public class DaylightSavingConfiguration {
	
	private String name;
	private int month;
	private DayOfWeek dayOfWeek;
	private int hour;
	private int utcOffset;
	
	public DaylightSavingConfiguration() {
		
	}
	
	public DaylightSavingConfiguration(String name, int month, DayOfWeek dayOfWeek, int hour, int utcOffset) {
		this.name = name;
		this.month = month;
		this.dayOfWeek = dayOfWeek;
		this.hour = hour;
		this.utcOffset = utcOffset;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public DayOfWeek getDayOfWeek() {
		return dayOfWeek;
	}

	public void setDayOfWeek(DayOfWeek dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getUtcOffset() {
		return utcOffset;
	}

	public void setUtcOffset(int utcOffset) {
		this.utcOffset = utcOffset;
	}
}

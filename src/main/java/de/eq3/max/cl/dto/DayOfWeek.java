package de.eq3.max.cl.dto;

/**
 * DTO for the days of the week; the constant names equal those of the core enum.
 */
public enum DayOfWeek {
	Monday,
	Tuesday,
	Wednesday,
	Thursday,
	Friday,
	Saturday,
	Sunday
}

/*
 * Pairs each day's cube number with Calendar's DAY_OF_WEEK constant, which starts the week at
 * Sunday = 1, so converting in either direction is a lookup over values().
 */
package de.eq3.max.al.core.cubestate;

import java.util.Calendar;

/** Wochentag, Montag = 1 ... Sonntag = 7. */
public enum DayOfWeek {

    Monday(1, Calendar.MONDAY),
    Tuesday(2, Calendar.TUESDAY),
    Wednesday(3, Calendar.WEDNESDAY),
    Thursday(4, Calendar.THURSDAY),
    Friday(5, Calendar.FRIDAY),
    Saturday(6, Calendar.SATURDAY),
    Sunday(7, Calendar.SUNDAY);

    private final int value;
    private final int calendarDay;

    private DayOfWeek(int value, int calendarDay) {
        this.value = value;
        this.calendarDay = calendarDay;
    }

    public int getValue() {
        return value;
    }

    /** Ein neuer Kalender, auf diesen Wochentag gesetzt. */
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        // The result keeps the current time of day; Calendar's week settings decide whether the
        // date moves forward or back within the week.
        calendar.set(Calendar.DAY_OF_WEEK, calendarDay);
        return calendar;
    }

    /**
     * Numbers outside 1..7, such as 0 or 8, throw IllegalArgumentException.
     */
    public static DayOfWeek fromValue(int value) {
        for (DayOfWeek day : values()) {
            if (day.value == value) {
                return day;
            }
        }
        throw new IllegalArgumentException("invalid day of week: " + value);
    }

    /**
     * Example: Calendar.SUNDAY is 1 and maps to Sunday, whose cube value is 7.
     */
    public static DayOfWeek fromCalendar(Calendar calendar) {
        int calendarDay = calendar.get(Calendar.DAY_OF_WEEK);
        for (DayOfWeek day : values()) {
            if (day.calendarDay == calendarDay) {
                return day;
            }
        }
        throw new IllegalArgumentException("invalid day of week: " + calendarDay);
    }
}

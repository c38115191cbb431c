package de.eq3.max.cl.dto.command;

import de.eq3.max.cl.dto.DayOfWeek;

import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlRootElement;

import org.hibernate.validator.constraints.Range;

/**
 * Configures day and hour of the decalcification of a room.
 */
@XmlRootElement
public class SetRoomConfigDecalcification extends AbstractRoomClientCommand {

    /**
     * @return the day
     */
    public DayOfWeek getDay() {
        return day;
    }

    /**
     * @param day the day to set
     */
    public void setDay(final DayOfWeek day) {
        this.day = day;
    }

    /**
     * @return the hour
     */
    public int getHour() {
        return hour;
    }

    /**
     * @param hour the hour to set
     */
    public void setHour(final int hour) {
        this.hour = hour;
    }

    @NotNull
    private DayOfWeek day;
    @Range(min = 0, max = 23)
    private int hour;
}

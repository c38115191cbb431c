package de.eq3.max.cl.dto.command;

import java.util.Date;

import javax.validation.constraints.Future;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Switches a room to the given set point temperature until the given date.
 */
@XmlRootElement
public class SetRoomTemporaryMode extends AbstractRoomWithTemperatureClientCommand {

    /**
     * @return the date
     */
    public Date getDate() {
        return date;
    }

    /**
     * @param date the date to set
     */
    public void setDate(final Date date) {
        this.date = date;
    }

    /**
     * Bean validation requires an end date, and one in the future. A missing or past date fails
     * wherever these constraints are checked.
     */
    @Future
    @NotNull
    private Date date;
}

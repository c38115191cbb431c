package de.eq3.max.cl.dto.command;

import javax.xml.bind.annotation.XmlRootElement;

import org.hibernate.validator.constraints.Range;

/**
 * Configures boost duration (minutes) and boost valve angle (percent) of a room.
 */
@XmlRootElement
public class SetRoomConfigBoost extends AbstractRoomClientCommand {

    /**
     * @return the duration
     */
    public int getDuration() {
        return duration;
    }

    /**
     * @param duration the duration to set
     */
    public void setDuration(final int duration) {
        this.duration = duration;
    }

    /**
     * @return the valveAngle
     */
    public int getValveAngle() {
        return valveAngle;
    }

    /**
     * @param valveAngle the valveAngle to set
     */
    public void setValveAngle(final int valveAngle) {
        this.valveAngle = valveAngle;
    }

    @Range(min = 0, max = 60)
    private int duration;
    @Range(min = 0, max = 100)
    private int valveAngle;
}

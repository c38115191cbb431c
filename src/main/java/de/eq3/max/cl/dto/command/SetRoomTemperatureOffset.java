package de.eq3.max.cl.dto.command;

import java.util.List;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Sets the temperature offset (-3.5 to 3.5) of the given thermostats of a room.
 */
@XmlRootElement
public class SetRoomTemperatureOffset extends AbstractRoomClientCommand {

    /**
     * @return the offset
     */
    public double getOffset() {
        return offset;
    }

    /**
     * @param offset the offset to set
     */
    public void setOffset(final double offset) {
        this.offset = offset;
    }

    /**
     * @return the deviceRadioAddresses
     */
    public List<Integer> getDeviceRadioAddresses() {
        return deviceRadioAddresses;
    }

    /**
     * @param deviceRadioAddresses the deviceRadioAddresses to set
     */
    public void setDeviceRadioAddresses(final List<Integer> deviceRadioAddresses) {
        this.deviceRadioAddresses = deviceRadioAddresses;
    }

    private double offset;
    @NotNull
    @Size(min = 1)
    private List<Integer> deviceRadioAddresses;
}

/*
 * Client command carrying a room id, a list of device radio addresses and two valve settings,
 * marked as a JAXB root element and constrained by bean validation.
 */
package de.eq3.max.cl.dto.command;

import java.util.List;

import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

import org.hibernate.validator.constraints.Range;

@XmlRootElement
public class SetRoomConfigValveOffset extends ClientCommand {

    /**
     * @return the roomId
     */
    public int getRoomId() {
	return roomId;
    }

    /**
     * @param roomId
     *            the roomId to set
     */
    public void setRoomId(final int roomId) {
	this.roomId = roomId;
    }

    /**
     * @return the valveMax
     */
    public int getValveMax() {
	return valveMax;
    }

    /**
     * @param valveMax
     *            the valveMax to set
     */
    public void setValveMax(final int valveMax) {
	this.valveMax = valveMax;
    }

    /**
     * @return the valveOffset
     */
    public int getValveOffset() {
	return valveOffset;
    }

    /**
     * @param valveOffset
     *            the valveOffset to set
     */
    public void setValveOffset(final int valveOffset) {
	this.valveOffset = valveOffset;
    }

    public List<Integer> getDeviceRadioAddresses() {
	return deviceRadioAddresses;
    }

    public void setDeviceRadioAddresses(List<Integer> deviceRadioAddresses) {
	this.deviceRadioAddresses = deviceRadioAddresses;
    }

    /**
     * Both valve values must lie within 0 to 100 inclusive when validated, so 101 or -1 fails and
     * the int default 0 passes.
     */
    @Range(min = 0, max = 100)
    private int valveMax;
    @Range(min = 0, max = 100)
    private int valveOffset;
    /**
     * Needs at least one address when validated and has no upper bound; a null list is not
     * rejected by Size.
     */
    @Size(min = 1)
    private List<Integer> deviceRadioAddresses;

    /**
     * Has no constraint, so any int passes validation.
     */
    private int roomId;
}

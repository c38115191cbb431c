package de.eq3.max.cl.dto.command;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SetDeviceDisplaySetPointActual extends ClientCommand {

    /**
     * @return the roomId
     */
    public int getRoomId() {
        return roomId;
    }

    /**
     * @param roomId the roomId to set
     */
    public void setRoomId(final int roomId) {
        this.roomId = roomId;
    }

    /**
     * @return the displayActual
     */
    public boolean isDisplayActual() {
        return displayActual;
    }

    /**
     * @param displayActual the displayActual to set
     */
    public void setDisplayActual(final boolean displayActual) {
        this.displayActual = displayActual;
    }


    /**
     * @return the deviceRadioAddress
     */
    public int getDeviceRadioAddress() {
        return deviceRadioAddress;
    }


    /**
     * @param deviceRadioAddress the deviceRadioAddress to set
     */
    public void setDeviceRadioAddress(final int deviceRadioAddress) {
        this.deviceRadioAddress = deviceRadioAddress;
    }

    private int roomId;
    private boolean displayActual;
    private int deviceRadioAddress;
}

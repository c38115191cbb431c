/*
 * Extends the room command with a target device radio address, plus helpers that emit link-partner
 * radiograms. Each add or remove link radiogram is addressed to the "from" device and carries the
 * partner's address at offset 10 and its type at offset 13. A null partner, or a partner with the
 * same address as the sender, produces no radiogram. Because of this, callers can pass whole room
 * lists that may contain the sender itself. groupHeader builds the same group header as
 * commandHeader, but for an explicitly chosen device.
 */
package de.eq3.max.al.core.command;

import de.eq3.max.al.core.ValidationException;
import de.eq3.max.al.core.cubestate.IDevice;
import de.eq3.max.al.core.radiogram.FrameType;
import de.eq3.max.al.core.radiogram.IDeviceRadiogram;
import de.eq3.max.al.core.radiogram.specification.RadiogramSpecification;

import java.util.List;

public abstract class AbstractRoomDeviceClientCommand extends AbstractRoomClientCommand {

    protected int deviceId;

    public AbstractRoomDeviceClientCommand() {

    }

    public AbstractRoomDeviceClientCommand(int roomId, int deviceId) {
        super(roomId);
        this.deviceId = deviceId;
    }

    public int getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(int value) {
        this.deviceId = value;
    }

    /**
     * Succeeds only if the address belongs to a device in the cube state's not-yet-associated
     * list; devices already in a room do not count.
     */
    protected void ensureNewDeviceExists(int deviceRadioAddress) throws ValidationException {
        boolean foundDevice = false;
        for (IDevice device : this.cubeState.getDevicesNotAssociated()) {
            if (device.getRadioAddress() == deviceRadioAddress) {
                foundDevice = true;
                break;
            }
        }
        ensure(foundDevice, "New Device not found with radio address " + getDeviceId());
    }

    /**
     * One AddLinkPartner radiogram is sent from radioAddressFrom for each target, in list order.
     * Self-links and null entries are skipped by addDirectLinkFromTo.
     */
    protected void addDirectLinksFromTo(List<IDeviceRadiogram> result, int radioAddressFrom, List<IDevice> toDevices) {
        for (IDevice device : toDevices) {
            addDirectLinkFromTo(result, radioAddressFrom, device);
        }
    }

    /**
     * Reverse fan-in: every device in fromDevices is told to add toDevice as a partner.
     */
    protected void addDirectLinksFromTo(List<IDeviceRadiogram> result, List<IDevice> fromDevices, IDevice toDevice) {
        for (IDevice device : fromDevices) {
            addDirectLinkFromTo(result, device.getRadioAddress(), toDevice);
        }
    }

    protected void addDirectLinkFromTo(List<IDeviceRadiogram> result, int fromAddress, IDevice toDevice) {
        if (toDevice == null) {
            return;
        }
        // Skips linking a device to itself. For example, a source at address 5 paired with a
        // target also at 5 adds nothing.
        if (fromAddress != toDevice.getRadioAddress()) {
            result.add(radiogram(header(FrameType.AddLinkPartner.getCode(), fromAddress)
                    .addDeviceAddress(10, 0, toDevice.getRadioAddress())
                    .addDeviceType(13, 0, toDevice.getDeviceType())));
        }
    }

    protected void removeDirectLinksFromTo(List<IDeviceRadiogram> result, IDevice fromDevice, List<IDevice> toDevices) {
        for (IDevice device : toDevices) {
            removeDirectLinkFromTo(result, fromDevice.getRadioAddress(), device);
        }
    }

    protected void removeDirectLinksFromTo(List<IDeviceRadiogram> result, List<IDevice> fromDevices, IDevice toDevice) {
        for (IDevice device : fromDevices) {
            removeDirectLinkFromTo(result, device.getRadioAddress(), toDevice);
        }
    }

    /**
     * Same skip rules as addDirectLinkFromTo, but uses the RemoveLinkPartner frame.
     */
    protected void removeDirectLinkFromTo(List<IDeviceRadiogram> result, int fromAddress, IDevice toDevice) {
        if (toDevice == null) {
            return;
        }
        if (fromAddress != toDevice.getRadioAddress()) {
            result.add(radiogram(header(FrameType.RemoveLinkPartner.getCode(), fromAddress)
                    .addDeviceAddress(10, 0, toDevice.getRadioAddress())
                    .addDeviceType(13, 0, toDevice.getDeviceType())));
        }
    }

    /**
     * Always group-marked, whatever override is set. ackDevice only supplies the address the
     * header is sent to.
     */
    protected RadiogramSpecification groupHeader(int command, IDevice ackDevice) {
        return header(command, ackDevice.getRadioAddress())
                .addBoolean(1, 2, true)
                .addBoolean(1, 1, false)
                .addByte(9, 0, (byte) this.roomId);
    }

}

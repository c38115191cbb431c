/*
 * Adds a device that is not yet associated into a room. validate requires both the room and the
 * unassociated device to exist. updateState makes a HeatingThermostat the room's master when the
 * room has none. createRadiograms wires the new device to the room's existing devices and puts it
 * in the room's group. Device types other than heating thermostat, shutter contact and wall
 * thermostat produce no radiograms.
 */
package de.eq3.max.al.core.command;

import de.eq3.max.al.core.ClientCommandInfo;
import de.eq3.max.al.core.ClientCommandScope;
import de.eq3.max.al.core.ValidationException;
import de.eq3.max.al.core.cubestate.DeviceType;
import de.eq3.max.al.core.cubestate.IDevice;
import de.eq3.max.al.core.cubestate.IRoom;
import de.eq3.max.al.core.radiogram.FrameType;
import de.eq3.max.al.core.radiogram.IDeviceRadiogram;

import java.util.ArrayList;
import java.util.List;

@ClientCommandInfo(scope = ClientCommandScope.DeviceAssociation)
public class AssociateNewDeviceToRoom extends AbstractRoomDeviceClientCommand {

    public AssociateNewDeviceToRoom() {

    }

    public AssociateNewDeviceToRoom(int roomId, int deviceId) {
        super(roomId, deviceId);
    }

    @Override
    public void validate() throws ValidationException {
        super.validate();

        ensureNewDeviceExists(getDeviceId());
    }

    @Override
    public void updateState() throws CanNotUpdateStateException {
        super.updateState();

        IRoom room = getRoom();
        if (!room.hasMasterThermostat() && DeviceType.HeatingThermostat.equals(device().getDeviceType())) {
            room.setMasterDeviceRadioAddress(this.deviceId);
        }
    }

    @Override
    public List<IDeviceRadiogram> createRadiograms() {
        List<IDeviceRadiogram> result = new ArrayList<IDeviceRadiogram>();

        // Picks a thermostat already in the room other than the new device, preferring
        // HeatingThermostat and falling back to WallMountedThermostat. It stays null in an empty
        // room, and then no group link is sent.
        IDevice existingThermostat = firstDeviceOfTypeInRoomButNot(DeviceType.HeatingThermostat, this.deviceId);

        if (existingThermostat == null) {
            existingThermostat = firstDeviceOfTypeInRoomButNot(DeviceType.WallMountedThermostat, this.deviceId);
        }

        // device() looks the new device up among unassociated devices and throws
        // IllegalArgumentException if it is absent.
        switch (device().getDeviceType()) {
        case HeatingThermostat:
            // The room group learns the new thermostat, shutter contacts are linked to it, and it
            // is linked to every room device. Its own address is skipped by the self-link check.
            linkExistingThermostatsToNewDevice(result, existingThermostat);
            addDirectLinksFromTo(result, devicesInRoomFiltered(DeviceType.ShutterContact), device());
            addDirectLinksFromTo(result, this.deviceId, devicesInRoom());
            setGroupAddress(result, this.deviceId);
            break;
        case ShutterContact:
            linkExistingThermostatsToNewDevice(result, existingThermostat);
            // A shutter contact is linked only to the room's heating and wall thermostats, not to
            // other contacts.
            addDirectLinksFromTo(result, this.deviceId, devicesInRoomFiltered(DeviceType.HeatingThermostat));
            addDirectLinksFromTo(result, this.deviceId, devicesInRoomFiltered(DeviceType.WallMountedThermostat));
            setGroupAddress(result, this.deviceId);
            break;
        case WallMountedThermostat:
            linkExistingThermostatsToNewDevice(result, existingThermostat);
            addDirectLinksFromTo(result, devicesInRoomFiltered(DeviceType.ShutterContact), device());
            addDirectLinksFromTo(result, this.deviceId, devicesInRoom());
            setGroupAddress(result, this.deviceId);
            break;
        default:
            break;
        }
        return result;
    }

    /**
     * One group-marked radiogram, sent to the existing thermostat, that asks the room group to add
     * the new device as a link partner.
     */
    private void linkExistingThermostatsToNewDevice(List<IDeviceRadiogram> result, IDevice existingThermostat) {
        if (existingThermostat != null) {
            result.add(radiogram(groupHeader(FrameType.AddLinkPartner.getCode(), existingThermostat)
                    .addDeviceAddress(10, 0, this.deviceId)
                    .addDeviceType(13, 0, device().getDeviceType())));
        }
    }

    protected IDevice device() {
        for (IDevice device : this.cubeState.getDevicesNotAssociated()) {
            if (device.getRadioAddress() == this.deviceId) {
                return device;
            }
        }
        throw new IllegalArgumentException("Device not found!");
    }

}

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

/**
 * Disassociates a device from a room, which is done by deleting all existing link partners.
 */
@ClientCommandInfo(scope = ClientCommandScope.DeviceAssociation)
public class DisassociateDeviceFromRoom extends AbstractRoomDeviceClientCommand {

	/**
	 * A factory reset indicates, that an unlink is triggered because the device has been factory resetted.
	 * 
	 * In that case the group address and the links held by the device itself are not removed.
	 */
	private boolean factoryReset;

	public DisassociateDeviceFromRoom() {
	}

	public DisassociateDeviceFromRoom(int roomId, int deviceId, boolean factoryReset) {
		super(roomId, deviceId);
		this.factoryReset = factoryReset;
	}

	@Override
	public void validate() throws ValidationException {
		super.validate();
		// createRadiograms depends on this check, since it uses device() without a null test.
		ensure(device() != null, "Device not associated to room");
	}

	@Override
	public void updateState() throws CanNotUpdateStateException {
		super.updateState();
		IRoom room = getRoom();

		// Special case. If unlinked device is master device of room, select another master.
		if (room.hasMasterThermostat() && room.getMasterThermostat().getRadioAddress() == deviceId) {
			IDevice otherThermostat = firstDeviceOfTypeInRoomButNot(DeviceType.HeatingThermostat, deviceId);
			room.setMasterDeviceRadioAddress(otherThermostat != null ? otherThermostat.getRadioAddress() : IRoom.MasterDeviceUnknown);
		}
	}

	@Override
	public List<IDeviceRadiogram> createRadiograms() {
		IDevice device = device();
		List<IDeviceRadiogram> result = new ArrayList<>();

		// Only one other thermostat is told to drop the device, preferring a heating thermostat
		// over a wall-mounted one. The device itself is excluded. If neither exists, no
		// remove-link radiogram is sent.
		IDevice existingThermostat = firstDeviceOfTypeInRoomButNot(DeviceType.HeatingThermostat, deviceId);
		if (existingThermostat == null) {
			existingThermostat = firstDeviceOfTypeInRoomButNot(DeviceType.WallMountedThermostat, deviceId);
		}

		switch (device.getDeviceType()) {
			case HeatingThermostat:
				// On factory reset nothing is sent to the device itself, so its group address and
				// own links stay. Only other devices drop their links to it.
				if (!factoryReset) {
					unsetGroupAddress(result, deviceId);
					removeDirectLinksFromTo(result, device, devicesInRoom());
				}
				unlinkExistingThermostatsFromDevice(result, device, existingThermostat);
				// Shutter contacts in the room also drop their links to the removed device.
				removeDirectLinksFromTo(result, devicesInRoomFiltered(DeviceType.ShutterContact), device);
				break;

			case WallMountedThermostat:
				if (!factoryReset) {
					unsetGroupAddress(result, deviceId);
					removeDirectLinksFromTo(result, device, devicesInRoom());
				}
				unlinkExistingThermostatsFromDevice(result, device, existingThermostat);
				removeDirectLinksFromTo(result, devicesInRoomFiltered(DeviceType.ShutterContact), device);
				break;

			case ShutterContact:
				unlinkExistingThermostatsFromDevice(result, device, existingThermostat);
				// Links the shutter contact holds toward heating thermostats are dropped only
				// without factory reset. Wall-mounted thermostats are not included.
				if (!factoryReset) {
					removeDirectLinksFromTo(result, device, devicesInRoomFiltered(DeviceType.HeatingThermostat));
				}
				break;
			default:
				break;
		}

		return result;
	}

	/**
	 * Unlinks the existing thermostat from the device by sending the command: "Remove link partner" to
	 * {@code anyThermostat} with the parameters given by {@code device}.
	 *
	 * @param result
	 *            the result of the command
	 * @param device
	 *            the device to unlink from the existing thermostat
	 * @param anyThermostat
	 *            any thermostat
	 */
	protected void unlinkExistingThermostatsFromDevice(List<IDeviceRadiogram> result, IDevice device, IDevice anyThermostat) {
		if (anyThermostat != null) {
			result.add(radiogram(groupHeader(FrameType.RemoveLinkPartner.getCode(), anyThermostat)
					.addDeviceAddress(10, 0, device.getRadioAddress()).addDeviceType(13, 0, device.getDeviceType())));
		}
	}

	/**
	 * Returns null when no device in the room has deviceId as its radio address.
	 */
	protected IDevice device() {
		for (IDevice device : getRoom().getDevices()) {
			if (device.getRadioAddress() == deviceId) {
				return device;
			}
		}
		return null;
	}

	public boolean isFactoryReset() {
		return factoryReset;
	}

	public void setFactoryReset(boolean factoryReset) {
		this.factoryReset = factoryReset;
	}
}

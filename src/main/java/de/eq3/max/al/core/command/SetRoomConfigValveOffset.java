/*
 * Sets the maximum valve position and valve offset for a list of heating thermostats in one room.
 * validate makes sure each listed address belongs to a heating thermostat of that room.
 * createRadiograms and updateState rely on that and work through the list in the same order. Each
 * device gets its own valve configuration frame, which also carries that device's current boost
 * and decalcification values from its cached state, so only valveMax and valveOffset change.
 */
package de.eq3.max.al.core.command;

import de.eq3.max.al.core.ClientCommandInfo;
import de.eq3.max.al.core.ClientCommandScope;
import de.eq3.max.al.core.ValidationException;
import de.eq3.max.al.core.cubestate.DeviceType;
import de.eq3.max.al.core.cubestate.IDevice;
import de.eq3.max.al.core.cubestate.IRoom;
import de.eq3.max.al.core.cubestate.devices.IHeatingThermostatDeviceState;
import de.eq3.max.al.core.radiogram.FrameType;
import de.eq3.max.al.core.radiogram.IDeviceRadiogram;
import de.eq3.max.al.core.radiogram.RadiogramCreationFailedException;
import de.eq3.max.al.core.radiogram.specification.RadiogramSpecification;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.Range;

/**
 * Configures the valve offset and the maximum valve position for a set of {@link DeviceType#HeatingThermostat}s.
 */
@ClientCommandInfo(scope = ClientCommandScope.RoomConfiguration)
public class SetRoomConfigValveOffset extends AbstractRoomConfigValveCommand {

	/**
	 * Upper limit for the valve opening, bounded to 0 to 100.
	 */
	@Range(min = 0, max = 100)
	private int valveMax;

	/**
	 * Offset applied to the valve, bounded to 0 to 100.
	 */
	@Range(min = 0, max = 100)
	private int valveOffset;

	/**
	 * At least one address is required; an empty or null list fails validation.
	 */
	@NotNull
	@Size(min = 1)
	private List<Integer> deviceRadioAddresses;

	public SetRoomConfigValveOffset() {
	}

	public SetRoomConfigValveOffset(int roomId, int valveMax, int valveOffset, List<Integer> deviceRadioAddresses) {
		super(roomId);
		this.valveMax = valveMax;
		this.valveOffset = valveOffset;
		this.deviceRadioAddresses = deviceRadioAddresses;
	}

	/**
	 * The null check comes before the type check because the type check dereferences the device.
	 */
	@Override
	public void validate() throws ValidationException {
		super.validate();
		IRoom room = getRoom();
		for (int address : deviceRadioAddresses) {
			IDevice device = room.getDevice(address);
			ensure(device != null, "Room does not have a device with radio address: " + address);
			ensure(device.getDeviceType().equals(DeviceType.HeatingThermostat),
					"Device is no Heating Thermostat: " + address);
		}
	}

	/**
	 * Produces one radiogram per address in list order, so a duplicated address yields a
	 * duplicated frame. Boost and decalcification are read from each device's own state rather
	 * than from the room, so devices with differing values keep them.
	 */
	@Override
	public List<IDeviceRadiogram> createRadiograms() throws RadiogramCreationFailedException {
		List<IDeviceRadiogram> result = new ArrayList<>();
		for (int address : deviceRadioAddresses) {
			IDevice device = getRoom().getDevice(address);
			IHeatingThermostatDeviceState state = device.getState(IHeatingThermostatDeviceState.class);
			RadiogramSpecification header = header(FrameType.ConfigValveFunctions.getCode(), device.getRadioAddress());

			result.add(radiogram(createValveConfiguration(header, state.getBoostDuration(), state.getBoostValve(),
					state.getDecalcificationDay(), state.getDecalcificationHour(), valveMax, valveOffset)));
		}
		return result;

	}

	/**
	 * Expects validate to have passed, because getDevice and getState are used without null
	 * checks.
	 */
	@Override
	public void updateState() throws CanNotUpdateStateException {
		IRoom room = getRoom();
		for (int address : deviceRadioAddresses) {
			IDevice device = room.getDevice(address);
			IHeatingThermostatDeviceState state = device.getState(IHeatingThermostatDeviceState.class);
			state.setValveOffset(valveOffset);
			state.setMaxValve(valveMax);
		}

	}

	public int getValveMax() {
		return valveMax;
	}

	public void setValveMax(int valveMax) {
		this.valveMax = valveMax;
	}

	public int getValveOffset() {
		return valveOffset;
	}

	public void setValveOffset(int valveOffset) {
		this.valveOffset = valveOffset;
	}

	public List<Integer> getDeviceRadioAddresses() {
		return deviceRadioAddresses;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list affect this command.
	 */
	public void setDeviceRadioAddresses(List<Integer> deviceRadioAddresses) {
		this.deviceRadioAddresses = deviceRadioAddresses;
	}

}

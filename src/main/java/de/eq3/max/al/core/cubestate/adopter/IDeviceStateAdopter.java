/*
 * Contract for a strategy, keyed by device type, that turns a room and a device into a list of
 * client commands.
 */
package de.eq3.max.al.core.cubestate.adopter;

import de.eq3.max.al.core.command.ClientCommand;
import de.eq3.max.al.core.cubestate.DeviceType;
import de.eq3.max.al.core.cubestate.IDevice;
import de.eq3.max.al.core.cubestate.IRoom;

import java.util.List;

public interface IDeviceStateAdopter {
	public DeviceType getDeviceType();
	public List<ClientCommand> createClientCommands(IRoom room, IDevice device);
}

/*
 * Declares one contract for parsing a device list from a cube state and its raw state.
 */
package de.eq3.max.al.core.cubestate.convert;

import de.eq3.max.al.core.cubestate.IMaxCubeState;
import de.eq3.max.al.core.cubestate.IRawCubeState;

public interface IDeviceStateSerializer {

	public abstract void parseDeviceList(IMaxCubeState cubeState,
			IRawCubeState rawState);

}

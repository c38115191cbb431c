/*
 * Placeholder device state with no behaviour beyond the inherited base; a single instance is
 * created lazily by the synchronized getInstance and reused afterwards.
 */
package de.eq3.max.al.core.cubestate;

import de.eq3.max.al.core.cubestate.devices.AbstractDeviceState;
import de.eq3.max.al.core.cubestate.devices.IDeviceState;

public class InvalidDeviceState extends AbstractDeviceState implements IDeviceState {

	private static InvalidDeviceState instance = null;
	
	private InvalidDeviceState() {
	}
	
	public static synchronized InvalidDeviceState getInstance() {
	   if(instance == null) {
			instance = new InvalidDeviceState();
		}
	    return instance;
	}
	
}

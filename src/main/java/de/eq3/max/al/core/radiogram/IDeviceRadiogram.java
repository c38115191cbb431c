/*
 * A radio frame for a device: payload bytes plus an opcode string.
 */
package de.eq3.max.al.core.radiogram;

public interface IDeviceRadiogram {
	byte[] getPayload();
	String getOpCode();
}

/*
 * Pairs an opcode string with a payload byte array, and defines equality over both, so two
 * radiograms built from the same opcode and equal payload bytes compare equal.
 */
package de.eq3.max.al.core.radiogram;

import java.util.Arrays;

public class DeviceRadiogram implements IDeviceRadiogram {
	private final String opCode;
	private final byte[] payload;
	
	public DeviceRadiogram(String commandName, byte[] payload) {
		this.payload = payload;
		opCode = commandName;
	}
	
	@Override
	public byte[] getPayload() {
		return payload;
	}
	
	@Override
	public String getOpCode() {
		return opCode;
	}

	@Override
	public int hashCode() {
		// Hashing only the opcode stays consistent with equals, because equal radiograms always
		// share an opcode; radiograms that differ only in payload land in the same bucket.
		return opCode.hashCode();
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj == null) {
			return false;
		}
		
		if(obj == this) {
			return true;
		}
		
		if(obj instanceof DeviceRadiogram) {
			DeviceRadiogram other = (DeviceRadiogram)obj;
			return opCode.equals(other.opCode) && Arrays.equals(this.payload, other.payload);
		}
		else {
			return false;
		}
	}
}

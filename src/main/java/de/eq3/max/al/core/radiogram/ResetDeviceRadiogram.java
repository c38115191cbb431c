/*
 * Builds a reset radiogram with a fixed opcode string and a three-byte payload holding the device
 * radio address, most significant byte first.
 */
package de.eq3.max.al.core.radiogram;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ResetDeviceRadiogram implements IDeviceRadiogram {
	private byte[] payload;

	public ResetDeviceRadiogram(int radioAddress) {
		this.payload = createPayload(radioAddress);
	}
	
	@Override
	public byte[] getPayload() {
		return payload;
	}

	@Override
	public String getOpCode() {
		return "r:01,";
	}

	private byte[] createPayload(int radioAddress) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		writeAddressBytes(stream, radioAddress);
						
		return stream.toByteArray();
	}
	
	private void writeAddressBytes(ByteArrayOutputStream stream, int radioAddress) {
		// Only the low 24 bits are kept: 0x12ABCD yields bytes 0x12, 0xAB, 0xCD, and any bits
		// above bit 23 are dropped.
		byte byte0 = (byte)((radioAddress >> 16) & 0xff);
		byte byte1 = (byte)((radioAddress >> 8) & 0xff);
		byte byte2 = (byte)((radioAddress >> 0) & 0xff);
				
		// OutputStream declares IOException here, but a ByteArrayOutputStream writes to memory and
		// does not raise it.
		try {
			stream.write( new byte[] {byte0, byte1, byte2} );
		} catch (IOException e) {
		}
	}
}

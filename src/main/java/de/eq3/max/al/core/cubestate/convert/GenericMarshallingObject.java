/*
 * Holds a byte array as three parallel string arrays (binary, decimal, hex) for JAXB marshalling,
 * where index i of each array describes byte i.
 */
package de.eq3.max.al.core.cubestate.convert;

import de.eq3.max.al.core.Conversion;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class GenericMarshallingObject {

	/**
	 * JAXB needs a no-argument constructor; all arrays stay null until set.
	 */
	public GenericMarshallingObject() {}
	
	public GenericMarshallingObject(byte[] bytes) {
		this.binary = new String[bytes.length];
		this.decimal = new String[bytes.length];
		this.hex = new String[bytes.length];
		int pos = 0;
		for(byte b : bytes) {
			this.binary[pos] = Conversion.getBitStringFromInteger(b, 1, false);
			// Signed value: byte 0xFF gives "-1".
			this.decimal[pos] = String.valueOf(b);
			// The mask stops sign extension, so 0xFF gives "ff"; there is no zero padding, so 0x0A
			// gives "a".
			this.hex[pos] = Integer.toHexString(b & 0xFF);
			pos++;
		}
	}
	
	/**
	 * JAXB names this property "b" after the getter and setter, not "binary".
	 */
	public String[] getB() {
		return binary;
	}
	public void setB(String[] b) {
		this.binary = b;
	}
	public String[] getDecimal() {
		return decimal;
	}
	public void setDecimal(String[] decimal) {
		this.decimal = decimal;
	}
	public String[] getHex() {
		return hex;
	}
	public void setHex(String[] hex) {
		this.hex = hex;
	}

	private String[] binary;
	private String[] decimal;
	private String[] hex;
}

/*
 * Read and write contract for a cube's inventory record: serial number, radio address and AES key.
 */
package de.eq3.max.al.core.admin.inventory;

public interface IInventoryCube {

	String getSerialNumber();

	void setSerialNumber(String serialNumber);

	int getRadioAddress();

	void setRadioAddress(int radioAddress);

	String getAESKey();

	void setAESKey(String aesKey);

}

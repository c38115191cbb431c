/*
 * Mutable record of radio airtime status: the duty cycle, whether a command was discarded, a free
 * memory slot count and a date.
 */
package de.eq3.max.cl.dto;

import java.util.Date;

public class MaxCubeAirtimeStatus {
	private int dutyCycle;
	private boolean commandDiscarded;
	private int freeMemorySlot;
	private Date cubeDate;

	/**
	 * Leaves both ints at 0, the flag false and the date null.
	 */
	public MaxCubeAirtimeStatus() {
		
	}
	
	/**
	 * Stores the Date reference as passed, so later changes to that Date object show through
	 * getCubeDate.
	 */
	public MaxCubeAirtimeStatus(int dutyCycle, boolean commandDiscarded,
			int freeMemorySlot, Date date) {
		this.dutyCycle = dutyCycle;
		this.commandDiscarded = commandDiscarded;
		this.freeMemorySlot = freeMemorySlot;
		this.cubeDate = date;
	}

	public int getDutyCycle() {
		return dutyCycle;
	}

	public void setDutyCycle(int dutyCycle) {
		this.dutyCycle = dutyCycle;
	}

	public boolean isCommandDiscarded() {
		return commandDiscarded;
	}

	public void setCommandDiscarded(boolean commandDiscarded) {
		this.commandDiscarded = commandDiscarded;
	}

	public int getFreeMemorySlot() {
		return freeMemorySlot;
	}

	public void setFreeMemorySlot(int freeMemorySlot) {
		this.freeMemorySlot = freeMemorySlot;
	}

	public void setCubeDate(Date date) {
		this.cubeDate = date;
	}

	public Date getCubeDate() {
		return this.cubeDate;
	}

}

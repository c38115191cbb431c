/*
 * Mutable holder for a cube's airtime report: duty cycle, whether a command was discarded, the
 * free memory slot value and the cube's date.
 */
package de.eq3.max.al.core.cubestate;

import java.util.Date;

public class MaxCubeAirtimeStatus {
	private int dutyCycle;
	private boolean commandDiscarded;
	private int freeMemorySlot;
	private Date cubeDate;
	
	/**
	 * Leaves the fields at their defaults: zero, false, zero and a null date.
	 */
	public MaxCubeAirtimeStatus() {
	}
	
	public MaxCubeAirtimeStatus(int dutyCycle, boolean commandDiscarded, int freeMemorySlot, Date cubeDate) {
		this.dutyCycle = dutyCycle;
		this.commandDiscarded = commandDiscarded;
		this.freeMemorySlot = freeMemorySlot;
		// The Date is stored as the given reference, so later changes to that object show through
		// getCubeDate.
		this.cubeDate = cubeDate;
	}
	
    public int getDutyCycle() {
 		return dutyCycle;
 	}
 	
 	public void setDutyCycle(int dutyCycle) {
 		this.dutyCycle = dutyCycle;		
 	}
 	
 	public boolean isCommandDiscarded() {
 		return this.commandDiscarded;
 	}
 	
    public void setCommandDiscarded(boolean commandDiscarded) {
    	this.commandDiscarded = commandDiscarded;
    }
    
    public int getFreeMemorySlot() {
 		return this.freeMemorySlot;
 	}
 	
    public void setFreeMemorySlot(int freeMemorySlot) {
    	this.freeMemorySlot = freeMemorySlot;
    }
    
    public void setCubeDate(Date dt) {
    	this.cubeDate = dt;
    }
    
    public Date getCubeDate() {
    	return this.cubeDate;
    }
 }

package de.eq3.max.al.core.cubestate.devices;

/**
 * base class for all devices in room
 */
public abstract class AbstractDeviceState {
	/** flag if state is changed */
	private boolean stateChanged = false;

	/**
	 * @return true, if state is changed, false if no changed is made by setters
	 */
	public boolean isStateChanged() {
		return stateChanged;
	}

	/**
	 * resets changed flag
	 */
	public void resetChangedState() {
		stateChanged = false;
	}

	/**
	 * helper to set changed flag
	 *
	 * @param actualValue old value
	 * @param newValue    value to set
	 */
	protected void change(Object actualValue, Object newValue) {
		if (!actualValue.equals(newValue)) {
			this.stateChanged = true;
		}
	}
}

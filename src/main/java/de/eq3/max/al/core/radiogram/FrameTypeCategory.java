/*
 * Names the kind of frame a radio transmission belongs to, and maps each kind to the RadioState
 * that marks a failed frame of that kind.
 */
package de.eq3.max.al.core.radiogram;

import de.eq3.max.al.core.cubestate.RadioState;

public enum FrameTypeCategory {
	None,
	Control,
	Configuration,
	Assignment,
	Remove;

	/**
	 * None and any unlisted value fall back to the general Error state.
	 */
	public RadioState toRadioState() {
		switch (this) {
		case None:
			return RadioState.Error;
			
		case Control:
			return RadioState.ControlFailed;
			
		case Configuration:
			return RadioState.ConfigFailed;
			
		case Assignment:
			return RadioState.AssignFailed;
			
		case Remove:
			return RadioState.DeleteFailed;

		default:
			return RadioState.Error;
		}
	}
}

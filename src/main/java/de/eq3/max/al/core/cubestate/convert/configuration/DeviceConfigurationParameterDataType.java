package de.eq3.max.al.core.cubestate.convert.configuration;

/*
 * enum describing possible data types for configuration params.
 */
public enum DeviceConfigurationParameterDataType {
	/** no constraint */
	NONE,
	/** unsigned integer */
	UINT,
	/** window open duration */
	WINDOW_OPEN_DURATION,
	/** decalicifiacation date */
	DECALCIFICATION_DATE,
	/** temperatur */
	TEMPERATURE,
	/** temperature week profile */
	TEMPERATURE_WEEK_PROFILE,
	/** temperature offset */
	TEMPERATURE_OFFSET
}

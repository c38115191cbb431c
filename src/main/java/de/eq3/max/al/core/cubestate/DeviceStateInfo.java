package de.eq3.max.al.core.cubestate;

public enum DeviceStateInfo {
    /**
     * state info is ok
     */
    Valid,

    /**
     * state is not initialized yet 
     */
    NotInitialized,

    /**
     * state is out of date
     */
    OutOfDate;
}

package de.eq3.max.al.core.update;

/**
 * The update status info is used on update status information request
 * 
 */
public enum UpdateStatusInfo {

    BeginUpdate, ParseFirmwareFile, EnterBootloader, InitUpdate, WriteFrame, Reboot, EndUpdate;

}

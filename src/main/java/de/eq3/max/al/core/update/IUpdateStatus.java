package de.eq3.max.al.core.update;

/**
 * Internal interface for update status information during firmware update
 * 
 */
public interface IUpdateStatus {

    boolean isFinished();

    UpdateStatusInfo getInfo();

    int getSteps();

    int getCurrentStep();

    boolean hasError();

    UpdateException getError();
}

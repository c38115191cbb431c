/*
 * Snapshots an IUpdateStatus for XML binding: the constructor copies the finished flag, step
 * count, current step and info text, and only getters are exposed afterwards.
 */
package de.eq3.max.cl.dto;

import de.eq3.max.al.core.update.IUpdateStatus;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * FIELD access makes JAXB read and write the private fields directly, so the class works without
 * setters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class UpdateStatus {

    /**
     * default ctor
     */
    public UpdateStatus() {
        // With no source status, it reports a finished update with zero steps and the info
        // "INVALID".
        this.finished = true;
        this.steps = 0;
        this.currentStep = 0;
        this.info = "INVALID";
    }

    public UpdateStatus(final IUpdateStatus info) {
        this.finished = info.isFinished();
        this.steps = info.getSteps();
        this.currentStep = info.getCurrentStep();
        // info is kept as its toString() text; a null getInfo() throws NullPointerException here.
        this.info = info.getInfo().toString();
    }


    /**
     * @return the finished
     */
    public boolean isFinished() {
        return finished;
    }


    /**
     * @return the steps
     */
    public int getSteps() {
        return steps;
    }


    /**
     * @return the currentStep
     */
    public int getCurrentStep() {
        return currentStep;
    }


    /**
     * @return the info
     */
    public String getInfo() {
        return info;
    }

    private boolean finished;
    private int steps;
    private int currentStep;
    private String info;

}

package de.eq3.max.cl.dto.command;

import javax.xml.bind.annotation.XmlTransient;

/**
 * A command for one room with a temperature; twin of the core's AbstractRoomWithTemperatureClientCommand.
 */
@XmlTransient
public abstract class AbstractRoomWithTemperatureClientCommand extends AbstractRoomClientCommand {

    /**
     * @return the temperature
     */
    public double getTemperature() {
        return temperature;
    }

    /**
     * @param temperature the temperature to set
     */
    public void setTemperature(final double temperature) {
        this.temperature = temperature;
    }

    private double temperature;
}

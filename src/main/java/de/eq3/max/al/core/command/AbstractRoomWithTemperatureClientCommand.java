/*
 * Base for room commands that carry a temperature alongside the room id held by the superclass;
 * with the no-argument constructor, the temperature stays 0.0 until setTemperature is called.
 */
package de.eq3.max.al.core.command;

public abstract class AbstractRoomWithTemperatureClientCommand extends AbstractRoomClientCommand {

    protected double temperature;

    public AbstractRoomWithTemperatureClientCommand() {

    }

    public AbstractRoomWithTemperatureClientCommand(int roomId, double temperature) {
        super(roomId);
        this.temperature = temperature;
    }

    public double getTemperature() {
        return this.temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }
}

/*
 * Maps the cube's device type number to a constant. fromValue never throws: it returns Invalid for
 * any unknown number, so 6 and 0 both come back as Invalid.
 */
package de.eq3.max.al.core.cubestate;

/** Gerätetyp-Byte des Cubes; 0 ist auch der Typ der Cube-Konfiguration selbst. */
public enum DeviceType {

    Invalid(0),
    HeatingThermostat(1),
    HeatingThermostatPlus(2),
    WallMountedThermostat(3),
    ShutterContact(4),
    PushButton(5);

    private final int value;

    private DeviceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static DeviceType fromValue(int value) {
        for (DeviceType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return Invalid;
    }
}

/*
 * Builds a Device and sets its type, which also gives it the matching empty state object. Only
 * ShutterContact, HeatingThermostat, WallMountedThermostat and PushButton are accepted. All other
 * fields keep the defaults of Device.
 */
package de.eq3.max.al.core.cubestate;

/**
 * Factory to create {@link IDevice} instances.
 */
public class DeviceFactory {

    /**
     * Creates an {@link IDevice}.
     * 
     * @param deviceType
     *            {@link DeviceType}
     * @return {@link IDevice}
     */
    public static IDevice createDevice(DeviceType deviceType) {
        IDevice device = new Device();

        // Each case passes the same constant on, so the switch only acts as a check against types
        // Device has no state object for. A null type throws NullPointerException here.
        switch (deviceType) {
            case ShutterContact:
                device.setDeviceType(DeviceType.ShutterContact);
                break;
            case HeatingThermostat:
                device.setDeviceType(DeviceType.HeatingThermostat);
                break;
            case WallMountedThermostat:
                device.setDeviceType(DeviceType.WallMountedThermostat);
                break;
            case PushButton:
                device.setDeviceType(DeviceType.PushButton);
                break;
            default:
                // Any other enum value is rejected before the device is returned.
                throw new IllegalArgumentException("unknown device type");
        }

        return device;
    }
}

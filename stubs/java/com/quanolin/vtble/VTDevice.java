/**
 * Stand-in for the VTBLE scale SDK's device (vendor jar, not served). The callers only log
 * {@code getName()}, {@code getAddress()} and {@code getModelIdentifier()}: here the device name, its MAC address and its model
 * identifier (the scan filter it answers to).
 */
package com.quanolin.vtble;

public class VTDevice {
    private final String name;
    private final String address;
    private final VTModelIdentifier model;

    VTDevice(String name, String address, VTModelIdentifier model) {
        this.name = name;
        this.address = address;
        this.model = model;
    }

    /** The device name. */
    public String getName() {
        return name;
    }

    /** The device MAC address. */
    public String getAddress() {
        return address;
    }

    /** The model identifier, as "protocol:type:subtype:vendor" in hex. */
    public String getModelIdentifier() {
        return String.valueOf(model);
    }

    @Override
    public String toString() {
        return name + " (" + address + ")";
    }
}

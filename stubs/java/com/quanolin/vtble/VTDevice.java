/**
 * Stand-in for the VTBLE scale SDK's device (vendor jar, not served). The callers only log
 * {@code e()}, {@code f()} and {@code g()}: here the device name, its MAC address and its model
 * identifier (the scan filter it answers to).
 */
package com.quanolin.vtble;

public class VTDevice {
    private final String name;
    private final String address;
    private final e_2 model;

    VTDevice(String name, String address, e_2 model) {
        this.name = name;
        this.address = address;
        this.model = model;
    }

    /** The device name. */
    public String e() {
        return name;
    }

    /** The device MAC address. */
    public String f() {
        return address;
    }

    /** The model identifier, as "protocol:type:subtype:vendor" in hex. */
    public String g() {
        return String.valueOf(model);
    }

    e_2 model() {
        return model;
    }

    @Override
    public String toString() {
        return name + " (" + address + ")";
    }
}

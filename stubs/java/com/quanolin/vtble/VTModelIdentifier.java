/**
 * Stand-in for the VTBLE scale SDK's scan filter (vendor jar, not served):
 * identifies the kind of device a scan looks for by protocol version, device type, subtype and
 * vendor byte, e.g. {@code new VTModelIdentifier((byte) 0x01, (byte) 0x03, (byte) 0x14, (byte) 0x38)}.
 */
package com.quanolin.vtble;

public class VTModelIdentifier {
    private final byte protocolVersion;
    private final byte deviceType;
    private final byte deviceSubType;
    private final byte vendor;

    public VTModelIdentifier(byte protocolVersion, byte deviceType, byte deviceSubType, byte vendor) {
        this.protocolVersion = protocolVersion;
        this.deviceType = deviceType;
        this.deviceSubType = deviceSubType;
        this.vendor = vendor;
    }

    @Override
    public String toString() {
        return String.format("%02x:%02x:%02x:%02x", protocolVersion & 0xff, deviceType & 0xff,
                deviceSubType & 0xff, vendor & 0xff);
    }
}

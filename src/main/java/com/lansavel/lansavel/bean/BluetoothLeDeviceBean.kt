/*
 * Holds one Bluetooth LE device address, null until it is assigned.
 */
package com.lansavel.lansavel.bean

class BluetoothLeDeviceBean {
    var bluetoothAddress: String? = null
}

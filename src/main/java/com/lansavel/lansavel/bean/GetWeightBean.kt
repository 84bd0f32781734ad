package com.lansavel.lansavel.bean

/**
 * Device part of a scale result JSON.
 */
class GetWeightBean {
    var details: DetailsBean = DetailsBean()

    class DetailsBean {
        var deviceInfo: DeviceInfoBean = DeviceInfoBean()

        class DeviceInfoBean {
            var deviceMac: String = ""
        }
    }
}

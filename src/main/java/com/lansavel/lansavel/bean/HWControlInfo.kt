/*
 * A reply whose data holds a single integer control flag.
 */
package com.lansavel.lansavel.bean

class HWControlInfo : BaseRequestInfo<HWControlInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var control: Int = 0
    }
}

package com.lansavel.lansavel.bean

/** Food categories. */
class FoodClassInfo : BaseRequestInfo<MutableList<FoodClassInfo.DataBean>>() {
    override var data: MutableList<DataBean> = ArrayList()

    class DataBean {
        var id: Int = 0
        var name: String = ""
        var remoteImage: String = ""
        /** The category picked in the list; set by the screen. */
        var isSelected: Boolean = false
    }
}

package com.lansavel.lansavel.bean

/** Order status tabs with their order counts. */
class EdOrderStatuesInfo : BaseRequestInfo<MutableList<EdOrderStatuesInfo.DataBean>>() {
    override var data: MutableList<DataBean> = ArrayList()

    class DataBean {
        var text: String = ""
        var count: Int = 0
        var status_code: String = ""
    }
}

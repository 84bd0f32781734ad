/*
 * Response whose data is a list of day and weight pairs, both held as text.
 */
package com.lansavel.lansavel.bean

class HistoryRecordInfoMark : BaseRequestInfo<MutableList<HistoryRecordInfoMark.DataBean>>() {
    override var data: MutableList<DataBean> = ArrayList()

    class DataBean {
        var day: String = ""
        var weight: String = ""
    }
}

/*
 * A page of weight history: all_page gives the page count, fat and weight are text values, and
 * data reuses HistoryRecordInfo's day records.
 */
package com.lansavel.lansavel.bean

class HistoryRecordListInfo : BaseRequestInfo<HistoryRecordListInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var all_page: Int = 0
        var fat: String = ""
        var weight: String = ""
        var data: MutableList<HistoryRecordInfo.DataBean.DayDataBean> = ArrayList()
    }
}

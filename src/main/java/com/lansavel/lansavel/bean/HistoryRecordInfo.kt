/*
 * Response holding day records of weight history; each DayDataBean keeps an id, a creation time,
 * and weight, fat rate and fat as text.
 */
package com.lansavel.lansavel.bean

class HistoryRecordInfo : BaseRequestInfo<HistoryRecordInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var dayData: MutableList<DayDataBean> = ArrayList()

        // DayDataBean is also the item type of HistoryRecordListInfo's page data.
        class DayDataBean {
            var id: String = ""
            var createdAt: String = ""
            var weight: String = ""
            var fatRate: String = ""
            var fat: String = ""
        }
    }
}

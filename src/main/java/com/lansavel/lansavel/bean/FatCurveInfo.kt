/*
 * Per-day weight, fat and fat-rate values as strings, plus the start and end of the period they
 * cover.
 */
package com.lansavel.lansavel.bean

/** Weight, fat and fat-rate curve over a period. */
class FatCurveInfo : BaseRequestInfo<FatCurveInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var list: MutableList<ListBean> = ArrayList()
        // The period the list covers, as start and end text.
        var time: TimeBean = TimeBean()

        class ListBean {
            /** yyyyMMdd */
            var day: String = ""
            var weight: String = ""
            var fat: String = ""
            var fatRate: String = ""
        }

        class TimeBean {
            var start_time: String = ""
            var end_time: String = ""
        }
    }
}

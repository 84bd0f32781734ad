/*
 * Paged weight records of a student: all_page is the page count, and each record has an id plus
 * day, weight and fatRate text.
 */
package com.lansavel.lansavel.bean

class StudentWeightRecordsInfo : BaseRequestInfo<StudentWeightRecordsInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var all_page: Int = 0
        var list: MutableList<ListBean> = ArrayList()

        class ListBean {
            var id: Int = 0
            var day: String = ""
            var weight: String = ""
            var fatRate: String = ""
        }
    }
}

/*
 * Paged activity list: all_page is the page count and arr holds this page's activities, each with
 * date, status, headcount, icon, flag, brief and a linked group message id and name.
 */
package com.lansavel.lansavel.bean

class ActivitysListInfo : BaseRequestInfo<ActivitysListInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var all_page: Int = 0
        var arr: MutableList<ArrBean> = ArrayList()

        class ArrBean {
            var activity_id: Int = 0
            var name: String = ""
            var activity_date: String = ""
            var status: Int = 0
            var num_people: Int = 0
            var icon: String = ""
            var flag: String = ""
            var brief: String = ""
            var group_message_id: String = ""
            var group_message_name: String = ""
        }
    }
}

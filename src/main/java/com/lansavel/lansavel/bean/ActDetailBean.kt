/*
 * Detail of one activity: the shared response envelope with a payload whose string fields start
 * empty and whose counts start at zero, so an absent key leaves a default.
 */
package com.lansavel.lansavel.bean

class ActDetailBean : BaseRequestInfo<ActDetailBean.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var name: String = ""
        var limit_people: Int = 0
        var price: Int = 0
        var img: String = ""
        var participate_in_time: String = ""
        var start_time: String = ""
        var end_time: String = ""
        var rule: String = ""
        var explain: String = ""
        var status_text: String = ""
    }
}

/*
 * Response listing students, each with user id, nick name, head url, weight, creation time and a
 * status code.
 */
package com.lansavel.lansavel.bean

class NewStudentInfo2 : BaseRequestInfo<NewStudentInfo2.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var list: MutableList<ListBean> = ArrayList()

        class ListBean {
            var user_id: Int = 0
            var nick_name: String = ""
            var head_url: String = ""
            var weight: String = ""
            var created_at: String = ""
            /** 0 pending, 1 accepted, other values refused. */
            var status: Int = 0
        }
    }
}

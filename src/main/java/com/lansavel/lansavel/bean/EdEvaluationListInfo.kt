package com.lansavel.lansavel.bean

/** A page of evaluations of a course or goods. */
class EdEvaluationListInfo : BaseRequestInfo<EdEvaluationListInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var all_page: Int = 0
        var list: MutableList<ListBean> = ArrayList()

        class ListBean {
            var nick_name: String = ""
            var head_url: String = ""
            /** A numeric string, or "" when not rated. */
            var score: String = ""
            var add_time: String = ""
            var content: String = ""
            var pic: MutableList<String> = ArrayList()
        }
    }
}

package com.lansavel.lansavel.bean

/** The user's points and a page of the points log. */
class EdScoreLogInfo : BaseRequestInfo<EdScoreLogInfo.DataBeanX>() {
    override var data: DataBeanX = DataBeanX()

    class DataBeanX {
        var my_score: Int = 0
        var today_score: Int = 0
        var all_page: Int = 0
        var data: MutableList<DataBean> = ArrayList()

        class DataBean {
            var text: String = ""
            var created_at: String = ""
            var score: Int = 0
            /** 1 is income, 2 is spending. */
            var type: Int = 0
        }
    }
}

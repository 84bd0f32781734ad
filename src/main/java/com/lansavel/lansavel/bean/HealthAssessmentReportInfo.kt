package com.lansavel.lansavel.bean

/** The report made from a user's health-assessment answers: a summary and titled sections. */
class HealthAssessmentReportInfo : BaseRequestInfo<HealthAssessmentReportInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var title: String = ""
        var summary: String = ""
        var created_at: String = ""
        var list: MutableList<ItemBean> = ArrayList()

        class ItemBean {
            var title: String = ""
            var content: String = ""
        }
    }
}

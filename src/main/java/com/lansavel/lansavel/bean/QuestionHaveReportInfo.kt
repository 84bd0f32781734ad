/*
 * Extends BaseRequestInfo with a DataBean carrying one have_report integer, zero by default.
 */
package com.lansavel.lansavel.bean

class QuestionHaveReportInfo : BaseRequestInfo<QuestionHaveReportInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var have_report = 0
    }
}

/*
 * Health test result payload: a min and a max value and a company field, all text.
 */
package com.lansavel.lansavel.bean

class HealthTestResult : BaseRequestInfo<HealthTestResult.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var min: String = ""
        var max: String = ""
        var company: String = ""
    }
}

/*
 * Response listing entries with name, pathogeny and harm text; each entry is Serializable, so it
 * can be serialized whole.
 */
package com.lansavel.lansavel.bean

class HealthTestResult2 : BaseRequestInfo<MutableList<HealthTestResult2.DataBean>>() {
    override var data: MutableList<DataBean> = ArrayList()

    class DataBean : java.io.Serializable {
        var name: String = ""
        var pathogeny: String = ""
        var harm: String = ""
    }
}

/*
 * Open base type holding content, which HealthAnalysisDetailInfo2.DataBean extends.
 */
package com.lansavel.lansavel.bean

class HealthAnalysisDetailInfo {
    open class DataBean {
        var content: String = ""
    }
}

package com.lansavel.lansavel.bean

class HealthAnalysisDetailInfo {
    class DataBean {
        var content: String = ""
    }
}

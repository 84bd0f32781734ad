package com.lansavel.lansavel.bean

/** The health report tiles, in the order BMI, weight, body-fat rate, visceral fat. */
class HealthReportListInfo : BaseRequestInfo<MutableList<HealthReportInfo.HealthReportBean>>() {
    override var data: MutableList<HealthReportInfo.HealthReportBean> = ArrayList()
}

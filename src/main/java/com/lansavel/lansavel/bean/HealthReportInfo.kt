/*
 * Container for HealthReportBean, which holds one report value now and its best value, both as
 * text.
 */
package com.lansavel.lansavel.bean

class HealthReportInfo {
    class HealthReportBean {
        var now: String = ""
        var best: String = ""
    }
}

/*
 * Home page payload: nick name, measurement time, company, and text values for weight, fat rate,
 * BMI, BMR, score, physical age, best and standard weight.
 */
package com.lansavel.lansavel.bean

class MainInfo : BaseRequestInfo<MainInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var nick_name: String = ""
        var addTime: String = ""
        var company: String = ""
        var weight: String = ""
        var fatRate: String = ""
        var bmi: String = ""
        var bmr: String = ""
        var score: String = ""
        var physicalAge: String = ""
        var weight_best: String = ""
        var weight_standard: String = ""
        // Curve points in a list, each pairing a day with a weight as text.
        var curve_fat: MutableList<CurveFatBean> = ArrayList()

        class CurveFatBean {
            /** yyyyMMdd. */
            var day: String = ""
            var weight: String = ""
        }
    }
}

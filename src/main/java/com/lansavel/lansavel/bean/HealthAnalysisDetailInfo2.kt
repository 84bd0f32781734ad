/*
 * Analysis of one health metric: title, colour, link, description, a named value and the metric's
 * levels. Content comes from the inherited base type.
 */
package com.lansavel.lansavel.bean

class HealthAnalysisDetailInfo2 : BaseRequestInfo<HealthAnalysisDetailInfo2.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean : HealthAnalysisDetailInfo.DataBean() {
        var title: String = ""
        var colour: String = ""
        var url: String = ""
        var dep: String = ""
        var detail: DetailBean = DetailBean()
        var info: MutableList<InfoBean> = ArrayList()

        class DetailBean {
            var name: String = ""
            var `val`: String = ""
        }

        /**
         * One level of the metric; [name] is a level name or a boundary value.
         */
        class InfoBean(var name: String = "") {
            /**
             * name has a default value, so InfoBean can also be created with no arguments.
             */
            var colour: String = ""
            var flag: Int = 0
        }
    }
}

/*
 * Details of one course: display text, price, playback by direct address or by video id, payment
 * state and a share link.
 */
package com.lansavel.lansavel.bean

/** Details of one exercise course. */
class ExerciseCourseDetailBean : BaseRequestInfo<ExerciseCourseDetailBean.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var title: String = ""
        var img_url: String = ""
        /** HTML. */
        var introduce: String = ""
        var fee: String = ""
        var video_url: String = ""
        /** Video id for the video service. */
        var vid: String = ""
        // JvmName gives Java callers getIs_pay and setIs_pay in place of Kotlin's default accessor
        // names for an is-prefixed property.
        @get:JvmName("getIs_pay")
        @set:JvmName("setIs_pay")
        var is_pay: Int = 0
        var share_url: String = ""
        var extend: MutableList<ExtendBean> = ArrayList()

        class ExtendBean {
            var title: String = ""
            var value: String = ""
        }
    }
}

/*
 * Ranking reply: ranked entries, an optional entry for the requester and one unit string for the
 * weight and fat values, which arrive as strings.
 */
package com.lansavel.lansavel.bean

class ActivityRangingInfo : BaseRequestInfo<ActivityRangingInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var list: MutableList<ListBean> = ArrayList()
        // Null when the reply carries no such entry, so callers check it before use.
        var me: MeBean? = null
        var unit: String = ""

        class ListBean {
            var user_id: Int = 0
            var nick_name: String = ""
            var head_url: String = ""
            var ranking: Int = 0
            var weight: String = ""
            var fat: String = ""
            var zan: Int = 0
            /**
             * Pins the Java accessors to getIs_zan and setIs_zan instead of the names Kotlin
             * derives for a property starting with is.
             */
            @get:JvmName("getIs_zan")
            @set:JvmName("setIs_zan")
            var is_zan: Int = 0
        }

        class MeBean {
            var nick_name: String = ""
            var head_url: String = ""
            var ranking: Int = 0
            var weight: String = ""
            var fat: String = ""
            var zan: Int = 0
        }
    }
}

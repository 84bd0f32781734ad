/*
 * Response bean holding the details of one activity in DataBean. Gson fills it from JSON, and each
 * annotated field takes the snake_case key named in its annotation. Fields without an annotation
 * have no such mapping.
 */
package com.lansavel.lansavel.bean

import com.google.gson.annotations.SerializedName

class EasyWorldDetailInfo : BaseRequestInfo<EasyWorldDetailInfo.DataBean>() {

    /**
     * Starts as an empty DataBean, so data is non-null before any parsing.
     */
    override var data: DataBean = DataBean()

    override fun toString(): String {
        return "EasyWorldDetailInfo(code=$code, message='$message', data=$data, time=$time)"
    }

    /**
     * Every field has a non-null default, so a key missing from the JSON leaves an empty string or
     * zero.
     */
    class DataBean {
        var name: String = ""
        var flag: String = ""
        var status: Int = 0
        @SerializedName("activity_date")
        var activityDate: String = ""
        @SerializedName("num_people")
        var numPeople: Int = 0
        var fat: String = ""
        var weight: String = ""
        var price: String = ""
        var explain: String = ""
        var rule: String = ""
        @SerializedName("surplus_day")
        var surplusDay: String = ""
        @SerializedName("is_in")
        var isIn: Int = 0
        var is_participate_in: Int = 0
        @SerializedName("is_me_launch")
        var ismelaunch: Int = 0
        var img: String = ""
        var unit: String = ""
        var explain_html: String = ""
        var participate_date:String = ""
        var limit_people:Int = 0

        /**
         * explain_html, participate_date and limit_people are left out of this string.
         */
        override fun toString(): String {
            return "DataBean(name='$name', flag='$flag', status=$status, activityDate='$activityDate', numPeople=$numPeople, fat='$fat', weight='$weight', price='$price', explain='$explain', rule='$rule', surplusDay='$surplusDay', isIn=$isIn, is_participate_in=$is_participate_in, ismelaunch=$ismelaunch, img='$img', unit='$unit')"
        }
    }
}

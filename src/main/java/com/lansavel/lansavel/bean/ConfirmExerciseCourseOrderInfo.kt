package com.lansavel.lansavel.bean

import java.io.Serializable

/** A confirmed course order; passed on to the payment screen as an extra. */
class ConfirmExerciseCourseOrderInfo : BaseRequestInfo<ConfirmExerciseCourseOrderInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean : Serializable {
        var order_no: String = ""
        var title: String = ""
        var img: String = ""
        var fee: String = ""
        var create_time: String = ""
    }
}

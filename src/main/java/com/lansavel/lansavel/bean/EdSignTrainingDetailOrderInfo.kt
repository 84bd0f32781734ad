package com.lansavel.lansavel.bean

import java.io.Serializable

/** A created training-ticket order; passed on to the payment screen as an extra. */
class EdSignTrainingDetailOrderInfo : BaseRequestInfo<EdSignTrainingDetailOrderInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean : Serializable {
        var order_no: String = ""
        var total_money: String = ""
    }
}

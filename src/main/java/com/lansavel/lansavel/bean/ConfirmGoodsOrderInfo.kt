package com.lansavel.lansavel.bean

import java.io.Serializable

/** A submitted goods order; passed on to the payment screen as an extra. */
class ConfirmGoodsOrderInfo : BaseRequestInfo<ConfirmGoodsOrderInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean : Serializable {
        var order_no: String = ""
        var all_money: String = ""
        var all_score: Int = 0
        var my_score: Int = 0
    }
}

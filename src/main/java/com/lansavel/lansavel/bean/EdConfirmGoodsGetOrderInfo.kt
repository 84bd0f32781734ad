/*
 * Order result: the order number, the money total as a string and two integer score fields.
 */
package com.lansavel.lansavel.bean

class EdConfirmGoodsGetOrderInfo : BaseRequestInfo<EdConfirmGoodsGetOrderInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var order_no: String = ""
        var all_money: String = ""
        var all_score: Int = 0
        var my_score: Int = 0
    }
}

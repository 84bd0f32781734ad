/*
 * A reply whose data holds the order id as a string.
 */
package com.lansavel.lansavel.bean

class GetPayStyleInfo : BaseRequestInfo<GetPayStyleInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var order_id: String = ""
    }
}

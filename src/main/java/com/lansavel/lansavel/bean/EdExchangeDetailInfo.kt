package com.lansavel.lansavel.bean

/** Details of one goods item of the shop. */
class EdExchangeDetailInfo : BaseRequestInfo<EdExchangeDetailInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var goods_name: String = ""
        var img: String = ""
        var price: String = ""
        var market_price: String = ""
        var score: Int = 0
        var sale: Int = 0
        var service_text: String = ""
        /** 2 is paid with money plus points. */
        var type: Int = 0
        /** 0 means no consulting. */
        @get:JvmName("getIs_consult")
        @set:JvmName("setIs_consult")
        var is_consult: Int = 0
    }
}

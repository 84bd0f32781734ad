package com.lansavel.lansavel.bean

/** Preview of a goods order: the shops' goods, totals and the delivery address. */
class ConfirmOrderInfo : BaseRequestInfo<ConfirmOrderInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var list: MutableList<ListBean> = ArrayList()
        var address_info: AddressInfoBean? = null
        var all_num: Int = 0
        var all_price: String = "0"
        var all_score: Int = 0

        class AddressInfoBean {
            var address_id: Int = 0
            var name: String = ""
            var mobile: String = ""
            var province: String = ""
            var city: String = ""
            var county: String = ""
            var address: String = ""
        }

        /** The goods of one shop ("site"), with the buyer's message to it. */
        class ListBean {
            var site: String = ""
            var postage: String = ""
            var message: String = ""
            var goods_list: MutableList<GoodsListBean> = ArrayList()

            class GoodsListBean {
                var goods_id: Int = 0
                var goods_name: String = ""
                var img: String = ""
                var price: String = ""
                var num: Int = 0
                var score: Int = 0
                /** 1 hides the score. */
                var type: Int = 0
            }
        }
    }
}

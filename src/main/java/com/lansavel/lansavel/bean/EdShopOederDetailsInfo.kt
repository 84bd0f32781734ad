/*
 * Holds the reply for one shop order: its status, address and goods, plus three lists of titled,
 * coloured lines for extra info, amounts and refund reason.
 */
package com.lansavel.lansavel.bean

/** Details of one shop order. Lists the server leaves out stay null and their sections hidden. */
class EdShopOederDetailsInfo : BaseRequestInfo<EdShopOederDetailsInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var order_status: Int = 0
        var show_status_text: String = ""
        var create_time: String = ""
        // Nullable like the lists below, so check it before reading name, mobile or address.
        var address_info: AddressInfoBean? = null
        var goods_list: MutableList<GoodsListBean>? = null
        var extend: MutableList<ExtendBean>? = null
        var money: MutableList<MoneyBean>? = null
        var refund_reason: MutableList<ReasonBean>? = null

        class AddressInfoBean {
            var name: String = ""
            var mobile: String = ""
            var address: String = ""
        }

        class GoodsListBean {
            var goods_name: String = ""
            var goods_img: String = ""
            var goods_price: String = ""
            var goods_num: Int = 0
        }

        /** A titled line; color is hex without "#", e.g. "333333". */
        class ExtendBean {
            var title: String = ""
            var value: String = ""
            var color: String = "333333"
        }

        // Has the same fields as ExtendBean but is a separate type, so a list of one cannot be
        // assigned to the field of another.
        class MoneyBean {
            var title: String = ""
            var value: String = ""
            var color: String = "333333"
        }

        // Lines for the refund reason block. Its colour default matches the other two line types.
        class ReasonBean {
            var title: String = ""
            var value: String = ""
            var color: String = "333333"
        }
    }
}

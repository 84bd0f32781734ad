/*
 * Paged order list: all_page is the page count and arr holds this page's orders. Each order
 * carries its own goods lines, so an order with several goods has several GoodsListBean entries,
 * each with a name, an image, a price string and a count.
 */
package com.lansavel.lansavel.bean

/** A page of shop orders. */
class EdOrderListInfo : BaseRequestInfo<EdOrderListInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var all_page: Int = 0
        var arr: MutableList<ArrBean> = ArrayList()

        class ArrBean {
            var order_info_no: String = ""
            var order_status: Int = 0
            var show_status: Int = 0
            var show_status_text: String = ""
            var goods_price: String = ""
            /** Points paid; 0 for money-only orders. */
            var user_jf_score: Int = 0
            /** Button codes such as "del". */
            var status_button: MutableList<String> = ArrayList()
            var goods_list: MutableList<GoodsListBean> = ArrayList()

            class GoodsListBean {
                var goods_name: String = ""
                var goods_img: String = ""
                var goods_price: String = ""
                var goods_num: Int = 0
            }
        }
    }
}

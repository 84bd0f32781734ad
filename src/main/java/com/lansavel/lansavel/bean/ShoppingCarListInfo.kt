/*
 * Shopping cart list: each item has goods id, name, image, price text, a score, a count as Long,
 * and an isSelected flag starting false.
 */
package com.lansavel.lansavel.bean

class ShoppingCarListInfo : BaseRequestInfo<ShoppingCarListInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var list: MutableList<ListBean> = ArrayList()

        class ListBean {
            var goods_id: Int = 0
            var goods_name: String = ""
            var img: String = ""
            var price: String = ""
            var score: Int = 0
            var goods_num: Long = 0
            var isSelected: Boolean = false
        }
    }
}

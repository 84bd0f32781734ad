/*
 * Paged goods list for a category: all_page is the page count, and each entry has id, name, image,
 * a price string and integer score and sale counts.
 */
package com.lansavel.lansavel.bean

class ClassificationShopInfo : BaseRequestInfo<ClassificationShopInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var all_page: Int = 0
        var list: MutableList<ListBean> = ArrayList()

        class ListBean {
            var goods_id: Int = 0
            var goods_name: String = ""
            var img: String = ""
            var price: String = ""
            var score: Int = 0
            var sale: Int = 0
        }
    }
}

/*
 * Paged income list: all_page is the page count and data holds each record's title, money as text
 * and creation time.
 */
package com.lansavel.lansavel.bean

/** A page of the user's promotion income records. */
class PromotionIncomeInfo : BaseRequestInfo<PromotionIncomeInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var all_page: Int = 0
        var data: MutableList<ListBean> = ArrayList()

        class ListBean {
            var title: String = ""
            var money: String = ""
            var created_at: String = ""
        }
    }
}

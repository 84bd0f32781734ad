package com.lansavel.lansavel.bean

/** The items of an order to evaluate. */
class EvaluateInfo : BaseRequestInfo<EvaluateInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var list: MutableList<ListBean> = ArrayList()

        /** A goods item (goodsId, goodsImg) or a course (courseId, img). */
        class ListBean {
            var goodsId: Int = 0
            var goodsImg: String = ""
            var courseId: Int = 0
            var img: String = ""
        }
    }
}

package com.lansavel.lansavel.bean

/** A page of training courses to sign up for. */
class EdSignTrainingInfo : BaseRequestInfo<EdSignTrainingInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var all_page: Int = 0
        var list: MutableList<ListBean> = ArrayList()

        class ListBean {
            var id: Int = 0
            var title: String = ""
            var img: String = ""
            /** A decimal string; "0" is free. */
            var fee: String = "0"
        }
    }
}

package com.lansavel.lansavel.bean

/** Details of one training course to sign up for. */
class EdSignTrainingDetailInfo : BaseRequestInfo<EdSignTrainingDetailInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var title: String = ""
        var img: String = ""
        /** 1 when tickets can be bought. */
        @get:JvmName("getIs_buy")
        @set:JvmName("setIs_buy")
        var is_buy: Int = 0
        var buy_max: Int = 0
        var tips_msg: String = ""
        var extend: MutableList<ExtendBean> = ArrayList()

        class ExtendBean {
            var title: String = ""
            var value: String = ""
        }
    }
}

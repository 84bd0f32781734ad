package com.lansavel.lansavel.bean

class CoachSearchInfo : BaseRequestInfo<CoachSearchInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var allPage: Int = 0
        var data: MutableList<InfoBean> = ArrayList()

        class InfoBean {
            var id: String = ""
            var nickName: String = ""
            var headUrl: String = ""
            /** A numeric string, or null when the coach has no grade. */
            var grade: String? = null
        }
    }
}

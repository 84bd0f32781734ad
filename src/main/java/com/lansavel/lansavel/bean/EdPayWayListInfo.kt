package com.lansavel.lansavel.bean

/** Payment methods on offer. */
class EdPayWayListInfo : BaseRequestInfo<MutableList<EdPayWayListInfo.DataBean>>() {
    override var data: MutableList<DataBean> = ArrayList()

    class DataBean {
        /** "wx_pay", "ali_pay" or "yee_pay". */
        var pay_code: String = ""
    }
}

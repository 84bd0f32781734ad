package com.lansavel.lansavel.bean

/** Reply to a withdrawal; data.code 1 means refused, with data.msg as the reason. */
class EdWithdrawInfo : BaseRequestInfo<EdWithdrawInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var code: Int = 0
        var msg: String = ""
    }
}

/*
 * Visitor profile payload: account id, nick name, mobile, birthday text, a gender code and height
 * as an Int.
 */
package com.lansavel.lansavel.bean

class UpdataVisitorShowInfo : BaseRequestInfo<UpdataVisitorShowInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var account_id: Int = 0
        var nick_name: String = ""
        var mobile: String = ""
        /** Age in years, as text. */
        var birthday: String = ""
        var gender: Int = 0
        var height: Int = 0
    }
}

/*
 * List of visitors; every field, gender, age, height and weight included, is held as a String,
 * unlike UpdataVisitorShowInfo where gender and height are Ints.
 */
package com.lansavel.lansavel.bean

class VisitorListInfo : BaseRequestInfo<MutableList<VisitorListInfo.DataBean>>() {
    override var data: MutableList<DataBean> = ArrayList()

    class DataBean {
        var uid: String = ""
        var accountId: String = ""
        var nickName: String = ""
        var headUrl: String = ""
        var mobile: String = ""
        var gender: String = ""
        var age: String = ""
        var height: String = ""
        var weight: String = ""
    }
}

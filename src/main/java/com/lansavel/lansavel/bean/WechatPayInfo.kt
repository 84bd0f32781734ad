/*
 * Pay parameters as text: appid, partnerid, prepayid, noncestr, timestamp, package and sign.
 */
package com.lansavel.lansavel.bean

import com.google.gson.annotations.SerializedName

/**
 * WeChat pay request parameters.
 */
class WechatPayInfo : BaseRequestInfo<WechatPayInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var appid: String = ""
        var partnerid: String = ""
        var prepayid: String = ""
        var noncestr: String = ""
        var timestamp: String = ""
        // Gson maps the JSON key package to packageX, since package is a Kotlin keyword and cannot
        // name the property.
        @SerializedName("package")
        var packageX: String = ""
        var sign: String = ""
    }
}

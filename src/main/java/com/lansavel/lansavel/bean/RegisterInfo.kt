/*
 * Registration response whose only payload is a token string.
 */
package com.lansavel.lansavel.bean

class RegisterInfo : BaseRequestInfo<RegisterInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var token: String = ""
    }
}

/*
 * Response whose payload is a list of entries, each with a title, content text and an image
 * address.
 */
package com.lansavel.lansavel.bean

class AuthBookInfo : BaseRequestInfo<MutableList<AuthBookInfo.DataBean>>() {
    override var data: MutableList<DataBean> = ArrayList()

    class DataBean {
        var title: String = ""
        var content: String = ""
        var img: String = ""
    }
}

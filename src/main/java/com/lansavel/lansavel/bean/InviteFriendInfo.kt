/*
 * Invite payload of text fields: a url with its title and desc, and a fat value.
 */
package com.lansavel.lansavel.bean

class InviteFriendInfo : BaseRequestInfo<InviteFriendInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var url: String = ""
        var title: String = ""
        var desc: String = ""
        var fat: String = ""
    }
}

/*
 * Login response payload: the user's id, token and rongCloudToken, plus profile fields such as
 * nick name, contact details, body data and coach id.
 */
package com.lansavel.lansavel.bean

class LoginInfo : BaseRequestInfo<LoginInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var id: Int = 0
        var token: String = ""
        var rongCloudToken: String = ""
        var unionid: String = ""
        var type: Int = 0
        var nickName: String = ""
        var headUrl: String = ""
        var mobile: String = ""
        var email: String = ""
        var birthday: String = ""
        var myCoachId: String = ""
        /** 1 male, 2 female. */
        var gender: Int = 0
        // Kept as its own field beside gender; nothing in this class ties the two together.
        var sex: Int = 0
        var age: Int = 0
        var height: Float = 0f
        var weight: String = ""
    }
}

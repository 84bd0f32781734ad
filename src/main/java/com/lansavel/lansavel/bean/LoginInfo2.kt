/*
 * Snake-case user profile payload: the same kinds of fields as LoginInfo, but my_coach_id is an
 * Int, with extra admin and coach-edit flags.
 */
package com.lansavel.lansavel.bean

class LoginInfo2 : BaseRequestInfo<LoginInfo2.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var id: Int = 0
        var type: Int = 0
        var nick_name: String = ""
        var head_url: String = ""
        var mobile: String = ""
        var email: String = ""
        var birthday: String = ""
        /** 1 male, 2 female. */
        var gender: Int = 0
        var sex: Int = 0
        var age: Int = 0
        var height: Float = 0f
        var weight: String = ""
        /** 0 when the user has no coach. */
        var my_coach_id: Int = 0
        // The JvmName annotations pin the Java accessor names of the is_ properties to getIs_admin
        // and setIs_admin and their like.
        @get:JvmName("getIs_admin")
        @set:JvmName("setIs_admin")
        var is_admin: Int = 0
        /** 1 when the coach may still be changed. */
        @get:JvmName("getIs_edit_coach")
        @set:JvmName("setIs_edit_coach")
        var is_edit_coach: Int = 0
    }
}

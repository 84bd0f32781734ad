/*
 * Members of a group, each with id, nickname, avatar and a selection flag, plus the group user id.
 */
package com.lansavel.lansavel.bean

class GetGroupUserInfo : BaseRequestInfo<GetGroupUserInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var group_user_id: Int = 0
        var user_list: MutableList<UserListBean> = ArrayList()

        // Serializable so member objects can be passed as a whole. All of its fields are
        // primitives or strings.
        class UserListBean() : java.io.Serializable {
            var user_id: Int = 0
            var nick_name: String = ""
            var head_url: String = ""
            var isSelect: Boolean = false

            // Builds a member from name, avatar and id, leaving isSelect false.
            constructor(nick_name: String, head_url: String, user_id: Int) : this() {
                this.nick_name = nick_name
                this.head_url = head_url
                this.user_id = user_id
            }
        }
    }
}

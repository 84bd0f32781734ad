package com.lansavel.lansavel.bean

class GetGroupUserInfo : BaseRequestInfo<GetGroupUserInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var group_user_id: Int = 0
        var user_list: MutableList<UserListBean> = ArrayList()

        class UserListBean {
            var user_id: Int = 0
            var nick_name: String = ""
            var head_url: String = ""
            var isSelect: Boolean = false
        }
    }
}

package com.lansavel.lansavel.bean

class ContactListInfo : BaseRequestInfo<MutableList<ContactListInfo.DataBean>>() {
    override var data: MutableList<DataBean> = ArrayList()

    class DataBean {
        var user_id: Int = 0
        var name: String = ""
        var head_url: String = ""
        /** Whether this contact is checked in the list. */
        var isSelect: Boolean = false
        /** False for contacts already in the group. */
        var isCanCheck: Boolean = true
    }
}

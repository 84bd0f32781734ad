/*
 * Paged invite-code list: DataBeanX carries all_page, the page count, and data, the codes; each
 * code keeps a nick name and head url stored with it, plus its is_use flag.
 */
package com.lansavel.lansavel.bean

class InviteCodeListInfo : BaseRequestInfo<InviteCodeListInfo.DataBeanX>() {
    override var data: DataBeanX = DataBeanX()

    class DataBeanX {
        var all_page: Int = 0
        var data: MutableList<DataBean> = ArrayList()

        class DataBean {
            var code: String = ""
            var nick_name: String = ""
            var head_url: String = ""
            /** 1 when the code has been used. */
            @get:JvmName("getIs_use")
            @set:JvmName("setIs_use")
            var is_use: Int = 0
        }
    }
}

package com.lansavel.lansavel.bean

class NoticeSysBean : BaseRequestInfo<NoticeSysBean.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var last_page: Int = 0
        var data: MutableList<MessageBean> = ArrayList()

        /**
         * A system message; [content] is the URL of its page.
         */
        class MessageBean {
            var id: Int = 0
            var created_at: String = ""
            var title: String = ""
            var content: String = ""
        }
    }
}

/*
 * A single notice payload: id, title, content and fast_copy text.
 */
package com.lansavel.lansavel.bean

class NoticeBean : BaseRequestInfo<NoticeBean.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var id: Int = 0
        var title: String = ""
        var content: String = ""
        var fast_copy: String = ""
    }
}

/*
 * Paged list of certificate index entries: all_page is the page count and list holds each entry's
 * numeric id and title.
 */
package com.lansavel.lansavel.bean

class CertificateIndexInfo : BaseRequestInfo<CertificateIndexInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var all_page: Int = 0
        var list: MutableList<ListBean> = ArrayList()

        class ListBean {
            var id: Int = 0
            var title: String = ""
        }
    }
}

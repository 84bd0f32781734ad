/*
 * A list of activities, each holding only an id and a name, inside the response envelope; the list
 * starts empty.
 */
package com.lansavel.lansavel.bean

class ActListInfo : BaseRequestInfo<ActListInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var list: MutableList<ActBean> = ArrayList()

        class ActBean {
            var id: String = ""
            var name: String = ""
        }
    }
}

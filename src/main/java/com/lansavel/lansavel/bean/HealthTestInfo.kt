/*
 * Response whose data is a list of named test groups, each with options; the group and each option
 * carry a select flag that starts false.
 */
package com.lansavel.lansavel.bean

class HealthTestInfo : BaseRequestInfo<MutableList<HealthTestInfo.DataBean>>() {
    override var data: MutableList<DataBean> = ArrayList()

    class DataBean {
        var name: String = ""
        var select: Boolean = false
        var value: MutableList<ListBean> = ArrayList()

        class ListBean {
            var key: String = ""
            var valData: String = ""
            var select: Boolean = false
        }
    }
}

/*
 * List of coaches, each with id, name, head image address, area, a people count, fat as a string
 * and a float grade.
 */
package com.lansavel.lansavel.bean

class CoachListInfo : BaseRequestInfo<CoachListInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var list: MutableList<ListBean> = ArrayList()

        class ListBean {
            var id: String = ""
            var name: String = ""
            var headUrl: String = ""
            var area: String = ""
            var people: Int = 0
            var fat: String = ""
            var grade: Float = 0f
        }
    }
}

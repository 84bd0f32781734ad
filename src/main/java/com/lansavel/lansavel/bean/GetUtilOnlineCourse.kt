/*
 * A list of courses, each with an id, title, image address and length text.
 */
package com.lansavel.lansavel.bean

class GetUtilOnlineCourse : BaseRequestInfo<MutableList<GetUtilOnlineCourse.DataBean>>() {
    override var data: MutableList<DataBean> = ArrayList()

    class DataBean() {
        var id: Int = 0
        var title: String = ""
        var img_url: String = ""
        var length_time: String = ""

        // Maps any null argument to an empty string so the non-null fields stay valid.
        constructor(id: Int, title: String?, img_url: String?, length_time: String?) : this() {
            this.id = id
            this.title = title ?: ""
            this.img_url = img_url ?: ""
            this.length_time = length_time ?: ""
        }
    }
}

package com.lansavel.lansavel.bean

/** A page of the user's course orders. */
class EdCourseOrderListInfo : BaseRequestInfo<EdCourseOrderListInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var all_page: Int = 0
        var list: MutableList<ListBean> = ArrayList()

        class ListBean {
            var order_no: String = ""
            var course_id: Int = 0
            var goods_name: String = ""
            var img_url: String = ""
            var dep: String = ""
            var fee: String = ""
            /** Minutes. */
            var length_time: Int = 0
            /** Button codes such as "look" and "comment". */
            var status_button: MutableList<String> = ArrayList()
        }
    }
}

/*
 * One page of courses. Compare the page asked for with all_page to know whether more pages remain.
 */
package com.lansavel.lansavel.bean

/** A page of exercise courses. */
class ExerciseCourseListBean : BaseRequestInfo<ExerciseCourseListBean.DataBeanX>() {
    override var data: DataBeanX = DataBeanX()

    class DataBeanX {
        var all_page: Int = 0
        // The courses of this page; it starts as an empty list rather than null.
        var data: MutableList<DataBean> = ArrayList()

        class DataBean {
            var id: Int = 0
            var title: String = ""
            var dep: String = ""
            var img_url: String = ""
            /** A decimal string; "0" is free. */
            var fee: String = "0"
            /** Minutes. */
            var length_time: Int = 0
        }
    }
}

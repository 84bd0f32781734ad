/*
 * Carries one reply that holds both the category names and the first page of courses with its page
 * count.
 */
package com.lansavel.lansavel.bean

/** Exercise course categories and a page of courses. */
class ExerciseCourseBean : BaseRequestInfo<ExerciseCourseBean.DataBeanX>() {
    override var data: DataBeanX = DataBeanX()

    class DataBeanX {
        var cate_list: MutableList<CateListBean> = ArrayList()
        // Paged block: all_page gives the number of pages, and data holds the courses of this
        // page.
        var list: ListBean = ListBean()

        class CateListBean {
            var name: String = ""
        }

        class ListBean {
            var all_page: Int = 0
            var data: MutableList<DataBean> = ArrayList()

            class DataBean {
                var id: Int = 0
                var title: String = ""
                var dep: String = ""
                var img_url: String = ""
            }
        }
    }
}

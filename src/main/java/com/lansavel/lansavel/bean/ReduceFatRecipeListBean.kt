/*
 * List of fat-loss recipes: each entry has an id, title, image, dep, day and weight text, and a
 * people count.
 */
package com.lansavel.lansavel.bean

class ReduceFatRecipeListBean : BaseRequestInfo<ReduceFatRecipeListBean.DataBeanX>() {
    override var data: DataBeanX = DataBeanX()

    class DataBeanX {
        var data: MutableList<DataBean> = ArrayList()

        class DataBean {
            var id: Int = 0
            var title: String = ""
            var img: String = ""
            var dep: String = ""
            var day: String = ""
            var weight: String = ""
            var people: Int = 0
        }
    }
}

/*
 * Two-level category tree: each top category lists its children, and each child carries a
 * selection flag for the screen.
 */
package com.lansavel.lansavel.bean

/** Course categories, each with its sub-categories. */
class ExerciseCourseTitleBean : BaseRequestInfo<MutableList<ExerciseCourseTitleBean.DataBean>>() {
    override var data: MutableList<DataBean> = ArrayList()

    class DataBean {
        var id: Int = 0
        var pid: Int = 0
        var cate_id: Int = 0
        var name: String = ""
        var children: MutableList<ChildrenBean> = ArrayList()

        // The primary constructor takes no arguments and leaves every field at its default.
        class ChildrenBean() {
            var id: Int = 0
            var pid: Int = 0
            var cate_id: Int = 0
            var name: String = ""
            var isSelected: Boolean = false

            // Argument order is id, cate_id, name, pid, isSelected, which differs from the field
            // order, so check positions at call sites.
            constructor(id: Int, cate_id: Int, name: String, pid: Int, isSelected: Boolean) : this() {
                this.id = id
                this.cate_id = cate_id
                this.name = name
                this.pid = pid
                this.isSelected = isSelected
            }
        }
    }
}

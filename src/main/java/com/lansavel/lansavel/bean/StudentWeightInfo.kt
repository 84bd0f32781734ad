/*
 * Paged student weight list; items reuse CoachsStudentInfo's WeightListBean and allPage gives the
 * page count.
 */
package com.lansavel.lansavel.bean

class StudentWeightInfo : BaseRequestInfo<StudentWeightInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var allPage: Int = 0
        var list: MutableList<CoachsStudentInfo.DataBean.WeightListBean> = ArrayList()
    }
}

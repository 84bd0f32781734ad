/*
 * Response whose data is a list of food names, one per DataBean.
 */
package com.lansavel.lansavel.bean

class HotFoodInfo : BaseRequestInfo<MutableList<HotFoodInfo.DataBean>>() {
    override var data: MutableList<DataBean> = ArrayList()

    class DataBean {
        var foodName: String = ""
    }
}

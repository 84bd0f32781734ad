package com.lansavel.lansavel.bean

/** The meals a food can be recorded under (breakfast, lunch, ...). */
class FoodMealInfo : BaseRequestInfo<MutableList<FoodMealInfo.DataBean>>() {
    override var data: MutableList<DataBean> = ArrayList()

    class DataBean {
        var id: Int = 0
        var name: String = ""
    }
}

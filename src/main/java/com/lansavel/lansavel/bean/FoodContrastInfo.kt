package com.lansavel.lansavel.bean

/** Two foods compared nutrient by nutrient; "—" marks a missing value. */
class FoodContrastInfo : BaseRequestInfo<MutableList<FoodContrastInfo.DataBean>>() {
    override var data: MutableList<DataBean> = ArrayList()

    class DataBean {
        var name: String = ""
        var value_1: String = ""
        var value_2: String = ""
    }
}

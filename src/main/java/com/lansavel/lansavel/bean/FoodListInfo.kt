package com.lansavel.lansavel.bean

/** A page of foods of one category. */
class FoodListInfo : BaseRequestInfo<FoodListInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var allPage: Int = 0
        var list: MutableList<ListBean> = ArrayList()

        class ListBean {
            var id: Int = 0
            var name: String = ""
            var localImage: String = ""
            /** Kilocalories per [perIntake] grams. */
            var perCalorie: String = "0"
            var perIntake: String = "100"
            /** 0 good, 1 moderate, 2 poor. */
            var healthType: Int = 0
        }
    }
}

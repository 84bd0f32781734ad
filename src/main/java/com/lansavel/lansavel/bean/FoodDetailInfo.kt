package com.lansavel.lansavel.bean

import java.io.Serializable

/** Details of one food: calories, nutrients and serving units. */
class FoodDetailInfo : BaseRequestInfo<FoodDetailInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var id: Int = 0
        var localImage: String = ""
        /** Kilocalories per [perIntake] grams. */
        var perCalorie: String = "0"
        var perIntake: String = "100"
        /** 0 good, 1 moderate, 2 poor. */
        var healthType: Int = 0
        var description: String = ""
        /** Non-zero when the user has collected this food. */
        var is_collection: Int = 0
        var nutritions: MutableList<NutritionBean> = ArrayList()
        var unitType: MutableList<UnitTypeBean> = ArrayList()

        class NutritionBean {
            var name: String = ""
            var value: String = ""
            /** 0 none, 1 low, otherwise high. */
            var healthType: Int = 0
            /** Shown while the list is collapsed; set by the screen. */
            var show: Boolean = false
        }

        /** A serving unit; Serializable because the units are passed to the add-food screen. */
        class UnitTypeBean : Serializable {
            var name: String = ""
            var perIntake: String = "0"
            var perCalorie: String = "0"
            /** Shown while the list is collapsed; set by the screen. */
            var show: Boolean = false
        }
    }
}

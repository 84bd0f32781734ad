/*
 * Recipe detail response: data is a list of days, each with titled meals that list food name,
 * weight and calorie as text.
 */
package com.lansavel.lansavel.bean

import java.io.Serializable

class RecipeDetailBean : BaseRequestInfo<MutableList<RecipeDetailBean.DataBeanX>>() {
    override var data: MutableList<DataBeanX> = ArrayList()

    /**
     * One day of the recipe, passed to its page as a Serializable.
     */
    class DataBeanX : Serializable {
        var day: String = ""
        var list: MutableList<ListBean> = ArrayList()

        // Every nested level is Serializable too, because serializing a day writes its whole list
        // of meals and foods.
        class ListBean : Serializable {
            var title: String = ""
            var calorie: String = ""
            var data: MutableList<DataBean> = ArrayList()

            class DataBean : Serializable {
                var food_name: String = ""
                var weight: String = ""
                var calorie: String = ""
            }
        }
    }
}

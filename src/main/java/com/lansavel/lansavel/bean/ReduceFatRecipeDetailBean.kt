/*
 * Fat-loss recipe detail: info describes the recipe with title, image, dep and introduce text,
 * weight, use and a people count; list holds titled groups of foods with name, weight and calorie
 * as text.
 */
package com.lansavel.lansavel.bean

class ReduceFatRecipeDetailBean : BaseRequestInfo<ReduceFatRecipeDetailBean.DataBeanX>() {
    override var data: DataBeanX = DataBeanX()

    class DataBeanX {
        var info: InfoBean = InfoBean()
        var list: MutableList<ListBean> = ArrayList()

        class InfoBean {
            var title: String = ""
            var img: String = ""
            var dep: String = ""
            var introduce: String = ""
            var weight: String = ""
            var use: String = ""
            var people: Int = 0
        }

        class ListBean {
            var title: String = ""
            var data: MutableList<DataBean> = ArrayList()

            /**
             * Same fields as RecipeDetailBean's food items, but not Serializable.
             */
            class DataBean {
                var food_name: String = ""
                var weight: String = ""
                var calorie: String = ""
            }
        }
    }
}

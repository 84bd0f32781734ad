/*
 * A recipe plan with an id, a calory text and its list of food, weight and calory lines.
 */
package com.lansavel.lansavel.bean

class ReducedFatRecipePlan {
    var id: Int = 0
    var calory: String = ""
    var recipePlanBeanList: MutableList<RecipePlanBean> = ArrayList()

    class RecipePlanBean {
        var food: String = ""
        var weight: String = ""
        var calory: String = ""
    }
}

/*
 * One food line of a recipe: food name, weight and calory, all text.
 */
package com.lansavel.lansavel.bean

class RecipeContentBean {
    var food: String = ""
    var weight: String = ""
    var calory: String = ""
}

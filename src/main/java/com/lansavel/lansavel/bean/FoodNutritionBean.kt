package com.lansavel.lansavel.bean

/**
 * One row of the food comparison: the first food's value, the nutrient name, the second food's value.
 */
class FoodNutritionBean(var foodOne: String?, var foodNutrition: String?, var foodTwo: String?)

package com.lansavel.lansavel.db.bean

/**
 * A past food search: the keyword, how often it was searched and when last.
 */
class FoodHistory {
    var searchField: String = ""
    var count: Int = 0
    var time: Long = 0
}

package com.lansavel.lansavel.bean

import com.google.gson.Gson

/**
 * The user's evaluation of one ordered goods item or course, as sent to the server:
 * [toString] is its JSON, so a list of these prints as a JSON array.
 */
class EvaluateFormatInfo(var id: String) {
    /** Description rating, 1 to 5. */
    var score_1: String = "5"
    var content: String = ""
    /** Uploaded picture addresses. */
    var pic: MutableList<String> = ArrayList()
    /** Local picture paths shown while editing, ending with the add-photo placeholder; not sent. */
    @Transient
    var img: MutableList<String> = ArrayList()

    fun hasContent(): Boolean = content.isNotBlank()

    fun hasImg(): Boolean = pic.isNotEmpty()

    override fun toString(): String = Gson().toJson(this)
}

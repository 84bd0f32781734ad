package com.lansavel.lansavel.bean

/**
 * One body-composition value on the weighing result screen, with what it is judged against.
 */
class ParamBean(
    val name: String,
    val key: String,
    val value: String,
    val weight: String?,
    val height: Float,
    val sex: Int,
    val method: String?
) {
    /** The level of [value], e.g. "偏低", "标准", "偏高"; empty when not judged. */
    var status: String = ""

    constructor(name: String, key: String, value: String) : this(name, key, value, "", 0f, 0, "")

    /**
     * A weight judged by its BMI.
     */
    constructor(name: String, key: String, value: String, bmi: Double, height: Float) :
        this(name, key, value, value, height, 0, "") {
        status = when {
            bmi <= 0 -> ""
            bmi < 18.5 -> "偏低"
            bmi < 24 -> "标准"
            else -> "偏高"
        }
    }
}

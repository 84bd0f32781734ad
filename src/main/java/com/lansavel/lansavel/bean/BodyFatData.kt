/*
 * A plain holder: the measurements are doubles that start at 0.0, and adc, sex, age and height are
 * ints that start at 0. toString lists every field as name=value in declaration order.
 */
package com.lansavel.lansavel.bean

/** One body-composition reading from the scale plus the user's sex, age and height. */
class BodyFatData {
    var weight: Double = 0.0
    var bmi: Double = 0.0
    var bfr: Double = 0.0
    var sfr: Double = 0.0
    var uvi: Double = 0.0
    var rom: Double = 0.0
    var bmr: Double = 0.0
    var bm: Double = 0.0
    var vwc: Double = 0.0
    var bodyAge: Double = 0.0
    var pp: Double = 0.0
    var adc: Int = 0
    var sex: Int = 0
    var age: Int = 0
    var height: Int = 0

    override fun toString(): String =
        "BodyFatData(weight=$weight, bmi=$bmi, bfr=$bfr, sfr=$sfr, uvi=$uvi, rom=$rom, bmr=$bmr, bm=$bm, " +
            "vwc=$vwc, bodyAge=$bodyAge, pp=$pp, adc=$adc, sex=$sex, age=$age, height=$height)"
}

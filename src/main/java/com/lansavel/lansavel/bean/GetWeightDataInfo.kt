/*
 * Every metric except weight starts at NONE. Weight starts at 0.0, so a missing weight reads as
 * zero rather than as the marker.
 */
package com.lansavel.lansavel.bean

/**
 * Measurement part of a scale result JSON; -10000 marks a value the scale did not report.
 */
class GetWeightDataInfo {
    var details: DetailsBean = DetailsBean()

    class DetailsBean {
        var weight: Double = 0.0
        var bmi: Double = NONE
        var bmr: Double = NONE
        var ageOfBody: Double = NONE
        var ratioOfFat: Double = NONE
        var ratioOfMuscle: Double = NONE
        var ratioOfProtein: Double = NONE
        var ratioOfSubcutaneousFat: Double = NONE
        var ratioOfWater: Double = NONE
        var levelOfVisceralFat: Double = NONE
        var weightOfBone: Double = NONE
        // JvmName makes the Java accessors getrValue and setrValue, which fits bean naming for a
        // name whose second letter is upper case.
        @get:JvmName("getrValue")
        @set:JvmName("setrValue")
        var rValue: Double = NONE
    }

    companion object {
        private const val NONE = -10000.0
    }
}

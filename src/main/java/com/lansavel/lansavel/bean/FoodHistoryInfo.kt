/*
 * Holds one day's food log: a calorie total and a list of meals, each with its foods. Meals and
 * foods implement Parcelable by hand. Each writeToParcel writes its fields in a fixed order, and
 * the Parcel constructor reads them back in that same order. A companion CREATOR rebuilds each
 * object. The meal writes its foods with writeTypedList and reads them back with ListBean.CREATOR,
 * so the two classes must change together.
 */
package com.lansavel.lansavel.bean

import android.os.Parcel
import android.os.Parcelable

/** The foods eaten on one day, by meal, with the day's calorie total. */
class FoodHistoryInfo : BaseRequestInfo<FoodHistoryInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var allCalorie: String = "0"
        var arr: MutableList<ArrBean> = ArrayList()

        /** One meal; Parcelable because the meals are passed to the analysis screen. */
        class ArrBean() : Parcelable {
            var foodClassName: String = ""
            var calorie: String = "0"
            var list: MutableList<ListBean> = ArrayList()

            // Reads must follow the exact order of writeToParcel. A null string falls back to the
            // field default.
            constructor(parcel: Parcel) : this() {
                foodClassName = parcel.readString() ?: ""
                calorie = parcel.readString() ?: "0"
                // Fills the existing empty list in place, using the food CREATOR.
                parcel.readTypedList(list, ListBean.CREATOR)
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(foodClassName)
                dest.writeString(calorie)
                dest.writeTypedList(list)
            }

            override fun describeContents(): Int = 0

            companion object {
                /**
                 * JvmField exposes CREATOR as a static field, which the Android framework looks up
                 * by that name.
                 */
                @JvmField
                val CREATOR = object : Parcelable.Creator<ArrBean> {
                    override fun createFromParcel(parcel: Parcel) = ArrBean(parcel)
                    override fun newArray(size: Int) = arrayOfNulls<ArrBean>(size)
                }
            }

            /** One food of the meal. */
            class ListBean() : Parcelable {
                var id: Int = 0
                var foodName: String = ""
                var unitPerIntake: String = ""
                var unitPerCalorie: String = ""

                /**
                 * Reads id first as an int, then the three strings, matching writeToParcel below.
                 * A null string becomes empty.
                 */
                constructor(parcel: Parcel) : this() {
                    id = parcel.readInt()
                    foodName = parcel.readString() ?: ""
                    unitPerIntake = parcel.readString() ?: ""
                    unitPerCalorie = parcel.readString() ?: ""
                }

                override fun writeToParcel(dest: Parcel, flags: Int) {
                    dest.writeInt(id)
                    dest.writeString(foodName)
                    dest.writeString(unitPerIntake)
                    dest.writeString(unitPerCalorie)
                }

                override fun describeContents(): Int = 0

                companion object {
                    @JvmField
                    val CREATOR = object : Parcelable.Creator<ListBean> {
                        override fun createFromParcel(parcel: Parcel) = ListBean(parcel)
                        override fun newArray(size: Int) = arrayOfNulls<ListBean>(size)
                    }
                }
            }
        }
    }
}

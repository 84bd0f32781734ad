/*
 * Address-list reply whose entries are Parcelable, so one address can travel in an intent. The
 * Parcel constructor reads exactly what writeToParcel writes, in the same order: the int id, seven
 * strings, then the two int flags. CREATOR rebuilds each entry through that constructor.
 */
package com.lansavel.lansavel.bean

import android.os.Parcel
import android.os.Parcelable

class AddressInfo : BaseRequestInfo<MutableList<AddressInfo.DataBean>>() {
    override var data: MutableList<DataBean> = ArrayList()

    /** Parcelable: passed between the address screens as the "edit" and "address" extras. */
    class DataBean() : Parcelable {
        var addressId: Int = 0
        var name: String = ""
        var mobile: String = ""
        var province: String = ""
        var city: String = ""
        var county: String = ""
        var address: String = ""
        var isDefault: Int = 0
        var isChina: Int = 1

        constructor(parcel: Parcel) : this() {
            addressId = parcel.readInt()
            // readString may return null, so each string falls back to "" and the fields stay
            // non-null.
            name = parcel.readString() ?: ""
            mobile = parcel.readString() ?: ""
            province = parcel.readString() ?: ""
            city = parcel.readString() ?: ""
            county = parcel.readString() ?: ""
            address = parcel.readString() ?: ""
            isDefault = parcel.readInt()
            isChina = parcel.readInt()
        }

        // Any added, removed or reordered write here needs the same change in the Parcel
        // constructor, or every later field is read from the wrong position.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(addressId)
            dest.writeString(name)
            dest.writeString(mobile)
            dest.writeString(province)
            dest.writeString(city)
            dest.writeString(county)
            dest.writeString(address)
            dest.writeInt(isDefault)
            dest.writeInt(isChina)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<DataBean> {
                override fun createFromParcel(parcel: Parcel) = DataBean(parcel)
                override fun newArray(size: Int) = arrayOfNulls<DataBean>(size)
            }
        }
    }
}

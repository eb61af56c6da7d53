/*
 * Carries a show flag and the list of waterflow items, and flattens them into a Parcel as the flag
 * int, then the list size, then each item written in place.
 */
package com.obvono.biz.show.kotlin.waterflow

import android.os.Parcel
import android.os.Parcelable

data class KotlinDataObj(val isShow: Boolean,
                         val shows: List<KotlinWaterflow> = ArrayList()): Parcelable {

    /**
     * The default empty list only applies to direct construction; here the list is rebuilt from
     * the size prefix, so a size of 3 makes the loop read three items and stop once i counts down
     * to zero.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        ArrayList<KotlinWaterflow>().apply {
            val size = parcel.readInt()
            var i = size
            while (i-- != 0) {
                val obj: KotlinWaterflow?= KotlinWaterflow.CREATOR.createFromParcel(parcel)
                add(obj!!)
            }
        })

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isShow) 1 else 0)
        // Writing the size before the items is what lets the Parcel constructor know how many
        // items to read back.
        shows.run {
            parcel.writeInt(size)
            forEach{
                it.writeToParcel(parcel, 0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<KotlinDataObj> {
        override fun createFromParcel(parcel: Parcel): KotlinDataObj {
            return KotlinDataObj(parcel)
        }

        override fun newArray(size: Int): Array<KotlinDataObj?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Models one search response, parsed from JSON through a Moshi-generated adapter and sent through
 * a Parcel by hand. The list is written as a count followed by each item's own fields inline, so
 * reading depends on the count and the item layout matching exactly.
 */
package com.obvono.biz.show.kotlin.search

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KotlinSearchData(
    val boxCovers: List<KotlinSearch> = arrayListOf(),
    val success: Boolean,
    val isRecommend: Boolean,
    val size: Int,
    val searchId: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count prefix tells createFromParcel how many KotlinSearch records follow, for
        // example 3 means three records are read before the flags.
        parcel.writeInt(boxCovers.size)
        boxCovers.forEach {
            it.writeToParcel(parcel, 0)
        }
        // Booleans are stored as 1 or 0 and read back as `!= 0`.
        parcel.writeInt(if (success) 1 else 0)
        parcel.writeInt(if (isRecommend) 1 else 0)
        parcel.writeInt(size)
        parcel.writeString(searchId)
    }

    companion object CREATOR : Parcelable.Creator<KotlinSearchData> {
        override fun createFromParcel(parcel: Parcel): KotlinSearchData {
            var count = parcel.readInt()
            val boxCovers = ArrayList<KotlinSearch>(count)
            // Counts down to zero, reading one item per pass in the order they were written.
            while (count != 0) {
                boxCovers.add(KotlinSearch.CREATOR.createFromParcel(parcel))
                count--
            }
            return KotlinSearchData(
                boxCovers,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<KotlinSearchData?> {
            return arrayOfNulls(size)
        }
    }

}

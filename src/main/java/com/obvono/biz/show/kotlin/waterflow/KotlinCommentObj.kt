/*
 * Holds a response body, a success flag plus a KotlinDataObj payload, with a Moshi-generated JSON
 * adapter and hand-written Parcelable support.
 */
package com.obvono.biz.show.kotlin.waterflow

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KotlinCommentObj(
    val data: KotlinDataObj,
    val success: Boolean): Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them: first the payload through its
     * CREATOR, then success as an int, where any nonzero value means true.
     */
    constructor(parcel: Parcel) : this(
        KotlinDataObj.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        data.writeToParcel(parcel, 0)
        parcel.writeInt(if (success) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<KotlinCommentObj> {
        override fun createFromParcel(parcel: Parcel): KotlinCommentObj {
            return KotlinCommentObj(parcel)
        }

        override fun newArray(size: Int): Array<KotlinCommentObj?> {
            return arrayOfNulls(size)
        }
    }
}

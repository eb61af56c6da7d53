/*
 * Header model for a titled list section that can be written to and rebuilt from a Parcel, keeping
 * its layout id, column count and title.
 */
package com.obvono.biz.show.kotlin.boxcover

import android.os.Parcel
import android.os.Parcelable
import cat.tiki.tikiadapter.TikiBaseModel

/**
 * KotlinBoxHeader
 */
data class KotlinBoxHeader(override var layoutId: Int = 0,
                           override var column: Int = 1,
                           val title: String) : TikiBaseModel(column, layoutId), Parcelable {

    // Written by hand: the Parcelize compiler plugin does not run in this build.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match createFromParcel, which reads layoutId, column and then title
        // by position.
        parcel.writeInt(layoutId)
        parcel.writeInt(column)
        parcel.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<KotlinBoxHeader> {
        override fun createFromParcel(parcel: Parcel): KotlinBoxHeader {
            // The title is read with !!, so a parcel whose title slot holds null throws here.
            return KotlinBoxHeader(parcel.readInt(), parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<KotlinBoxHeader?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Models one waterflow card: layout id, column span, width, height and the user and cover strings
 * shown on it. It passes column and layoutId up to TikiBaseModel and implements Parcelable so that
 * KotlinDataObj can write its list item by item. The write and read order of its nine fields must
 * stay identical on both sides.
 */
package com.obvono.biz.show.kotlin.waterflow

import android.os.Parcel
import android.os.Parcelable
import cat.tiki.tikiadapter.TikiBaseModel

class KotlinWaterflow(override var layoutId: Int = 0,
                      override var column: Int = 1,
                      override var width: Float,
                      override var height: Float,
                      val userName: String,
                      var avatar: String,
                      val userComment: String,
                      val cover: String,
                      var simpleAddress4Show: String): TikiBaseModel(column, layoutId), Parcelable {

    /**
     * Each string read uses !!, so a null in any string slot throws here; writeToParcel only
     * writes values from non-null String properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!) {
    }

    /**
     * Order is two ints, two floats, then five strings, matching the constructor above one for
     * one; reordering either side alone shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(layoutId)
        parcel.writeInt(column)
        parcel.writeFloat(width)
        parcel.writeFloat(height)
        parcel.writeString(userName)
        parcel.writeString(avatar)
        parcel.writeString(userComment)
        parcel.writeString(cover)
        parcel.writeString(simpleAddress4Show)
    }

    companion object CREATOR : Parcelable.Creator<KotlinWaterflow> {
        override fun createFromParcel(parcel: Parcel): KotlinWaterflow {
            return KotlinWaterflow(parcel)
        }

        override fun newArray(size: Int): Array<KotlinWaterflow?> {
            return arrayOfNulls(size)
        }
    }

}

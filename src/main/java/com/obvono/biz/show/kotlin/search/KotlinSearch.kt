/*
 * Holds one search result card that doubles as a Tiki adapter item, passing column and layoutId up
 * to TikiBaseModel so the adapter can choose the item layout and span. It is sent through a Parcel
 * by writing its constructor fields in a fixed order that CREATOR reads back in the same order.
 */
package com.obvono.biz.show.kotlin.search

import android.os.Parcel
import android.os.Parcelable

import cat.tiki.tikiadapter.TikiBaseModel

import com.obvono.biz.resource.entity.Box

data class KotlinSearch(override var layoutId: Int = 0,
                   override var column: Int = 1,
                   override var width: Float,
                   override var height: Float,
                   val name: String,
                   val slogan: String,
                   val headImg: String,
                   val price: Long,
                   val goTo: Box.GoTo) : TikiBaseModel(column, layoutId), Parcelable {

    /**
     * Writes only the constructor fields; margin and rect values that KotlinSearchListActivity
     * sets later are not written, so a recreated item carries only these values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(layoutId)
        parcel.writeInt(column)
        parcel.writeFloat(width)
        parcel.writeFloat(height)
        parcel.writeString(name)
        parcel.writeString(slogan)
        parcel.writeString(headImg)
        parcel.writeLong(price)
        parcel.writeParcelable(goTo, flags)
    }

    companion object CREATOR : Parcelable.Creator<KotlinSearch> {
        /**
         * Reads in exactly the write order; a null string in the parcel makes the `!!` throw a
         * NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): KotlinSearch {
            return KotlinSearch(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readParcelable(KotlinSearch::class.java.classLoader)!!)
        }

        override fun newArray(size: Int): Array<KotlinSearch?> {
            return arrayOfNulls(size)
        }
    }

}

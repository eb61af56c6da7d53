/*
 * Defines a list model that carries a layout id, a column count and a title, hands the first two
 * to TikiBaseModel, and can travel through a Parcel.
 */
package com.obvono.biz.show.kotlin.custom

import android.os.Parcel
import android.os.Parcelable

import cat.tiki.tikiadapter.TikiBaseModel

class KotlinCustomTxt(override var layoutId: Int = 0, override var column: Int = 1, var title: String) : TikiBaseModel(column, layoutId), Parcelable {

    /**
     * The fields are written as layoutId, column, title, and createFromParcel reads them back in
     * that same order, so the two must always change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.layoutId)
        parcel.writeInt(this.column)
        parcel.writeString(this.title)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<KotlinCustomTxt> = object : Parcelable.Creator<KotlinCustomTxt> {
            override fun createFromParcel(source: Parcel): KotlinCustomTxt {
                return KotlinCustomTxt(source.readInt(), source.readInt(), source.readString()!!)
            }

            override fun newArray(size: Int): Array<KotlinCustomTxt?> {
                return arrayOfNulls(size)
            }
        }
    }


}

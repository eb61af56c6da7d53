/*
 * Holds an avatar string and a simple address as a parcelable data class, and declares
 * BaseImgGetter for types that expose a model together with a grid option.
 */
package com.obvono.biz.show.kotlin.demo

import android.os.Parcel
import android.os.Parcelable

import com.obvono.lib.widget.recyclerview.entity.ZZGridOption

data class KotlinModel(var avatar: String, var simpleAddress:String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The fields are written as avatar then simpleAddress, and CREATOR reads them in that order.
     * Its !! throws if either string reads back null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.avatar)
        parcel.writeString(this.simpleAddress)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<KotlinModel> = object : Parcelable.Creator<KotlinModel> {
            override fun createFromParcel(source: Parcel): KotlinModel {
                return KotlinModel(source.readString()!!, source.readString()!!)
            }

            override fun newArray(size: Int): Array<KotlinModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    interface BaseImgGetter {
        val kotlinModel: KotlinModel
        val gridOption: ZZGridOption
    }
}

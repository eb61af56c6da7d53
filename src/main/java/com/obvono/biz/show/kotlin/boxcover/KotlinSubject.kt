/*
 * Moshi-parsed response holding a KotlinSubjectData and a success flag, made Parcelable by hand so
 * it can travel between components; the write order is what the creator reads back.
 */
package com.obvono.biz.show.kotlin.boxcover

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)   // 注解
data class KotlinSubject(
    val data: KotlinSubjectData,  // 包含List的Obj
    val success: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The nested data is written first, and createFromParcel reads it first, so these two
        // steps must stay in the same order.
        data.writeToParcel(parcel, 0)
        parcel.writeInt(if (success) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<KotlinSubject> {
        override fun createFromParcel(parcel: Parcel): KotlinSubject {
            // Reads the nested data, then one int; any non-zero int means success is true.
            return KotlinSubject(KotlinSubjectData.CREATOR.createFromParcel(parcel), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<KotlinSubject?> {
            return arrayOfNulls(size)
        }
    }
}

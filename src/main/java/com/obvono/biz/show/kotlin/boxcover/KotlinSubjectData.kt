/*
 * KotlinSubjectData holds a list of KotlinBoxCover plus an isShow flag and writes itself to a
 * Parcel by hand. It writes the list length, then each cover, then the flag. The creator reads
 * them back in the same order.
 */
package com.obvono.biz.show.kotlin.boxcover

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

// 这个类 如果不想让别人继承，略去open
data class KotlinSubjectData(
    val boxCovers: MutableList<KotlinBoxCover> = mutableListOf(),
    val isShow: Boolean                             // var 可改变值，val不可改变值
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the length first so the reader knows how many covers follow.
        parcel.writeInt(boxCovers.size)
        boxCovers.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(if (isShow) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<KotlinSubjectData> {
        override fun createFromParcel(parcel: Parcel): KotlinSubjectData {
            // 先读数量，再逐个读出元素
            var size = parcel.readInt()
            // A negative count here makes the ArrayList constructor throw an
            // IllegalArgumentException.
            val list = ArrayList<KotlinBoxCover>(size)
            // Counts down to zero. For size 2 it reads two covers and then the flag, and for size
            // 0 the list stays empty.
            while (size != 0) {
                list.add(KotlinBoxCover.CREATOR.createFromParcel(parcel))
                size--
            }
            // The flag comes after every cover, so it is read only once the list is complete.
            return KotlinSubjectData(list, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<KotlinSubjectData?> {
            return arrayOfNulls(size)
        }
    }
}

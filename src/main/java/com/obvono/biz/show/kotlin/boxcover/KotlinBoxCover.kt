package com.obvono.biz.show.kotlin.boxcover

import android.os.Parcel
import android.os.Parcelable

import cat.tiki.tikiadapter.TikiBaseModel

/**
 * One box cover of the /app/subject answer (its boxCovers). width and height are the head image's
 * own size; the inherited imgWidth and imgHeight are the size it is shown at (setImgParams).
 */
data class KotlinBoxCover(override var layoutId: Int = 0,
                          override var column: Int = 1,
                          override var width: Float = 0f,
                          override var height: Float = 0f,
                          val name: String? = null,
                          val slogan: String? = null,
                          val headImg: String? = null) : TikiBaseModel(layoutId, column), Parcelable {

    /**
     * The write order must match createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(layoutId)
        parcel.writeInt(column)
        parcel.writeFloat(width)
        parcel.writeFloat(height)
        parcel.writeString(name)
        parcel.writeString(slogan)
        parcel.writeString(headImg)
        parcel.writeInt(imgWidth)
        parcel.writeInt(imgHeight)
    }

    companion object CREATOR : Parcelable.Creator<KotlinBoxCover> {
        override fun createFromParcel(parcel: Parcel): KotlinBoxCover {
            return KotlinBoxCover(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()).apply {
                imgWidth = parcel.readInt()
                imgHeight = parcel.readInt()
            }
        }

        override fun newArray(size: Int): Array<KotlinBoxCover?> {
            return arrayOfNulls(size)
        }
    }
}

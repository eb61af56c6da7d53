/*
 * Wraps a KotlinModel as a grid entity so it can be a list row, and exposes the model and its grid
 * option through BaseImgGetter.
 */
package com.obvono.biz.show.kotlin.demo

import android.os.Parcel
import android.os.Parcelable

import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption

class KotlinListWrapper(override val kotlinModel: KotlinModel) : ZZGridEntity(), KotlinModel.BaseImgGetter {
    override val gridOption: ZZGridOption = option

    /**
     * Only the model is written, and CREATOR rebuilds the wrapper from the model alone, so the
     * grid option does not travel through the parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        kotlinModel.writeToParcel(parcel, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KotlinListWrapper> = object : Parcelable.Creator<KotlinListWrapper> {
            override fun createFromParcel(source: Parcel): KotlinListWrapper = KotlinListWrapper(KotlinModel.CREATOR.createFromParcel(source))

            override fun newArray(size: Int): Array<KotlinListWrapper?> = arrayOfNulls(size)
        }
    }
}

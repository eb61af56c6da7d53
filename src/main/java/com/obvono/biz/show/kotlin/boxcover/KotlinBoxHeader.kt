package com.obvono.biz.show.kotlin.boxcover

import android.os.Parcelable
import cat.tiki.tikiadapter.TikiBaseModel
import kotlinx.android.parcel.Parcelize

/**
 * KotlinBoxHeader
 */
@Parcelize
data class KotlinBoxHeader(override var layoutId: Int = 0,
                           override var column: Int = 1,
                           val title: String) : TikiBaseModel(column, layoutId), Parcelable

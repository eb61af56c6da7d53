/*
 * Parcelable grid entity for one goods option row: image, key label and name. initFields must run
 * before display. It appends a full-width colon to the key when one is missing, copies img into
 * imgShow, and sets the row layout with a span of 1. The parcel holds the parent's data, then the
 * four strings, and the Parcel constructor reads them back in that same order.
 */
package com.obvono.biz.order.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.obvono.biz.order.R;
import com.obvono.lib.common.utils.StringUtils;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

@Keep
public class OrderGoodsOption extends ZZGridEntity {
    public String img;
    public String key;
    public String name;

    private String imgShow;

    public String getImgShow() {
        return imgShow;
    }

    public void initFields() {
        // The contains check keeps repeated calls from adding a second colon; a null key throws a
        // NullPointerException here.
        if (!this.key.contains("：")) {
            this.key = StringUtils.concat(this.key, "：");
        }
        imgShow = this.img;
        this.option.setLayoutId(R.layout.biz_order_item_orderlist_option).setSpanSize(1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent data goes first, matching super(in) being called first in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.img);
        dest.writeString(this.key);
        dest.writeString(this.name);
        dest.writeString(this.imgShow);
    }

    public OrderGoodsOption() {
    }

    protected OrderGoodsOption(Parcel in) {
        super(in);
        this.img = in.readString();
        this.key = in.readString();
        this.name = in.readString();
        // imgShow travels in the parcel, so a rebuilt copy keeps it without calling initFields
        // again.
        this.imgShow = in.readString();
    }

    public static final Parcelable.Creator<OrderGoodsOption> CREATOR = new Parcelable.Creator<OrderGoodsOption>() {
        @Override
        public OrderGoodsOption createFromParcel(Parcel source) {
            return new OrderGoodsOption(source);
        }

        @Override
        public OrderGoodsOption[] newArray(int size) {
            return new OrderGoodsOption[size];
        }
    };
}

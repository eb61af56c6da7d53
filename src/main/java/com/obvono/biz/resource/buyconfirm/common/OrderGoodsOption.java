/*
 * Models one selectable entry of a purchase spec choice as a grid entity that fastjson can build
 * and Android can parcel. initFields normalizes key and copies img into imgShow. desc is skipped
 * by fastjson serialization and is not carried in the Parcel either.
 */
package com.obvono.biz.resource.buyconfirm.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.lib.sdk.entity.ZZEntityInitializer;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

/**
 * OrderGoodsOption 购买规格选择中的项目
 */
public class OrderGoodsOption extends ZZGridEntity implements ZZEntityInitializer {
    public String img;
    public @JSONField(serialize = false)
    String desc;                         //不参与序列化的属性
    public String key;
    public String name;

    private String imgShow;

    public String getImgShow() {
        return imgShow;
    }

    @Override
    public void initFields() {
        // Appends a full-width colon only when key contains none, so "Size" becomes "Size：" and a
        // second call leaves it unchanged; key must be non-null here.
        if ( !key.contains("：")) {
            key = StringUtils.append(key, "：");
        }

        this.imgShow = img;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass state comes first on both write and read, and the remaining fields follow in
        // the same order in the Parcel constructor.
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

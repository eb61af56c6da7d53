/*
 * Holds one platform's share payload: description, title, links, image link and a mini program
 * path. It is filled from a fastjson object or restored from a Parcel. ShareContentWrapper builds
 * one for each platform from nested JSON. The optional ShareSetup is attached afterwards through
 * its setter, because the JSON constructor never reads it. Writing to and reading from the Parcel
 * must use the same field order, with the ShareSetup last.
 */
package com.obvono.android.lib_share.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

public class ShareContent implements Parcelable {

    public String description;
    public String imageLink;
    public String link;
    public String platform;
    public String share;
    public String title;
    public String wechatMiniProgramPath;

    private ShareSetup mShareSetup;

    public ShareSetup getShareSetup() {
        return mShareSetup;
    }

    public void setShareSetup(ShareSetup shareSetup) {
        mShareSetup = shareSetup;
    }

    /**
     * A null object leaves every field null instead of failing. Keys that are missing also come
     * back as null from getString.
     */
    public ShareContent(JSONObject jsonObject) {

        if (jsonObject == null) {
            return;
        }

        description = jsonObject.getString("description");
        imageLink = jsonObject.getString("imageLink");
        link = jsonObject.getString("link");
        platform = jsonObject.getString("platform");
        share = jsonObject.getString("share");
        title = jsonObject.getString("title");
        wechatMiniProgramPath = jsonObject.getString("wechatMiniProgramPath");

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        dest.writeString(this.imageLink);
        dest.writeString(this.link);
        dest.writeString(this.platform);
        dest.writeString(this.share);
        dest.writeString(this.title);
        dest.writeString(this.wechatMiniProgramPath);
        // Written last, so a null setup goes in as a null parcelable and comes back as null.
        dest.writeParcelable(this.mShareSetup, flags);
    }

    public ShareContent() {
    }

    protected ShareContent(Parcel in) {
        this.description = in.readString();
        this.imageLink = in.readString();
        this.link = in.readString();
        this.platform = in.readString();
        this.share = in.readString();
        this.title = in.readString();
        this.wechatMiniProgramPath = in.readString();
        // Passes ShareSetup's class loader so that its CREATOR can be found while unparceling the
        // nested object.
        this.mShareSetup = in.readParcelable(ShareSetup.class.getClassLoader());
    }

    public static final Parcelable.Creator<ShareContent> CREATOR = new Parcelable.Creator<ShareContent>() {
        @Override
        public ShareContent createFromParcel(Parcel source) {
            return new ShareContent(source);
        }

        @Override
        public ShareContent[] newArray(int size) {
            return new ShareContent[size];
        }
    };
}

/*
 * HomeCommentCacheModel pairs a cache url with an md5 string and can travel in a Parcel.
 * writeToParcel and the Parcel constructor both handle cacheUrl and then md5, and CREATOR calls
 * that constructor.
 */
package com.obvono.biz.show.common.entity.mainhome;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeCommentCacheModel implements Parcelable {

    public String cacheUrl;
    public String md5;

    public HomeCommentCacheModel(String cacheUrl, String md5) {
        this.cacheUrl = cacheUrl;
        this.md5=md5;
    }
    public HomeCommentCacheModel() {
    }

    
    public int describeContents() {
        return 0;
    }

    
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cacheUrl);
        dest.writeString(this.md5);
    }

    protected HomeCommentCacheModel(Parcel in) {
        this.cacheUrl = in.readString();
        this.md5 = in.readString();
    }

    public static final Creator<HomeCommentCacheModel> CREATOR = new Creator<HomeCommentCacheModel>() {
        public HomeCommentCacheModel createFromParcel(Parcel source) {
            return new HomeCommentCacheModel(source);
        }

        public HomeCommentCacheModel[] newArray(int size) {
            return new HomeCommentCacheModel[size];
        }
    };
}

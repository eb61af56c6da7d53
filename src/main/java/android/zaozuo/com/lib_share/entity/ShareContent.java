/*
 * Holds one platform's share fields (description, image link, link, platform, share and title). An
 * instance is built either from a fastjson object or from a Parcel, so it can travel inside a
 * ShareContentWrapper between activities. ShareActivity reads title, description, imageLink and
 * link; only description and imageLink are used for Weibo.
 */
package android.zaozuo.com.lib_share.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

/**
 * Description: 分享的内容包装
 */
@Keep
public class ShareContent implements Parcelable {
    public String description;
    public String imageLink;
    public String link;
    public String platform;
    public String share;
    public String title;

    public ShareContent(JSONObject json) {
        // A null JSON object leaves every field null; any missing key also yields null.
        if (json != null) {
            this.description = json.getString("description");
            this.imageLink = json.getString("imageLink");
            this.link = json.getString("link");
            this.platform = json.getString("platform");
            this.share = json.getString("share");
            this.title = json.getString("title");
        }
    }

    /**
     * Leaves all fields null; the fields are meant to be filled in directly.
     */
    public ShareContent() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in ShareContent(Parcel), or the fields come
        // back swapped.
        dest.writeString(this.description);
        dest.writeString(this.imageLink);
        dest.writeString(this.link);
        dest.writeString(this.platform);
        dest.writeString(this.share);
        dest.writeString(this.title);
    }

    /**
     * Required by Parcelable so Parcel.readParcelable can rebuild instances.
     */
    public static final Creator<ShareContent> CREATOR = new Creator<ShareContent>() {
        public ShareContent createFromParcel(Parcel source) {
            return new ShareContent(source);
        }

        public ShareContent[] newArray(int size) {
            return new ShareContent[size];
        }
    };

    /**
     * Reads the six strings in exactly the order writeToParcel wrote them.
     */
    protected ShareContent(Parcel in) {
        this.description = in.readString();
        this.imageLink = in.readString();
        this.link = in.readString();
        this.platform = in.readString();
        this.share = in.readString();
        this.title = in.readString();
    }
}

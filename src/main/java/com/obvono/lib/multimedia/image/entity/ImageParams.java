/*
 * Describes one grid item, an image or a video with its size, upload name, compressed path,
 * captions and on-screen rectangle, that can travel between components as a Parcel and be written
 * as JSON. Fields marked serialize=false are left out of JSON, and OSSFileName is written under
 * the key md5. The Parcel constructor and writeToParcel must read and write the same fields in the
 * same order, after the superclass's own data. subTitle and locRect are not parceled.
 */
package com.obvono.lib.multimedia.image.entity;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

import java.util.ArrayList;
import java.util.List;

public class ImageParams extends ZZGridEntity implements Parcelable {
    /**
     * 图片链接
     */
    @JSONField(serialize = false)
    public String imageUrl;

    /**
     * Width and height have no serialize=false flag, so they go into JSON output, and they are
     * parceled right after imageUrl.
     */
    public int width;
    public int height;
    /* 视频地址*/
    @JSONField(serialize = false)
    public String videoUrl;
    /* 是否选中 */
    @JSONField(serialize = false)
    public boolean selected;
    /* 上传到OOS服务器的文件名，由OOS服务器生成的MD5文件名 */
    @JSONField(name = "md5")
    public String OSSFileName;
    /* 压缩后图片的path */
    @JSONField(serialize = false)
    public String scalImagePath;
    /* 方向 */
    @JSONField(serialize = false)
    public int orientation;
    /**
     * Set only through setTitleAndDesc, which ignores null or empty values.
     */
    @JSONField(serialize = false)
    public String senderName;
    /**
     * Set by setTitleAndDesc, which skips empty input, or by setTitle, which stores any value
     * including null.
     */
    @JSONField(serialize = false)
    public String text;

    /* 展示的时候是标题 */
    @JSONField(serialize = false)
    public String subTitle;

    /* 图片类型 */
    @JSONField(serialize = false)
    public int type = Type.NORMAL;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Leaves out orientation, senderName, text, subTitle, type and locRect, so two instances that
     * differ only in those print the same.
     */
    @Override
    public String toString() {
        return "ImageParams{" +
                "imageUrl='" + imageUrl + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", videoUrl='" + videoUrl + '\'' +
                ", selected=" + selected +
                ", OSSFileName='" + OSSFileName + '\'' +
                ", scalImagePath='" + scalImagePath + '\'' +
                '}';
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. subTitle and locRect are not in
     * the Parcel, so a rebuilt instance has them null.
     */
    protected ImageParams(Parcel in) {
        super(in);
        imageUrl = in.readString();
        width = in.readInt();
        height = in.readInt();
        videoUrl = in.readString();
        selected = in.readByte() != 0;
        OSSFileName = in.readString();
        scalImagePath = in.readString();
        orientation = in.readInt();
        senderName = in.readString();
        text = in.readString();
        type = in.readInt();
    }

    /**
     * type keeps its default NORMAL here. The other constructors delegate to this one.
     */
    public ImageParams(String imageUrl, int width, int height, String videoUrl) {
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
        this.videoUrl = videoUrl;
    }

    /**
     * Returns a new, empty list on every call.
     */
    public static List<ImageParams> getDatas() {
        List<ImageParams> images = new ArrayList<>();
        return images;
    }

    public ImageParams(String imageUrl, int width, int height) {
        this(imageUrl, width, height, null);
    }

    public void setSubTitle(String title) {
        this.subTitle = title;
    }

    /**
     * The given type replaces NORMAL after delegation, for example Type.LOADING for a placeholder
     * item.
     */
    public ImageParams(String imageUrl, int width, int height, int type) {
        this(imageUrl, width, height, null);
        setType(type);
    }

    /**
     * Null or empty arguments keep the previous value, so a caller can update only one of the two
     * captions without clearing the other.
     */
    public void setTitleAndDesc(String senderName, String text) {
        if (!TextUtils.isEmpty(senderName)) {
            this.senderName = senderName;
        }
        if (!TextUtils.isEmpty(text)) {
            this.text = text;
        }
    }

    public void setTitle(String text) {
        this.text = text;
    }

    @JSONField(serialize = false)
    public Rect locRect;

    /**
     * A null rect becomes a zero-size rectangle at the centre of the app area. For example, an app
     * area of 1080 by 1920 gives Rect(540, 960, 540, 960).
     */
    public void setLocRect(Rect rect) {
        if (rect != null) {
            locRect = rect;
        } else {
            int width = (int) (DevicesUtils.getAppWidth(ProxyFactory.getContext()) / 2f);
            int height = (int) (DevicesUtils.getAppHeight(ProxyFactory.getContext()) / 2f);
            locRect = new Rect(width + 0, height + 0, width + 0, height + 0);
        }
    }

    public Rect getLocRect() {
        return locRect;
    }

    /**
     * The superclass writes first, then these fields in the order the Parcel constructor reads
     * them. Changing either side alone corrupts every field after the change.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(imageUrl);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(videoUrl);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(OSSFileName);
        dest.writeString(scalImagePath);
        dest.writeInt(orientation);
        dest.writeString(senderName);
        dest.writeString(text);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ImageParams> CREATOR = new Parcelable.Creator<ImageParams>() {
        @Override
        public ImageParams createFromParcel(Parcel in) {
            return new ImageParams(in);
        }

        @Override
        public ImageParams[] newArray(int size) {
            return new ImageParams[size];
        }
    };

    /**
     * NORMAL is the default type for every instance. LOADING can only be set through the int-type
     * constructor or setType.
     */
    public static class Type {
        public static final int NORMAL = 101;
        public static final int LOADING = 102;
    }
}

/*
 * Describes one pop-up layer: its image or web-view content, its jump target, size, priority and
 * display rules. It is filled from JSON, except for the fields marked deserialize false. It is
 * passed between components as a Parcelable, with versionInfo carried as a JSON string. canShowNow
 * decides whether the layer may appear now, using the forced-update flag, the show status and last
 * show time held by LayerManager, endTime and timeGap. compareTo orders layers by ascending
 * priority.
 */
package com.obvono.android.universallayer;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.android.universallayer.manager.LayerManager;
import com.obvono.lib.utils.date.DateTimeUtils;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.version.manager.VersionInfo;

public class LayerInfo implements Parcelable, Comparable {
    //更新版本信息
    public static final String TYPE_UPDATE_VERSION = "UPDATE_VERSION";
    //用户引导信息
    public static final String TYPE_USER_GUIDE_V4 = "USER_GUIDE_V4";

    //版本更新详情对象
    @JSONField(deserialize = false)
    public VersionInfo versionInfo;

    public String name;         //弹层名称
    public String md5;          //图片链接的md5，用来检测图片没有变化
    public String id;           //每个弹层的唯一id
    public boolean isShow;      //false-关闭，true-打开
    /**
     * Compared against TYPE_UPDATE_VERSION and TYPE_USER_GUIDE_V4 to pick out those special layer
     * kinds.
     */
    public String uniqueIdentification;
    public int refType;         //跳转链接类型
    public int refId;           //跳转的id
    public String refUrl;       //跳转的网页链接类型
    public int width;
    public int height;

    public String webViewAlertUrl;  //网页弹层的链接
    public float webViewScale;      //网页弹层的缩放的比例
    /**
     * Compared with currentRealTimeMillis in canShowNow, so it is read as milliseconds; a value of
     * 0 makes every layer count as expired.
     */
    public double endTime;          //到期时间
    public String thirdUrl;         //第三方跳转链接

    /**
     * The minimum gap in seconds between two shows; canShowNow divides the elapsed milliseconds by
     * 1000 before comparing against it.
     */
    public long timeGap;   //两次弹出弹层之间的时间间隔

    public boolean needLogin;//是否需要登录才能进行展示

    public int priority;//弹层的优先级别

    public String color;//弹层的背景颜色

    @JSONField(deserialize = false)    //false表示json不解析这个字段
    public boolean canAddToMainController = true;//默认为true

    @JSONField(deserialize = false)
    public boolean onlyAddToMainController = false;//只追加到通用弹层的队列中，不显示

    @JSONField(deserialize = false)
    public boolean continuousPopUp = false;//连续弹窗的标志位


    public LayerInfo() {
    }

    /**
     * Fills only the web-view URL and the scale from the two arguments; every other field keeps
     * its default.
     */
    public LayerInfo(String reasonAfterSales, float reasonAfterSalesPercent) {
        this.webViewAlertUrl = reasonAfterSales;
        this.webViewScale = reasonAfterSalesPercent;
    }

    /**
     * Read order must match writeToParcel exactly. versionInfo is parcelled as a JSON string.
     */
    protected LayerInfo(Parcel in) {
        md5 = in.readString();
        id = in.readString();
        // Each boolean travels as one byte, where any nonzero byte means true.
        isShow = in.readByte() != 0;
        refType = in.readInt();
        refId = in.readInt();
        refUrl = in.readString();
        width = in.readInt();
        height = in.readInt();
        needLogin = in.readByte() != 0;
        webViewAlertUrl = in.readString();
        webViewScale = in.readFloat();
        timeGap = in.readLong();
        endTime = in.readDouble();
        canAddToMainController = in.readByte() != 0;
        onlyAddToMainController = in.readByte() != 0;
        continuousPopUp = in.readByte() != 0;
        name = in.readString();
        uniqueIdentification = in.readString();
        thirdUrl = in.readString();
        priority = in.readInt();
        color = in.readString();
        // A null string means no versionInfo was written; otherwise versionInfo is rebuilt from
        // the JSON.
        String versionJson = in.readString();
        versionInfo = versionJson == null ? null : JSON.parseObject(versionJson, VersionInfo.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(md5);
        dest.writeString(id);
        dest.writeByte((byte) (isShow ? 1 : 0));
        dest.writeInt(refType);
        dest.writeInt(refId);
        dest.writeString(refUrl);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeByte((byte) (needLogin ? 1 : 0));
        dest.writeString(webViewAlertUrl);
        dest.writeFloat(webViewScale);
        dest.writeLong(timeGap);
        dest.writeDouble(endTime);
        dest.writeByte((byte) (canAddToMainController ? 1 : 0));
        dest.writeByte((byte) (onlyAddToMainController ? 1 : 0));
        dest.writeByte((byte) (continuousPopUp ? 1 : 0));
        dest.writeString(name);
        dest.writeString(uniqueIdentification);
        dest.writeString(thirdUrl);
        dest.writeInt(priority);
        dest.writeString(color);
        // A null versionInfo is written as a null string, so the reading constructor can restore
        // it as null.
        dest.writeString(versionInfo == null ? null : JSON.toJSONString(versionInfo));
    }

    /**
     * The framework looks up this field by name to rebuild instances, for example when LayerDialog
     * reads its arguments.
     */
    public static final Creator<LayerInfo> CREATOR = new Creator<LayerInfo>() {
        @Override
        public LayerInfo createFromParcel(Parcel in) {
            return new LayerInfo(in);
        }

        @Override
        public LayerInfo[] newArray(int size) {
            return new LayerInfo[size];
        }
    };

    public boolean isValid() {
        return true;
    }

    public boolean isUserGuide() {
        return TYPE_USER_GUIDE_V4.equals(uniqueIdentification);
    }

    public boolean isUpdateVersion() {
        return TYPE_UPDATE_VERSION.equals(uniqueIdentification);
    }

    /**
     * For web layers it returns 1 divided by webViewScale, and a non-positive scale is first reset
     * to 1 and saved in the field; for example, a scale of 0.5 gives 2. Other layers return
     * height/width, so 600 high by 400 wide gives 1.5. If either size is zero the result is 1.
     */
    public float getScale() {
        float scale = 1;
        if (StringUtils.isNotEmpty(webViewAlertUrl)) {
            if (webViewScale <= 0) {
                webViewScale = 1;
            }
            scale = 1 / webViewScale;
        } else if (height != 0 && width != 0) {
            scale = 1f * height / width;
        }
        return scale;
    }

    /**
     * 判断当前的弹层是否可以现实
     *
     * @return true-立即展示，false-不允许展示
     */
    public boolean canShowNow() {

        //如果是更新弹层，获取强制更新的状态
        if (versionInfo != null && versionInfo.forceUpdate) {
            // A forced update skips every other check, including the shown status and endTime.
            return true;
        }

        //根据每个对象的状态值
        boolean showStatus = LayerManager.getShowStatus(this);
        // LayerManager remembers that a layer was already shown; LayerDialog sets this when it
        // opens, and such a layer is not shown again.
        if (showStatus) {
            if (LogUtils.DEBUG) {
                LogUtils.d("弹层已经弹出过，不再显示，layerInfo:" + toString());
            }
            return false;
        }

        long currentTime = DateTimeUtils.currentRealTimeMillis();
        long showLayerTime = LayerManager.getShowLayerTime();
        // Expiry is checked before the first-show shortcut, so an expired layer is refused even
        // when no layer has been shown yet.
        if (currentTime > endTime) {
            if (LogUtils.DEBUG) {
                LogUtils.d("弹层已经过期，不再显示，layerInfo:" + toString());
            }
            return false;
        }

        // A non-positive last show time means no layer has been shown yet, so no gap applies.
        if (showLayerTime <= 0) {
            if (LogUtils.DEBUG) {
                LogUtils.d("第一次弹出弹层，立即弹出");
            }
            return true;
        }

        // Elapsed whole seconds since the last show, truncated; for example, 90500 ms gives 90,
        // which passes a timeGap of 90 but not one of 91.
        long offset = (currentTime - showLayerTime) / 1000;

        if (offset >= timeGap) {
            if (LogUtils.DEBUG) {
                LogUtils.d("弹层间隔时间符合要求，立即弹出", "offset:" + offset, "timeGap:" + timeGap);
            }
            return true;
        } else {
            if (LogUtils.DEBUG) {
                LogUtils.d("弹层不符合弹出条件", "offset:" + offset, "timeGap:" + timeGap);
            }
            return false;
        }
    }

    @Override
    public int compareTo(Object o) {
        LayerInfo info = (LayerInfo) o;
        // Sorts in ascending priority, so lower priorities come first; passing anything that is
        // not a LayerInfo throws ClassCastException from the cast.
        return priority > info.priority ? 1 : priority < info.priority ? -1 : 0;
    }
}

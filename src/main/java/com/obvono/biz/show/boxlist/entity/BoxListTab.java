/*
 * Models a tab or tag entry as parsed from JSON, with layout options inherited from ZZGridEntity.
 * initFields derives paramsId from paperId or refId. hasNew combines the server's "new" flag with
 * a stored time and click status in shared preferences, keyed by the tab id. The class is
 * Parcelable, and writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.obvono.biz.show.boxlist.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.sdk.entity.ZZEntityInitializer;
import com.obvono.lib.utils.io.SP;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

import java.util.List;

/**
 * Description:tab索引标题
 */
public class BoxListTab extends ZZGridEntity implements Parcelable, ZZEntityInitializer {
    public static final Parcelable.Creator<BoxListTab> CREATOR = new Parcelable.Creator<BoxListTab>() {
        @Override
        public BoxListTab createFromParcel(Parcel source) {
            return new BoxListTab(source);
        }

        @Override
        public BoxListTab[] newArray(int size) {
            return new BoxListTab[size];
        }
    };
    public boolean hasNew;//标签的New是否显示
    public String hasNewTime;
    public boolean selected;
    public boolean hasTip;//是否展示提示 true：展示 false：不展示
    public String hasTipCont;//提示内容
    public String id;// id
    public String tagId;// id

    public String name;// 标题
    public boolean show;// 是否显示
    public int boxCount;//当前标签下盒子总量

    private int paperId;// id
    public int refId;// id

    @JSONField(deserialize = false)
    public int count;//tab个数

    @JSONField(deserialize = false)
    public int paramsId;//paperId不为0时取paperId，否则取refId
    @JSONField(deserialize = false)

    public byte tabType;//tab类型
    public static final byte TAB_TYPE_TOPIC = 1;
    public static final byte TAB_TYPE_INDEX = 2;

    /**
     * A non-zero paperId takes priority. For example, paperId 0 and refId 12 give paramsId 12,
     * while paperId 5 gives 5. This must run after parsing, or paramsId stays 0.
     */
    @Override
    public void initFields() {
        if (paperId != 0) {
            paramsId = paperId;
        } else {
            paramsId = refId;
        }
    }

    /**
     * Built from id and paramsId, so it depends on initFields having already run.
     */
    public String getUniqueId() {
        return StringUtils.append(id, "-", String.valueOf(paramsId));
    }

    public void setPaperId(int id) {
        this.paperId = id;
    }

    public String toUniqueString() {
        return String.valueOf(paramsId);
    }


    /**
     * 判断对应接口的tab是否有 new
     * 1、先判断缓存的tab时间是否与对应 tab 时间是否相同
     * 1.1 时间一致判断是否new是否已经被点击
     *
     * @return 是否有 new
     */
    public boolean hasNew() {

        boolean hasNew = false;
        if (this.hasNew) {
            String hasNewTimeFromDisk = getHasNewTimeFromDisk();
            if (TextUtils.isEmpty(hasNewTimeFromDisk) || !hasNewTimeFromDisk.equals(hasNewTime)) {//磁盘中内容为null或者磁盘时间与拉取时间不一致 -> 标记有new
                hasNew = true;
                setHasNewClickStatusToDisk(false);//new信息自动设置为未点击
            } else if (hasNewTimeFromDisk.equals(hasNewTime)) {//接口获取与磁盘取值相同
                if (!getHasNewClickStatusFromDisk()) {//未点击 -> 标记有new
                    hasNew = true;
                }
            }
        }
        return hasNew;
    }

    /**
     * 获取磁盘中new 点击状态
     *
     * @return New点击状态
     */
    private boolean getHasNewClickStatusFromDisk() {
        // The preference key embeds the tab id, so tabs sharing an id share their click and time
        // state.
        String key = String.format(PREFERENCE_KEY_HAS_NEW_CLICK, id);
        return SP.getInstance(ProxyFactory.getProxy().getContext()).getBoolean(key, false);
    }

    /**
     * 将new点击状态存入磁盘
     *
     * @param isClick 点击状态
     */
    public void setHasNewClickStatusToDisk(boolean isClick) {
        // Nothing is stored for tabs the server did not flag as new.
        if (!hasNew) {
            return;
        }
        String key = String.format(PREFERENCE_KEY_HAS_NEW_CLICK, id);
        SP.getInstance(ProxyFactory.getProxy().getContext()).commit(key, isClick);

    }

    /**
     * 获取磁盘中记录的new时间
     *
     * @return New时间
     */
    private String getHasNewTimeFromDisk() {
        String key = String.format(PREFERENCE_KEY_HAS_NEW_TIME, id);
        return SP.getInstance(ProxyFactory.getProxy().getContext()).getString(key, null);
    }

    /**
     * 将时间记录
     */
    public void setHasNewTimeToDisk() {
        String key = String.format(PREFERENCE_KEY_HAS_NEW_TIME, id);
        SP.getInstance(ProxyFactory.getProxy().getContext()).commit(key, hasNewTime);
    }

    private static final String PREFERENCE_KEY_HAS_NEW_CLICK = "tabInfo_hasNewClick_%s";
    private static final String PREFERENCE_KEY_HAS_NEW_TIME = "tabInfo_hasNewTime_%s";

    @Override
    public String toString() {
        return "TabInfo{" +
                "hasNew=" + hasNew +
                ", hasNewTime='" + hasNewTime + '\'' +
                ", selected='" + selected + '\'' +
                ", hasTip=" + hasTip +
                ", hasTipCont='" + hasTipCont + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", paperId=" + paperId +
                ", refId=" + refId +
                ", tagId='" + tagId + '\'' +
                ", paramsId=" + paramsId +
                ", tabType=" + tabType +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as single bytes, 1 for true, and read back as any non-zero value.
        dest.writeByte(this.hasNew ? (byte) 1 : (byte) 0);
        dest.writeString(this.hasNewTime);
        dest.writeByte(this.hasTip ? (byte) 1 : (byte) 0);
        dest.writeString(this.hasTipCont);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.paperId);
        dest.writeInt(this.refId);
        dest.writeString(this.tagId);
        dest.writeInt(this.paramsId);
        dest.writeByte(this.tabType);
    }

    public BoxListTab() {
    }

    protected BoxListTab(Parcel in) {
        this.hasNew = in.readByte() != 0;
        this.hasNewTime = in.readString();
        this.hasTip = in.readByte() != 0;
        this.hasTipCont = in.readString();
        this.id = in.readString();
        this.name = in.readString();
        this.paperId = in.readInt();
        this.refId = in.readInt();
        this.tagId = in.readString();
        this.paramsId = in.readInt();
        this.tabType = in.readByte();
    }

    public interface BoxListTabGetter {
        List<BoxListTab> getBoxListTabs();
    }
}

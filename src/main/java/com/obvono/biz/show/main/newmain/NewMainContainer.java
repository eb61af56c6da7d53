/*
 * Describes one bottom navigation tab: its icons, name, type, ids, and whether it carries a "new"
 * badge or a tip. The badge decision compares the server's hasNewTime with a timestamp and a click
 * flag that are persisted through SP under keys built from the tab id. The class is Parcelable so
 * tab lists can pass through Bundles, and Cloneable for field-by-field copies.
 */
package com.obvono.biz.show.main.newmain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.io.SP;
import com.obvono.lib.utils.text.StringUtils;

/**
 * <p/>
 * Description: 底部TabIndicator
 */
public class NewMainContainer implements Parcelable, Cloneable {

    /**
     * Delegates to the protected Parcel constructor, which reads fields in the same order that
     * writeToParcel writes them.
     */
    public static final Creator<NewMainContainer> CREATOR = new Creator<NewMainContainer>() {
        @Override
        public NewMainContainer createFromParcel(Parcel in) {
            return new NewMainContainer(in);
        }

        @Override
        public NewMainContainer[] newArray(int size) {
            return new NewMainContainer[size];
        }
    };

    /**
     * 首页
     */
    public final static String INDEX = "index";

    /**
     * 分类
     */
    public final static String CATEGORY = "category";

    /**
     * 购物车
     */
    public final static String CART = "cart";

    /**
     * 我
     */
    public final static String ME = "me";

    /**
     * 专题列表
     */
    public final static String TOPIC = "tag";

    /**
     * The %s is filled with the tab id, so each tab gets its own click and time entries; a null id
     * formats as "null", so all tabs without an id share one entry.
     */
    private static final String hasNewClickKey = "maintab_hasNewClick_%s"; //保存是否已经点击过新消息
    private static final String hasNewTimeKey = "maintab_hasNewTime_%s";  //保存底部新状态消息的时间戳


    /**
     * 未选中的Icon
     */
    public String iconNormal;

    /**
     * 选中的Icon
     */
    public String iconSelected;

    /**
     * 名称
     */
    public String name;

    /**
     * 跳转类型
     */
    public String type;

    /**
     * 新的id
     */
    public String id;

    /**
     * 旧id
     */
    public String refId;

    /**
     * 是否新
     */
    public boolean hasNew;

    /**
     * 新状态更新的时间
     */
    public String hasNewTime;

    /**
     * 是否有提示
     */
    public boolean hasTip;

    /**
     * 提示内容
     */
    public String hasTipCont;

    /**
     * 是否是选中Tab
     */
    @JSONField(deserialize = false)
    public boolean selected;

    /**
     * Joins the ids, name, type and both icon values with hyphens, so two tabs with the same
     * display data produce the same string.
     */
    public String toUniqueString() {
        return StringUtils.append(id, "-", refId, "-", name, "-", type, "-", iconNormal, "-", iconSelected);
    }

    /**
     * 是否是购物车Tab
     */
    public boolean isCart() {
        return NewMainContainer.CART.equals(type);
    }

    public boolean needLogin() {
        // A switch on a null String throws NullPointerException, so type must be set before this
        // is called; only ME returns true.
        switch (type) {
            case NewMainContainer.ME:
                return true;
            default:
                return false;
        }
    }

    /**
     * Shows the badge only when the server sets hasNew. It returns true if no time is stored or
     * the stored time differs from hasNewTime, and in that case it also resets the stored click
     * flag to false. If the times match, it returns true only while the tab has not been clicked.
     * Example: the server sends "T1" and nothing is stored, so the result is true; after a caller
     * stores "T1" and records a click, the result is false. This method never writes the time
     * itself; only setHasNewTimeToDisk does.
     */
    public boolean hasNew() {
        if (hasNew) {
            String diskDateTime = getHasNewTimeFromDisk();
            if (TextUtils.isEmpty(diskDateTime) || !diskDateTime.equals(hasNewTime)) {//本地没有缓存时间，或者服务器返回的新数据不是已经显示过的，
                // 需要重置存储到SP中的点击状态
                setHasNewClickStatusToDisk(false);
                return true;
            } else if (diskDateTime.equals(hasNewTime) && !getHasNewClickStatusFromDisk()) {//如果本地保存的消息时间的点击状态为false，也要显示
                return true;
            }
        }
        return false;
    }

    public boolean getHasNewClickStatusFromDisk() {
        String key = String.format(NewMainContainer.hasNewClickKey, id);
        return SP.getInstance(ProxyFactory.getProxy().getContext()).getBoolean(key, false);
    }

    public String getHasNewTimeFromDisk() {
        String key = String.format(NewMainContainer.hasNewTimeKey, id);
        return SP.getInstance(ProxyFactory.getProxy().getContext()).getString(key, null);
    }

    public void setHasNewClickStatusToDisk(boolean hasClick) {
        // Click status is recorded only for tabs the server currently flags as new.
        if (!hasNew) {
            return;
        }
        String key = String.format(NewMainContainer.hasNewClickKey, id);
        SP.getInstance(ProxyFactory.getProxy().getContext()).commit(key, Boolean.valueOf(hasClick));
    }

    public void setHasNewTimeToDisk() {
        String key = String.format(NewMainContainer.hasNewTimeKey, id);
        SP.getInstance(ProxyFactory.getProxy().getContext()).commit(key, hasNewTime);
    }

    public NewMainContainer() {
    }

    @Override
    public NewMainContainer clone() {
        // super.clone() already copies every field; the assignments below copy the same
        // references, so strings are shared between the copies. If the exception were caught, null
        // would be returned.
        NewMainContainer copy = null;
        try {
            copy = (NewMainContainer) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        if (copy != null) {
            copy.iconNormal = this.iconNormal;
            copy.iconSelected = this.iconSelected;
            copy.name = this.name;
            copy.type = this.type;
            copy.id = this.id;
            copy.refId = this.refId;
            copy.hasNew = this.hasNew;
            copy.hasNewTime = this.hasNewTime;
            copy.hasTip = this.hasTip;
            copy.hasTipCont = this.hasTipCont;
            copy.selected = this.selected;
        }

        return copy;
    }

    @Override
    public String toString() {
        return "MainContainer{" +
                "iconNormal='" + iconNormal + '\'' +
                ", iconSelected='" + iconSelected + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", id='" + id + '\'' +
                ", refId='" + refId + '\'' +
                ", hasNew=" + hasNew +
                ", hasNewTime='" + hasNewTime + '\'' +
                ", hasTip=" + hasTip +
                ", hasTipCont='" + hasTipCont + '\'' +
                ", selected=" + selected +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order and the one-byte-per-boolean encoding must match the Parcel constructor
        // exactly, or fields would be read into the wrong places.
        dest.writeString(iconNormal);
        dest.writeString(iconSelected);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(id);
        dest.writeString(refId);
        dest.writeByte(hasNew ? (byte) 1 : (byte) 0);
        dest.writeString(hasNewTime);
        dest.writeByte(hasTip ? (byte) 1 : (byte) 0);
        dest.writeString(hasTipCont);
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
    }

    protected NewMainContainer(Parcel in) {
        iconNormal = in.readString();
        iconSelected = in.readString();
        name = in.readString();
        type = in.readString();
        id = in.readString();
        refId = in.readString();
        // Any non-zero byte is read as true, which matches the 1 or 0 written for each boolean.
        hasNew = in.readByte() != 0;
        hasNewTime = in.readString();
        hasTip = in.readByte() != 0;
        hasTipCont = in.readString();
        selected = in.readByte() != 0;
    }
}

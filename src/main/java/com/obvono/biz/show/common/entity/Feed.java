/*
 * Feed content item that fastjson parses; md5, width and height come from BaseImg. initFields
 * cleans up text after parsing: it strips whitespace from button_desc, runs replaceBr on title and
 * desc, then lets a non-blank mainTitle replace title. Expand and collapse state lives in
 * mMoreLessInfo, and its wrapper methods do nothing on null. In that case getMoreLessFlag returns
 * true and getMoreLessClick returns false.
 */
package com.obvono.biz.show.common.entity;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.lib.sdk.entity.ZZEntityInitializer;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.util.List;

public class Feed extends BaseImg implements ZZEntityInitializer {

    public static final int TMPLATEID_TITLE = -1;
    public static final int TMPLATEID_TEX = 8; //文章
    public static final int TMPLATEID_VIDEO = 4; //视频
    public int type = 1;
    /*
     * 是否可以查看大图
     */
    public boolean canViewLargeImg = false;

    public int newFeedType = 0;

    public FeedType mFeedType;
    public String name;
    public String title;
    public String desc;

    public String mainTitle;
    public String slogan;

    public String button_desc;
    public boolean white;
    public String mp4;
    public String poster;

    public JSONObject child;
    @JSONField(deserialize = false)
    public String feedId;
    @JSONField(deserialize = false)
    public boolean isNoChild;
    public String bold;

    public Feed() {
    }

    @Override
    public void initFields() {
        initViedo();

        if (button_desc != null)
            button_desc = button_desc.replaceAll("\\s", "");
        title = TextUtils.replaceBr(title);
        desc = TextUtils.replaceBr(desc);
        // This runs after replaceBr, so a mainTitle replaces title without being passed through
        // replaceBr.
        if (StringUtils.isNotBlank(mainTitle)) {
            title = mainTitle;
        }
    }

    private void initViedo() {
    }

    @JSONField(deserialize = false)
    public MoreLessInfo mMoreLessInfo = new MoreLessInfo();

    public void setFeedType(FeedType feedType) {
        mFeedType = feedType;
    }

    /**
     * 判断显示内容是否为空
     *
     * @return true 无显示内容
     */
    public boolean isNullFeed() {
        // Unlike isOnlyImgFeed, this also needs an empty image md5 before the feed counts as
        // empty.
        return (TextUtils.isEmpty(title) && TextUtils.isEmpty(desc) && TextUtils.isEmpty(md5));
    }

    /**
     * 判断Feed是否只有图片
     *
     * @return true 只有图片
     */
    public boolean isOnlyImgFeed() {
        return (TextUtils.isEmpty(title) && TextUtils.isEmpty(desc));
    }

    public boolean getMoreLessFlag() {
        // Defaults to true when there is no MoreLessInfo.
        boolean more = true;
        if (mMoreLessInfo != null)
            more = mMoreLessInfo.getFlag();
        return more;
    }

    public void setMoreLessFlag(boolean flag) {
        if (mMoreLessInfo != null)
            mMoreLessInfo.setFlag(flag);
    }

    public void setMoreLessFlagToogle() {
        if (mMoreLessInfo != null)
            mMoreLessInfo.toggle();
    }

    public void setMoreLessClick(boolean click) {
        if (mMoreLessInfo != null)
            mMoreLessInfo.setClick(click);
    }

    public boolean getMoreLessClick() {
        if (mMoreLessInfo != null) {
            return mMoreLessInfo.isClick();
        } else {
            return false;
        }
    }

    public boolean isTextNull() {
        return TextUtils.isEmpty(title) && TextUtils.isEmpty(desc);
    }

    public static enum FeedType {
        TEXT,
        TEXT_IMAGE,
        VIDEO,
        TITLE
    }

    public Feed(String title, String desc, FeedType feedType) {
        this();
        this.title = title;
        this.desc = desc;
        this.mFeedType = feedType;
    }

    public Feed(String title, String desc) {
        this();
        this.title = title;
        this.desc = desc;
    }

    public Feed(String md5, String title, String desc, int width, int height) {
        this();
        this.md5 = md5;
        this.title = title;
        this.desc = desc;
        this.width = width;
        this.height = height;
    }

    public Feed(JSONObject object) {
        this();
        // A null object leaves every field at its default; missing keys give null from getString.
        if (object == null)
            return;
        // title and desc come from the object's name and slogan entries.
        this.title = object.getString("name");
        this.desc = object.getString("slogan");
    }

    /**
     * Returns 0 for a missing or invalid size, whereas Banner.getImgScale returns 1.0.
     */
    public float getAspectRatio() {
        if (width > 0 && height > 0) {
            return (float) width / height;
        } else {
            return 0;
        }
    }

    public interface FeedGetter {
        Feed getFeed();

        ZZGridOption getGridOption();
    }

    @JSONField(deserialize = false)
    public List<GoodsDetailWrapper> childWrapperList;

    /**
     * A null list and an empty list both count as having no children.
     */
    public boolean isNullChildFeed() {
        if (childWrapperList == null || childWrapperList.size() == 0)
            return true;
        return false;
    }
}

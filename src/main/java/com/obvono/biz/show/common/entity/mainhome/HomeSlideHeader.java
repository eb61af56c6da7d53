/*
 * HomeSlideHeader describes a home section header. It holds a title and subtitle, a
 * FindMoreContainer read from the "blockRightIndicator" key, a box display count, a MainHomeType
 * that starts as BOX_LIST, tag fields, and UI state that fastjson leaves alone. initFields copies
 * appTitle into titleShow, and setTitleShow(String) can replace it afterwards. getGoto chains
 * through findMoreContainer and returns null when either level is missing.
 */
package com.obvono.biz.show.common.entity.mainhome;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.show.mainhome.home.MainHomeType;
import com.obvono.lib.sdk.entity.ZZEntityInitializer;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class HomeSlideHeader implements ZZEntityInitializer{
    public String appTitle;
    @JSONField(name = "blockRightIndicator")
    public FindMoreContainer findMoreContainer;
    public String appSubtitle;
    public int boxDisplayNum;
    public MainHomeType mMainHomeType = MainHomeType.BOX_LIST;
    @JSONField(deserialize = false)
    public int boxDisplayIndex = 1;
    @JSONField(deserialize = false)
    public boolean isShowMoreTitle = true;
    public String tagName;
    public String ptagId;
    @JSONField(deserialize = false)
    private boolean isShowAppTitle;
    @JSONField(deserialize = false)
    private String titleShow;
    private int curIndex;

    public boolean isShowAppTitle() {
        return isShowAppTitle;
    }

    public void setShowAppTitle(boolean showAppTitle) {
        isShowAppTitle = showAppTitle;
    }

    public boolean isShowMoreTitle() {
        return isShowMoreTitle;
    }

    public void setShowMoreTitle(boolean showMoreTitle) {
        isShowMoreTitle = showMoreTitle;
    }

    public int getCurIndex() {
        return curIndex;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    public void setTitleShow(String title) {
        this.titleShow = title;
    }

    public String getTitleShow() {
        return titleShow;
    }

    @Override
    public void initFields() {
        setTitleShow();
    }

    /**
     * This private overload is separate from the public setTitleShow(String); calling initFields
     * after a manual set resets titleShow to appTitle.
     */
    private void setTitleShow() {
        this.titleShow = appTitle;
    }

    public void setBoxDisplayIndex(int boxDisplayIndex) {
        this.boxDisplayIndex = boxDisplayIndex;
    }

    public Box.GoTo getGoto() {
        return findMoreContainer != null ? findMoreContainer.getGoto() : null;
    }

    /**
     * —————————————————————————
     * getter
     * —————————————————————————
     */
    public interface HomeSlideHeaderGetter {
        HomeSlideHeader getHomeSlideHeader();

        ZZGridOption getGridOption();
    }
}

/*
 * ZZErrorInfo describes an error placeholder: an image resource id, a text resource id, optional
 * link text and whether the view should hide on click, with isClickGone starting as true.
 * ZZErrorInfoGetter pairs it with a ZZGridOption for grid items.
 */
package com.obvono.biz.show.common.entity;

import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class ZZErrorInfo {

    public int errorImgRes;
    public int errorTextRes;
    public CharSequence linkText;
    public boolean isClickGone = true;

    public boolean isClickGone() {
        return isClickGone;
    }

    public void setClickGone(boolean clickGone) {
        isClickGone = clickGone;
    }

    public ZZErrorInfo() {
    }

    public ZZErrorInfo(int errorImgRes, int errorTextRes) {
        this.errorImgRes = errorImgRes;
        this.errorTextRes = errorTextRes;
    }


    public void setLinkText(CharSequence linkText) {
        this.linkText = linkText;
    }

    /**
     * Replaces both ids together, matching the two-arg constructor, so one instance can be reused
     * for another error.
     */
    public void setErrorInfo(int errorImgRes, int errorTextRes) {
        this.errorImgRes = errorImgRes;
        this.errorTextRes = errorTextRes;
    }

    /**
     * —————————————————————————
     * getter
     * —————————————————————————
     */
    public interface ZZErrorInfoGetter {
        ZZErrorInfo getZZErrorInfo();

        ZZGridOption getGridOption();
    }

}

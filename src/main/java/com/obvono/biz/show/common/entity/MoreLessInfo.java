/*
 * Holds an expand/collapse state in flag and, separately, whether the control has been clicked;
 * both start false.
 */
package com.obvono.biz.show.common.entity;

/**
 * 更多/收起选择信息
 */
public class MoreLessInfo {
    private boolean flag = false;
    private boolean isClick = false;

    public MoreLessInfo() {

    }

    public MoreLessInfo(boolean flag) {
        this.flag = flag;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return this.flag;
    }

    /**
     * Flips flag only and leaves isClick unchanged.
     */
    public void toggle() {
        this.flag = !flag;
    }
}

package com.obvono.lib.widget.layer;

/**
 * 调用者，和被调用这之间的回调
 */

public interface LayerDialogCallback {

    /**
     * 关闭消息框
     *
     * @param isClearAll 是否是要一行关闭所有dialog
     */
    void dismissAllowingStateLoss(boolean isClearAll);
}

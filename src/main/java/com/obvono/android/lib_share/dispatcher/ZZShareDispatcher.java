package com.obvono.android.lib_share.dispatcher;

/**
 * <p>分享分发器</p>
 *
 * <p>用于处理分享之外的跳转，如跳到 wap 页面</p>
 *
 */

public interface ZZShareDispatcher {

    /**
     * Called for navigation outside sharing; implementers open url as a web page titled title.
     */
    void gotoWapPage(String url, String title);

}

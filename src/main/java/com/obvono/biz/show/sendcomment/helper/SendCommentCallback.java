package com.obvono.biz.show.sendcomment.helper;

import com.obvono.lib.utils.immleaks.KeyboardChangeListener;

/**
 * 消息发送回调
 */
public interface SendCommentCallback extends KeyboardChangeListener.KeyBoardListener {

}

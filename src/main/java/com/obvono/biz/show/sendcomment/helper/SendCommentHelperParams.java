/*
 * Extends SendCommentParams with the container id, FragmentManager, callback and reply target
 * SendCommentHelper needs to place the fragment.
 */
package com.obvono.biz.show.sendcomment.helper;

import androidx.fragment.app.FragmentManager;

import com.obvono.biz.resource.entity.Comment;
import com.obvono.biz.show.sendcomment.SendCommentParams;

public class SendCommentHelperParams extends SendCommentParams {
    public int fragmentLayoutRes;
    public SendCommentCallback callback;
    public FragmentManager fm;
    public Comment replyComment; // 回复谁
}

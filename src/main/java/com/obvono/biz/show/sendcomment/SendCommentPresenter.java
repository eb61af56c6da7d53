/*
 * Sends either a reply comment or an order review through ZZNet POST requests and reports each
 * outcome both to the weakly held view and as a SendCommentEvent on the default EventBus. Each
 * public action stores its inputs in fields, posts a start event and builds a request with this
 * presenter as callback. ZZNet then calls paramsForApi and onDidCompleted, which pick the matching
 * helper by comparing the request object by identity. Both completions parse the body with
 * parseComment, tell the view if it is still alive, then post a completion event carrying the
 * comment or null. Request parameters are read from the shared fields when ZZNet asks for them,
 * not captured when the action is called.
 */
package com.obvono.biz.show.sendcomment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.resource.entity.Comment;
import com.obvono.biz.resource.event.SendCommentEvent;
import com.obvono.biz.resource.ordercomment.OrderCommentPresenterHelper;
import com.obvono.biz.show.common.constant.ShowApi;
import com.obvono.lib.multimedia.photopicker.entity.Photo;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.network.entity.ZZRefreshType;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SendCommentPresenter extends OrderCommentPresenterHelper<SendCommentContact.View, SendCommentParams>
        implements SendCommentContact.Presenter, ZZNetCallback {
    /**
     * Set by both public actions; target goes into every event, refType and refId into the request
     * parameters.
     */
    private SendCommentParams sendCommentParams;
    private List<Photo> photos;

    private String content;
    /**
     * JSON for the picked photos, computed once in confirmCommentOrder and sent unchanged as the
     * imgs parameter.
     */
    private String commentImgs;
    /**
     * Only the plain comment request reads this; its id becomes the comment parameter.
     */
    private Comment replyComment;

    public SendCommentPresenter() {
        super(true);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onWillStart(ZZNet zzNet) {

    }

    /**
     * Kept so paramsForApi and onDidCompleted can tell, by reference, that a callback belongs to
     * this request.
     */
    private ZZNet sendCommentApi;

    /**
     * 发送消息：start
     */
    private void sendCommentStartEvent() {
        SendCommentEvent event = new SendCommentEvent();
        event.target = sendCommentParams.target;
        event.comment = null;
        event.isStartSend = true;
        EventBus.getDefault().post(event);
    }

    /**
     * 发送消息：complete
     */
    private void sendCommentCompleteEvent(Comment comment) {
        SendCommentEvent event = new SendCommentEvent();
        event.target = sendCommentParams.target;
        event.comment = comment;
        event.isStartSend = false;
        EventBus.getDefault().post(event);
    }

    @Override
    public void sendComment(SendCommentParams sendCommentParams, Comment replyComment, String content) {
        this.sendCommentParams = sendCommentParams;
        this.replyComment = replyComment;
        this.content = content;

        //发送消息：start
        sendCommentStartEvent();

        // A new request object replaces the previous one, so callbacks from an older
        // sendCommentApi no longer match.
        sendCommentApi = new ZZNet.Builder()
                .url(ShowApi.getHttpApiUrl("/comment"))
                .requestType(ZZNetRequestType.HttpPost)
                .callback(this)
                .needLogin(true)
                .refreshType(ZZRefreshType.Loading)
                .build();
        sendCommentApi.sendRequest();
    }

    @Override
    public boolean paramsForApi(ZZNet api, Map<String, String> params) {
        if (sendCommentApi != null && sendCommentApi == api) {
            return paramsForSendCommentApi(params);
        }

        if (commentOrderApi != null && commentOrderApi == api) {
            return paramsForCommentOrderApi(params);
        }

        return false;
    }

    @Override
    public void onDidCompleted(ZZNet api, ZZNetResponse response) {
        if (sendCommentApi != null && sendCommentApi == api) {
            onDidCompletedForSendCommentApi(response);
            return;
        }

        if (commentOrderApi != null && commentOrderApi == api) {
            onDidCompletedForCommentOrderApi(response);
        }
    }

    /**************************
     * 发送评论
     **********************************/
    private boolean paramsForSendCommentApi(Map<String, String> params) {
        if (TextUtils.isEmpty(content) || sendCommentParams.refType < 0 || TextUtils.isEmpty(sendCommentParams.refId)) {
            return false;
        }
        params.put("content", content);
        params.put("ref", String.valueOf(sendCommentParams.refType));
        params.put("ref_id", sendCommentParams.refId);
        if (replyComment != null) {
            params.put("comment", replyComment.id);
        }
        return true;
    }

    private void onDidCompletedForSendCommentApi(ZZNetResponse response) {
        Comment comment = parseComment(response);

        // The view is held weakly, so get() may return null once it is gone; the completion event
        // below is still posted.
        SendCommentContact.View v = getWeakView().get();
        if (v != null) {
            v.onSendCommentCompleted(comment, response.errorMsg);
        }

        //发送消息， complete
        sendCommentCompleteEvent(comment);
    }

    /**
     * Only a Success response with a non-empty body is parsed. The top-level record object is
     * tried first, then data.talk. Parse errors are printed and whatever was assigned so far is
     * returned, so the result is null unless a comment was found.
     */
    private Comment parseComment(ZZNetResponse response) {
        Comment comment = null;
        if (response.errorType == ZZNetErrorType.Success && !TextUtils.isEmpty(response.rawString)) {
            try {
                JSONObject jsonObject = JSON.parseObject(response.rawString);
                if (jsonObject != null) {
                    // 先取 record，没有则取 data.talk
                    comment = jsonObject.getObject("record", Comment.class);
                    if (comment == null) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data != null) {
                            comment = data.getObject("talk", Comment.class);
                        }
                    }

                    if (comment != null) {
                        // initFields runs only on a comment actually found, never on null.
                        comment.initFields();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return comment;
    }

    /*************************
     * 商品评价
     ********************************/
    private ZZNet commentOrderApi;

    @Override
    public void confirmCommentOrder(SendCommentParams sendCommentParams, String content, List<Photo> photos) {
        this.sendCommentParams = sendCommentParams;
        this.content = content;
        this.photos = photos;
        this.commentImgs = convertPhotosToJson(photos);

        //发送消息：start
        sendCommentStartEvent();

        commentOrderApi = new ZZNet.Builder()
                .url(ShowApi.getHttpApiUrl("/order/commentByItem"))
                .requestType(ZZNetRequestType.HttpPost)
                .callback(this)
                .needLogin(true)
                .refreshType(ZZRefreshType.Loading)
                .build();
        commentOrderApi.sendRequest();
    }

    /**
     * Needs a refId, plus text or at least one photo. Text only gives content and imgs "[]";
     * photos only give content "" and commentImgs; with neither, item and imgs "[]" are still put
     * but false is returned.
     */
    private boolean paramsForCommentOrderApi(Map<String, String> params) {
        if (sendCommentParams == null || TextUtils.isEmpty(sendCommentParams.refId)) {
            return false;
        }

        boolean paramsOk = false;
        params.put("item", sendCommentParams.refId);
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
            paramsOk = true;
        }
        if (photos != null && photos.size() > 0) {
            if (TextUtils.isEmpty(content)) {
                // An empty content value is sent explicitly when only photos are given.
                params.put("content", "");
            }
            params.put("imgs", commentImgs);
            paramsOk = true;
        } else {
            params.put("imgs", "[]");
        }
        return paramsOk;
    }

    private void onDidCompletedForCommentOrderApi(ZZNetResponse response) {
        Comment comment = parseComment(response);

        SendCommentContact.View v = getWeakView().get();
        if (v != null) {
            // Success here means a comment was parsed, so a Success response without record or
            // data.talk is reported as a failure.
            v.onConfirmCommentOrderComplete(comment != null, response.errorMsg);
        }

        //发送消息， complete
        sendCommentCompleteEvent(comment);
    }

    @Override
    public void getCanShareOrder(String refId, int refType, int target) {
    }
}

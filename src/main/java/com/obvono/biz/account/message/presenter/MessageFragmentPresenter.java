/*
 * The base class drives list loading through getListUrl, updateListApiZZNetBuilder,
 * getDataReformer and paramsForApi, and each of these picks its endpoint or reformer from the type
 * given by setType. clearAllMsg sends a separate request, and its ZZNet instance is kept so
 * onDidCompleted and paramsForApi can tell it apart from list requests.
 */
package com.obvono.biz.account.message.presenter;

import com.obvono.biz.account.message.Message;
import com.obvono.biz.account.message.MessageFragment;
import com.obvono.biz.account.message.MyMessageReformer;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.ui.refresh.ZZBaseRefreshPresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.network.entity.ZZRefreshType;

import java.util.Map;

/**
 * Loads one message list, either system messages (Type.SYSTEM) or replies (Type.REPLAY_ME), and can
 * mark all messages as read.
 */
public class MessageFragmentPresenter extends ZZBaseRefreshPresenter<Message, MyMessageReformer, MessageFragmentContact.View> implements MessageFragmentContact.Presenter {

    /**
     * List type, one of the MessageFragment.Type values; setType must run before the first list
     * load, since getListUrl and getDataReformer read it.
     */
    private int       mType;
    private String    mUrl;
    /**
     * Holds the latest all-read request, which is compared by identity with completed requests.
     */
    private ZZNet     mAllReadNetApi;

    @Override
    public void initData() {

    }

    @Override
    public void setType(int type) {
        this.mType = type;
    }

    @Override
    public void clearAllMsg() {
        mUrl = BaseAPI.getHttpApiUrl("/messages/allRead");
        // A fresh ZZNet is built on each call, so only the most recent all-read request is matched
        // in onDidCompleted.
        mAllReadNetApi = new ZZNet.Builder()
                .url(mUrl)
                .requestType(ZZNetRequestType.HttpsGet)
                .callback(this)
                .needLogin(true)
                .build();
        mAllReadNetApi.sendRequest();
        showLoading();
    }

    @Override
    protected String getListUrl() {
        // Type.SYSTEM: system messages, Type.REPLAY_ME: replies to me
        if (mType == MessageFragment.Type.SYSTEM) {
            mUrl = BaseAPI.getHttpApiUrl("/messages/sysMsg");
        } else if(mType == MessageFragment.Type.REPLAY_ME) {
            mUrl = BaseAPI.getHttpApiUrl("/messages/replyMeMsg");
        }
        return mUrl;
    }

    @Override
    protected void updateListApiZZNetBuilder(ZZNet.Builder builder) {
        super.updateListApiZZNetBuilder(builder);
        // Both message lists require a logged-in user, added on top of the base builder settings.
        builder.needLogin(true);
    }

    @Override
    protected MyMessageReformer getDataReformer(ZZRefreshType refreshType, ZZNetErrorType errorType) {
        return new MyMessageReformer(mType);
    }

    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse response) {
        super.onDidCompleted(net, response);
        if (mAllReadNetApi != null && net == mAllReadNetApi && response.errorType == ZZNetErrorType.Success) {
            // The view is held weakly and may already be gone, hence the null check.
            MessageFragmentContact.View view = this.getWeakView().get();
            if (view != null) {
                view.onClearSucc();
            }
        }
        // Runs after every completed request, list loads included, not only the all-read one.
        dismissLoading();
    }

    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> params) {
        // Paging cursor: on load-more the id of the last loaded message is sent as msgId; with 20
        // messages loaded, that is allDatas.get(19).id.
        if (net.getRefreshType() == ZZRefreshType.Loadmore) {
            if (allDatas != null && !allDatas.isEmpty()) {
                params.put("msgId", allDatas.get(allDatas.size()-1).id);
            }
        }

        // The all-read request returns true here without the base class adding its parameters.
        if (mAllReadNetApi != null && net == mAllReadNetApi) {
            return true;
        }
        return super.paramsForApi(net, params);
    }
}

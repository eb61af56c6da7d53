/*
 * Collects a feedback text and an optional contact string and posts them to the "/app/feedback"
 * endpoint. initView binds the views and wires the send button, setListener keeps a live character
 * counter for the feedback box, and onClick checks the text before sendFeedBack builds the request
 * with this activity as its network callback. The screen closes only when onDidCompleted sees a
 * successful response; any other result leaves the screen and the typed text in place.
 */
package com.obvono.android.usercenter.feedback;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.android.R;
import com.obvono.android.usercenter.usercenter.UserCenterContact;
import com.obvono.android.usercenter.usercenter.UserCenterPresenter;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.resource.widget.navbar.ZZNavBarView;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.view.ToastUtils;

import java.util.Map;

/**
 * 意见反馈
 */
public class FeedBackActivity extends ZZBaseActivity<UserCenterContact.Presenter> implements View.OnClickListener, ZZNetCallback {
    protected ZZNavBarView feedBackNavBarView;
    protected EditText activityFeedBackCommentEt, activityFeedBackContact;
    protected TextView activityFeedBackSendBtn;
    /**
     * Counter label under the feedback box, kept in the form "length / 200" by the text watcher.
     */
    private TextView mIndexTv;

    @Override
    protected UserCenterContact.Presenter createPresenter() {
        return new UserCenterPresenter();
    }

    @Override
    public void initView() {
        setContentView(R.layout.app_activity_feed_back);
        activityFeedBackCommentEt = (EditText) findViewById(R.id.activity_feed_back_comment_et);
        activityFeedBackContact= (EditText) findViewById(R.id.activity_feed_back_contact);
        activityFeedBackSendBtn= (TextView) findViewById(R.id.activity_feed_back_submit_btn);
        mIndexTv= (TextView) findViewById(R.id.activity_feed_back_index_tv);
        activityFeedBackSendBtn.setOnClickListener(this);
        navBarView.initViewWithType((byte) 2).setBottomDividerShowStatus(false).title(R.string.app_ucenter_setting_feedback);
    }

    @Override
    public void setListener() {
        super.setListener();

        // Refreshes the counter on every edit, e.g. typing 12 characters shows "12 / 200"; the
        // watcher only reports the length and never changes the text itself.
        activityFeedBackCommentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s!=null){
                int length = s.length();
                mIndexTv.setText(length+" / 200");
                }else {
                    // A null sequence is shown as an empty box, "0 / 200".
                    mIndexTv.setText("0 / 200");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView view) {
        return null;
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onClick(View v) {
        // Analytics hooks wrap the handler: VdsAgent before the branch and SensorsData after it,
        // so the click is tracked whether or not a request is sent.
        VdsAgent.onClick(this, v);
        String commentStr = activityFeedBackCommentEt.getText().toString();
        String contactStr = activityFeedBackContact.getText().toString();
        // A blank feedback text only shows a tip toast and sends nothing; the contact field is not
        // checked, so an empty contact is sent as is.
        if (StringUtils.isBlank(commentStr)) {
            ToastUtils.showToast(ProxyFactory.getContext(), R.string.app_feedback_empty_tip, false);
        } else {
            sendFeedBack(commentStr, contactStr);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onWillStart(ZZNet requester) {
    }

    /**
     * Builds a POST to the full API URL with this activity receiving the network callbacks, puts
     * the contact under "contact" and the feedback under "content", then sends it.
     */
    private void sendFeedBack(String commentStr, String contactStr) {
        ZZNet net = new ZZNet.Builder().url(BaseAPI.getHttpApiUrl("/app/feedback"))
                .requestType(ZZNetRequestType.HttpPost).callback(this).build();
        net.getParamsSource().put("contact",contactStr);
        net.getParamsSource().put("content",commentStr);
        net.sendRequest();
    }

    /**
     * Returns true without touching the map; the two fields were already placed in the params
     * source by sendFeedBack.
     */
    @Override
    public boolean paramsForApi(ZZNet requester, Map<String, String> params) {
        return true;
    }

    @Override
    public void onDidCompleted(ZZNet requester, ZZNetResponse response) {
        LogUtils.d("feedback : onDidCompleted "+response.toString());
        // Success is decided only by the response's error type; on any other type nothing is shown
        // and the user can press send again.
        boolean iSSendOk = response.errorType == ZZNetErrorType.Success;
        if (iSSendOk) {
            ToastUtils.showToast(this,R.string.app_ucenter_feedback_send_ok,iSSendOk);
            // The screen closes after the success toast, so a second send needs a new visit.
            finish();
        }
    }
}

/*
 * Casts a presell vote with a login-required GET that carries the presell, vote and option ids,
 * then updates the UI from the result. On success, the reply is turned into a list of Vote objects
 * and posted on the default EventBus in a VoteEvent tagged with both uuids and the vote type. On
 * failure, the bound check box is toggled back. In both cases an empty VoteEvent is posted and a
 * toast shows the server message or a default success or failure string.
 */
package com.obvono.biz.show.common.net;

import android.widget.CompoundButton;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.Vote;
import com.obvono.biz.show.common.event.VoteEvent;
import com.obvono.biz.show.preselldetail.vote.PresellDetailVoteMiniReformer;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.ToastUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PresellVoteNetReq implements ZZNetCallback {
    private ZZNet mVoteApi;
    private long mUuid;

    private String presellId;
    private String voteId;
    private String optionId;
    private CompoundButton mVoteCheckBox;
    private boolean mVoteChecked;
    private int mVoteType;
    private long mFragmentUuid;

    /**
     * uuid and fragmentUuid are copied unchanged into the VoteEvent posted on success.
     */
    public PresellVoteNetReq(long uuid, long fragmentUuid, String presellId, String voteId, String optionId) {
        mUuid = uuid;
        mFragmentUuid = fragmentUuid;
        this.presellId = presellId;
        this.voteId = voteId;
        this.optionId = optionId;
    }

    public void setVoteType(int voteType) {
        mVoteType = voteType;
    }

    /**
     * Replaces any checked-change listener on the button with one that only reports to the
     * analytics hooks. This must be called before a reply arrives, since onDidCompleted uses the
     * box without a null check.
     */
    public void setVoteCheckBox(CompoundButton mVoteCheckBox) {
        this.mVoteCheckBox = mVoteCheckBox;
        this.mVoteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }

    public void doRequest() {
        String url = BaseAPI.getHttpApiUrl("/presell/vote");
        mVoteApi = new ZZNet.Builder()
                .url(url)
                .requestType(ZZNetRequestType.HttpGet)
                .needLogin(true)
                .callback(this)
                .build();
        mVoteApi.sendRequest();
    }

    @Override
    public boolean paramsForApi(ZZNet request, Map<String, String> params) {
        params.put("presellId", presellId);
        params.put("voteId", voteId);
        params.put("optionId", optionId);
        return true;
    }

    @Override
    public void onWillStart(ZZNet request) {

    }

    @Override
    public void onDidCompleted(ZZNet request, ZZNetResponse response) {
        // Only the request built by the latest doRequest is handled.
        if (mVoteApi == request) {
            boolean isOK = false;
            if (response.errorType == ZZNetErrorType.Success) {
                isOK = true;
            }

            if (!isOK) {
                // A failed vote flips the check box back to its opposite checked state.
                mVoteCheckBox.toggle();
            } else {
                PresellDetailVoteMiniReformer reformer = new PresellDetailVoteMiniReformer();
                // optionId must parse as an int; a non-numeric id throws NumberFormatException
                // here.
                reformer.setOptionsId(Integer.parseInt(optionId));
                List<Vote> voteList = reformer.reformData(response.rawString);
                VoteEvent event = new VoteEvent(mUuid, mFragmentUuid, voteList, mVoteType);
                EventBus.getDefault().post(event);
                LogUtils.d("send vote starting....");
            }
            mVoteChecked = mVoteCheckBox.isChecked();
            // Posted after both outcomes, and carries no ids or votes.
            EventBus.getDefault().post(new VoteEvent());
            setErrorMsg(response, isOK);
        }
    }

    private void setErrorMsg(ZZNetResponse response, boolean isOK) {
        String errorMsg = response.errorMsg;
        // Example: a failure with an empty server message shows biz_show_presell_vote_failed. isOK
        // is passed to the toast in both branches.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showToast(ProxyFactory.getContext(), errorMsg, isOK);
        } else {
            ToastUtils.showToast(ProxyFactory.getContext(),
                    isOK ? R.string.biz_show_presell_vote_success : R.string.biz_show_presell_vote_failed, isOK);
        }
    }
}

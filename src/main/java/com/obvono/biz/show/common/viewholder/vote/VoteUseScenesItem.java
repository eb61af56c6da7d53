/*
 * Shows one use-scene option of a vote as a list item: option name, vote count with percentage, a
 * progress bar and a checkbox marking the user's choice. initView caches the views, setListener
 * routes checkbox clicks here, and bindData stores the option in mVote and fills the views. A
 * checkbox click then sends a use-scene vote built from mVote or reverts the checkbox, so bindData
 * must run before any click.
 */
package com.obvono.biz.show.common.viewholder.vote;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.resource.ui.ZZBaseFragment;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.Vote;
import com.obvono.biz.show.common.net.PresellVoteNetReq;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.AppContextUtil;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.text.TextUtils;

/**
 * 使用场景投票选项
 */

public class VoteUseScenesItem extends ZZBaseItem<Vote.VoteGetter> implements View.OnClickListener {

    protected View rootView;
    protected TextView bizShowPresaleUseScenesTv;
    protected ProgressBar bizShowPresaleUseScenesProgress;
    protected TextView bizShowPresaleUseScenesProgressTv;
    protected CheckBox bizShowPresaleUseScenesCheckBox;

    /**
     * Option from the most recent bindData; doVoteSelect reads the presell, vote and option ids
     * from it.
     */
    private Vote mVote;

    public VoteUseScenesItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        bizShowPresaleUseScenesTv = rootView.findViewById(R.id.biz_show_presale_use_scenes_tv);
        bizShowPresaleUseScenesProgress = rootView.findViewById(R.id.biz_show_presale_use_scenes_progress);
        bizShowPresaleUseScenesCheckBox = rootView.findViewById(R.id.biz_show_presale_use_scenes_check_box);
        bizShowPresaleUseScenesProgressTv = rootView.findViewById(R.id.biz_show_presale_use_scenes_progress_tv);
    }

    @Override
    public void setListener() {
        bizShowPresaleUseScenesCheckBox.setOnClickListener(this);
    }


    @Override
    public void bindData(Vote.VoteGetter getter, int position) {
        mVote = getter.getVote();

        TextUtils.setText(bizShowPresaleUseScenesTv, mVote.optionName);

        // Same support text format as the color option: vote count plus the percent from
        // NumberUtils.getPrice2 with a "%" appended.
        TextUtils.setText(bizShowPresaleUseScenesProgressTv, ResUtils.format(AppContextUtil.getContext(),
                R.string.biz_show_vote_support_ratio, mVote.voteCount, NumberUtils.getPrice2(mVote.percent) + "%"));

        // The cast drops any fraction, so 62.5 percent shows as 62 on the bar.
        bizShowPresaleUseScenesProgress.setProgress((int) mVote.percent);
        bizShowPresaleUseScenesCheckBox.setChecked(mVote.selected);
    }

    /**
     * The click has already toggled the checkbox. Checked now means vote. Unchecked is toggled
     * back, because a cast vote is not withdrawn by tapping.
     */
    private void onVoteUseScenes() {
        if (bizShowPresaleUseScenesCheckBox.isChecked()) {
            doVoteSelect(bizShowPresaleUseScenesCheckBox);
        } else {
            bizShowPresaleUseScenesCheckBox.toggle();
        }
    }


    /**
     * Shows loading, then sends the vote with the activity and fragment uuids and ids as strings.
     * The host must be a ZZBaseActivity with a ZZBaseFragment, or the casts throw
     * ClassCastException.
     */
    private void doVoteSelect(CompoundButton presellVoteCheckBox) {
        ((ZZBaseActivity) activity).showLoading();

        long activityUuid = ((ZZBaseActivity) activity).getUuid();
        long fragmentUuid = ((ZZBaseFragment) fragment).getUuid();
        PresellVoteNetReq presellVoteNetReq = new PresellVoteNetReq(activityUuid, fragmentUuid, mVote.getPresellId(),
                mVote.voteId + "", mVote.optionId + "");
        presellVoteNetReq.setVoteCheckBox(presellVoteCheckBox);
        // USE_SCENES tags the request apart from the color vote, which sends the same ids.
        presellVoteNetReq.setVoteType(Vote.USE_SCENES);
        presellVoteNetReq.doRequest();
    }

    /**
     * Both tracking SDKs are notified on each click, and only the checkbox id triggers a vote.
     */
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.biz_show_presale_use_scenes_check_box) {
            onVoteUseScenes();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

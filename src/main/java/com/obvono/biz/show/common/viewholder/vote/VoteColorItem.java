/*
 * Shows one color option of a vote as a list item: option name, vote count with percentage, a
 * progress bar, an image and a checkbox marking the user's choice. initView caches the child views
 * and setListener hooks the checkbox click to this item. bindData stores the option in mVote and
 * fills the views. A checkbox click then either sends a vote request built from mVote or reverts
 * the checkbox, so bindData must run before any click.
 */
package com.obvono.biz.show.common.viewholder.vote;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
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
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.AppContextUtil;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.text.TextUtils;

/**
 * 颜色投票选项
 */

public class VoteColorItem extends ZZBaseItem<Vote.VoteGetter> implements View.OnClickListener {

    protected View rootView;
    protected TextView bizShowPresaleVoteColorTv;
    protected TextView bizShowPresaleVoteSupportRatioTv;
    protected ProgressBar bizShowPresaleVoteSupportRatioProgress;
    protected CheckBox bizShowPresaleVoteIsSupportCheckBox;
    protected ImageView bizShowPresaleVoteColorImg;

    /**
     * Option from the most recent bindData; doVoteSelect reads its presell, vote and option ids
     * from here.
     */
    private Vote mVote;

    public VoteColorItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        bizShowPresaleVoteColorTv = rootView.findViewById(R.id.biz_show_presale_vote_color_tv);
        bizShowPresaleVoteSupportRatioTv = rootView.findViewById(R.id.biz_show_presale_vote_support_ratio_tv);
        bizShowPresaleVoteSupportRatioProgress = rootView.findViewById(R.id.biz_show_presale_vote_support_ratio_progress);
        bizShowPresaleVoteIsSupportCheckBox = rootView.findViewById(R.id.biz_show_presale_vote_is_support_check_box);
        bizShowPresaleVoteColorImg = rootView.findViewById(R.id.biz_show_presale_vote_color_img);
    }

    @Override
    public void setListener() {
        bizShowPresaleVoteIsSupportCheckBox.setOnClickListener(this);
    }


    /**
     * Shows the host's loading state, then sends a color vote carrying the activity and fragment
     * uuids and the ids as strings. The casts require the host activity to be a ZZBaseActivity and
     * the fragment a ZZBaseFragment, or they throw ClassCastException.
     */
    private void doVoteSelect(CompoundButton presellVoteCheckBox) {
        ((ZZBaseActivity) activity).showLoading();

        long activityUuid = ((ZZBaseActivity) activity).getUuid();
        long fragmentUuid = ((ZZBaseFragment) fragment).getUuid();
        PresellVoteNetReq presellVoteNetReq = new PresellVoteNetReq(activityUuid, fragmentUuid,
                mVote.getPresellId(), mVote.voteId + "", mVote.optionId + "");
        // The checkbox goes to the request so it can be reached once the request completes.
        presellVoteNetReq.setVoteCheckBox(presellVoteCheckBox);
        presellVoteNetReq.setVoteType(Vote.COLOR);
        presellVoteNetReq.doRequest();
    }


    @Override
    public void bindData(Vote.VoteGetter getter, int position) {
        mVote = getter.getVote();

        TextUtils.setText(bizShowPresaleVoteColorTv, mVote.optionName);

        // The support text combines the vote count with the percent formatted by
        // NumberUtils.getPrice2 plus a "%" sign.
        TextUtils.setText(bizShowPresaleVoteSupportRatioTv, ResUtils.format(AppContextUtil.getContext(),
                R.string.biz_show_vote_support_ratio, mVote.voteCount, NumberUtils.getPrice2(mVote.percent) + "%"));

        // The cast drops any fractional part, so a percent of 37.8 fills the bar to 37.
        bizShowPresaleVoteSupportRatioProgress.setProgress((int) mVote.percent);

        bizShowPresaleVoteIsSupportCheckBox.setChecked(mVote.selected);
        setColorImg(mVote);
    }


    /**
     * Loads the option image at the size in the image view's layout params.
     */
    private void setColorImg(Vote vote) {
        ViewGroup.LayoutParams layoutParams = bizShowPresaleVoteColorImg.getLayoutParams();
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, vote.optionImg, bizShowPresaleVoteColorImg, layoutParams.width, layoutParams
                .height);
    }

    /**
     * The click is reported to both tracking SDKs around the handler, and only the checkbox id
     * starts a vote.
     */
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.biz_show_presale_vote_is_support_check_box) {
            onVoteColor();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * A CheckBox toggles itself before its click listener runs, so isChecked is already the new
     * state. A newly checked box sends a vote. A box the tap just unchecked is toggled back, so a
     * tap cannot remove a vote.
     */
    private void onVoteColor() {
        if (bizShowPresaleVoteIsSupportCheckBox.isChecked()) {
            doVoteSelect(bizShowPresaleVoteIsSupportCheckBox);
        } else {
            bizShowPresaleVoteIsSupportCheckBox.toggle();
        }
    }
}

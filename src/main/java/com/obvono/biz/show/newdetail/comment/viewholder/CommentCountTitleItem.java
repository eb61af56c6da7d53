/*
 * Renders a header row of three radio tabs (shared photos, talk and FAQ), each labelled with a
 * title and a count, and passes taps on them on. initView must run before setListener and
 * bindData, since both use the buttons it looks up. bindData reads a CommentCount from the getter
 * and fills the labels. It hides the talk tab when the count asks for that and the FAQ tab when
 * there are no FAQs, then checks the tab matching the selected type. Clicks go to the base item's
 * handler together with this row's layout id.
 */
package com.obvono.biz.show.newdetail.comment.viewholder;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.show.R;
import com.obvono.biz.show.newdetail.entity.CommentCount;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.res.ResUtils;

/**
 * 交流和评论数量item
 */

public class CommentCountTitleItem extends ZZBaseItem<CommentCount.CommentCountGetter> implements View.OnClickListener {
    protected RadioButton mShareRadioBtn;
    protected RadioButton mTalkRadioBtn;
    protected RadioButton mFaqRadioBtn;
    protected RadioGroup mAllRadioGroup;

    private View rootView;

    public CommentCountTitleItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View view) {
        this.rootView = view;
        mShareRadioBtn = (RadioButton) view.findViewById(R.id.biz_show_comment_share_radio_btn);
        mTalkRadioBtn = (RadioButton) view.findViewById(R.id.biz_show_comment_talk_radio_btn);
        mFaqRadioBtn = (RadioButton) view.findViewById(R.id.biz_show_comment_faq_radio_btn);
        mAllRadioGroup = (RadioGroup) view.findViewById(R.id.biz_show_comment_all_radio_group);
    }

    @Override
    public void setListener() {
        mShareRadioBtn.setOnClickListener(this);
        mTalkRadioBtn.setOnClickListener(this);
        mFaqRadioBtn.setOnClickListener(this);
    }

    @Override
    public void bindData(CommentCount.CommentCountGetter commentCountGetter, int position) {
        // The position is stored as each button's tag before the null check, so the tags stay
        // current on a recycled row even when there is no count to show.
        this.mShareRadioBtn.setTag(position);
        this.mTalkRadioBtn.setTag(position);
        this.mFaqRadioBtn.setTag(position);
        CommentCount commentCount = commentCountGetter.getCommentCount();
        // With no count, the labels, visibility and checked tab keep whatever a previous bind left
        // on this view.
        if (commentCount == null) {
            return;
        }
        setRadioTitle(mShareRadioBtn, R.string.biz_show_goods_comment_tanning, commentCount.shareCount);
        setRadioTitle(mTalkRadioBtn, R.string.biz_show_goods_comment_talk, commentCount.orderCommentAll);
        setRadioTitle(mFaqRadioBtn, R.string.biz_show_goods_comment_faq, commentCount.faqCount);
        if (commentCount.isHideComment()) {
            // 根据isHideComment字段判断隐藏‘交流’
            mTalkRadioBtn.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) mTalkRadioBtn, View.GONE);
        } else {
            mTalkRadioBtn.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) mTalkRadioBtn, View.VISIBLE);
            // FAQ is shown only with at least one entry: faqCount 0 gives GONE and 3 gives
            // VISIBLE. When talk is hidden this branch is skipped, so the FAQ button keeps the
            // visibility it had before.
            int faqVisibility = commentCount.faqCount > 0 ? View.VISIBLE : View.GONE;
            mFaqRadioBtn.setVisibility(faqVisibility);
            VdsAgent.onSetViewVisibility((View) mFaqRadioBtn, faqVisibility);
        }
        setSelectTab(commentCount.getSelectType());
    }

    /**
     * 设置默认选中的tab
     */
    private void setSelectTab(int selectTabType) {
        // Type codes are SHARE for shared photos, TALKS for talk and FAQ for FAQ. Any other value
        // leaves the previously checked button unchanged.
        switch (selectTabType) {
            case CommentCount.Type.SHARE:// 晒单
                mShareRadioBtn.setChecked(true);
                break;
            case CommentCount.Type.TALKS://交流
                mTalkRadioBtn.setChecked(true);
                break;
            case CommentCount.Type.FAQ://问答
                mFaqRadioBtn.setChecked(true);
                break;
        }
    }

    /**
     * Formats the localized tab title and the count, turned into a string, into the shared count
     * label resource, so a title and 12 become one label.
     */
    private void setRadioTitle(RadioButton radioBtn, int titleResId, int num) {
        radioBtn.setText(ResUtils.format(activity,
                R.string.empty_view_goods_comment_num,
                ResUtils.getString(activity, titleResId), "" + num));

    }


    /**
     * 事件点击
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // The tap goes through both analytics helpers around the base item's handler, which also
        // receives this row's layout id.
        VdsAgent.onClick(this, view);
        handleItemClickListener(view, R.layout.biz_show_item_new_comment_count);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


}

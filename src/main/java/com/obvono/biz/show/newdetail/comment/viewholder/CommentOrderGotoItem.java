/*
 * Binds a row with a title rendered from HTML and a single button, and forwards button taps to the
 * base item's click handling with this row's layout id. initView must run before setListener and
 * bindData, which use the views it finds.
 */
package com.obvono.biz.show.newdetail.comment.viewholder;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.show.R;
import com.obvono.biz.show.sendcomment.SendOrderParams;
import com.obvono.lib.list.item.ZZBaseItem;

public class CommentOrderGotoItem extends ZZBaseItem<SendOrderParams.SendCommentParamsGotoGetter> implements View.OnClickListener {

    protected View rootView;
    protected TextView mGotoBtn;
    protected TextView mGotoTitleTv;

    public CommentOrderGotoItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View view) {
        this.rootView = view;

        mGotoBtn = (TextView) view.findViewById(R.id.biz_show_comment_order_goto_btn);
        mGotoTitleTv = (TextView) view.findViewById(R.id.biz_show_comment_order_goto_title_tv);
    }

    @Override
    public void setListener() {
        mGotoBtn.setOnClickListener(this);
    }

    @Override
    public void bindData(SendOrderParams.SendCommentParamsGotoGetter sendCommentParamsGotoGetter, int position) {
        // The tag is set before the null check, so a recycled row always carries its current
        // position.
        mGotoBtn.setTag(position);
        SendOrderParams sendCommentParamsGoto = sendCommentParamsGotoGetter.getSendCommentParamsGoto();
        // Without params, the title keeps whatever text the view already had.
        if (sendCommentParamsGoto == null) {
            return;
        }
        // The title is parsed as HTML, so markup in it shows as styled text rather than literal
        // tags.
        mGotoTitleTv.setText(Html.fromHtml(sendCommentParamsGoto.getTitle()));
    }

    /**
     * 事件点击
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        handleItemClickListener(view, R.layout.biz_show_item_new_comment_order_goto);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


}

/*
 * Binds a "more" button under a home slide section to that section's HomeSlideHeader. bindData
 * walks from the title getter to the header and shows the name of its findMore entry. A tap on
 * either the row or the button runs the same handler, which dispatches the header's goto target
 * and logs a click event labelled with the header's appTitle.
 */
package com.obvono.biz.show.common.viewholder.home;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.dispatcher.ShowClickDispatcher;
import com.obvono.biz.show.common.entity.Title;
import com.obvono.biz.show.common.entity.mainhome.HomeSlideHeader;
import com.obvono.lib.list.item.ZZBaseItem;

public class HomeShowMoreItem extends ZZBaseItem<Title.TitleGetter> implements View.OnClickListener {
    private Title.TitleGetter titleGetter;
    protected View rootView;
    protected TextView bizShowLoadMoreBtn;
    private HomeSlideHeader mHomeSlideHeader;
    private Title mTitle;

    public HomeShowMoreItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View view) {
        rootView = view;
        bizShowLoadMoreBtn = view.findViewById(R.id.biz_show_item_home_more_tv);
    }

    @Override
    public void setListener() {
        // Both the whole row and the button share one handler, so tapping either one does the same
        // thing.
        rootView.setOnClickListener(this);
        bizShowLoadMoreBtn.setOnClickListener(this);
    }

    @Override
    public void bindData(Title.TitleGetter titleGetter, int pos) {
        // The position is stored on the button as its tag.
        bizShowLoadMoreBtn.setTag(pos);
        this.titleGetter = titleGetter;
        // Cleared on every bind so that a recycled row never keeps the header of the row it showed
        // before. If the getter or title is null, the header stays null.
        mHomeSlideHeader = null;
        if (titleGetter != null) {
           mTitle= titleGetter.getTitle();
            if (mTitle!=null){
                mHomeSlideHeader= mTitle.getHomeSlideHeader();
            }
        }
        // If any link in this chain is null, the exception is printed and the button text is
        // cleared.
        try {
            bizShowLoadMoreBtn.setText(mHomeSlideHeader.findMoreContainer.findMore.name);
        } catch (Exception pE) {
            bizShowLoadMoreBtn.setText("");
            pE.printStackTrace();
        }
    }

    /**
     * 首页标题更多，统计
     */
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The header and its findMoreContainer are both null-checked before the goto is read.
        Box.GoTo aGoto = mHomeSlideHeader != null && mHomeSlideHeader.findMoreContainer != null
                ? mHomeSlideHeader.findMoreContainer.getGoto() : null;
        // Without a goto target the tap neither navigates nor records the custom click event, and
        // only the automatic Sensors Data tracking runs.
        if (aGoto != null) {
            ShowClickDispatcher.handleGotoClick(aGoto);
            if (mHomeSlideHeader!=null){
                // The event label is the header's appTitle followed by a fixed suffix.
                ZZActivityViewScreenUtils.trackGoodsDetailClick(activity, 10007, mHomeSlideHeader.appTitle+"更多按钮");
            }

        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

/*
 * Shows a "view more" button labelled from a Title. The root view and the button share this item's
 * click listener, and each tap is forwarded with this item's layout id to the base item's click
 * handling, between two analytics calls.
 */
package com.obvono.biz.show.common.viewholder.title;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.Title;
import com.obvono.lib.list.item.ZZBaseItem;

/**
 * 查看更多按钮
 */
public class ShowMoreBtnItem extends ZZBaseItem<Title.TitleGetter> implements View.OnClickListener {
    protected View rootView;
    protected TextView bizShowLoadMoreBtn;//查看更多
    private Title mTitle;

    public ShowMoreBtnItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        bizShowLoadMoreBtn = rootView.findViewById(R.id.biz_show_load_more_btn);
    }

    @Override
    public void setListener() {
        // Both views use the same listener, but bindData sets a position tag only on the button,
        // not on the root.
        rootView.setOnClickListener(this);
        bizShowLoadMoreBtn.setOnClickListener(this);
    }

    @Override
    public void bindData(Title.TitleGetter titleGetter, int position) {
        bizShowLoadMoreBtn.setTag(position);
        mTitle = titleGetter.getTitle();
        // getTitle must return a non-null title here, because its title field is read directly.
        bizShowLoadMoreBtn.setText(mTitle.title);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        handleItemClickListener(v, R.layout.biz_show_item_show_more);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

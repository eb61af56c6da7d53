/*
 * Shows a "more" text row labelled from a Title and forwards taps on that text to the base item's
 * click handling. bindData stores the title and tags the text view with the adapter position.
 * onClick passes the tapped view with this item's layout id, between two analytics calls.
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
import com.obvono.lib.utils.text.TextUtils;

public class NewMoreItem extends ZZBaseItem<Title.TitleGetter> implements View.OnClickListener {

    protected TextView mMoreTv;
    /**
     * Holds the title from the latest bind; it is replaced, not cleared, on each bind, and is null
     * when the getter returns none.
     */
    private Title mTitle;

    private View rootView;

    public NewMoreItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        mMoreTv = rootView.findViewById(R.id.biz_show_new_more_tv);
    }

    @Override
    public void setListener() {
        // Only the text view is clickable; the root view gets no listener.
        mMoreTv.setOnClickListener(this);
    }

    @Override
    public void bindData(Title.TitleGetter getter, int position) {
        mMoreTv.setTag(position);
        mTitle = getter.getTitle();
        // A null title skips the update, so a recycled view keeps its previous label.
        if (mTitle != null) {
            TextUtils.setText(mMoreTv, mTitle.title);
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The layout id passed here tells the shared click handling which kind of row was tapped.
        handleItemClickListener(v, R.layout.biz_show_item_new_more);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}

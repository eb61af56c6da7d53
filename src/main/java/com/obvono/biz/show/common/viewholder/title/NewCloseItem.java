/*
 * Shows a row with a single tappable text, whose label is taken from a Title. Only the text view
 * gets the click listener, and bindData tags it with the adapter position. onClick forwards the
 * tap with this item's layout id to the base item's click handling, between two analytics calls.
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

public class NewCloseItem extends ZZBaseItem<Title.TitleGetter> implements View.OnClickListener {
    protected TextView mCloseTv;

    /**
     * Stored by initView but given no listener, so taps on the row outside the text do nothing.
     */
    private View rootView;

    public NewCloseItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        mCloseTv = rootView.findViewById(R.id.biz_show_new_close_tv);
    }

    @Override
    public void setListener() {
        mCloseTv.setOnClickListener(this);
    }

    @Override
    public void bindData(Title.TitleGetter getter, int position) {
        // The tag is set before the null check, so the position stays current even when no title
        // is supplied.
        mCloseTv.setTag(position);
        Title mTitle = getter.getTitle();
        // With a null title the text is left unchanged, so a recycled view keeps the label from
        // its previous bind.
        if (mTitle != null) {
            mCloseTv.setText(mTitle.title);
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        handleItemClickListener(v, R.layout.biz_show_item_new_close);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

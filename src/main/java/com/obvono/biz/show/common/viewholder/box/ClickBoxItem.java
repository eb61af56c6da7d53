/*
 * Shows a box as a square image with a title and slogan. Clicking anywhere on the card hands the
 * box to ShowClickDispatcher. initView must run before setListener, which reads rootView.
 */
package com.obvono.biz.show.common.viewholder.box;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.dispatcher.ShowClickDispatcher;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;

/**
 * 点击盒子
 *
 */

public class ClickBoxItem extends ZZBaseItem<Box.BoxGetter> implements View.OnClickListener {

    protected ImageView bizShowClickboxIvImage;
    protected TextView bizShowClickboxTvTitle;
    protected TextView bizShowClickboxTvDesc;
    private Box mBox;
    protected View rootView;
    /**
     * Read once from a dimension resource. It is used for both width and height, so the image is
     * always loaded as a square.
     */
    private final int imageSize;

    public ClickBoxItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        imageSize = activity.getResources().getDimensionPixelSize(R.dimen.biz_show_box_click_image);
    }

    @Override
    public void initView(View parent) {
        rootView = parent;
        bizShowClickboxIvImage = parent.findViewById(R.id.biz_show_clickbox_iv_image);
        bizShowClickboxTvTitle = parent.findViewById(R.id.biz_show_clickbox_tv_title);
        bizShowClickboxTvDesc = parent.findViewById(R.id.biz_show_clickbox_tv_desc);
    }

    @Override
    public void setListener() {
        rootView.setOnClickListener(this);
    }

    @Override
    public void bindData(Box.BoxGetter data, int pos) {
        // Kept so onClick can pass the last bound box to the dispatcher.
        mBox = data.getBox();
        bizShowClickboxTvTitle.setText(mBox.name);
        bizShowClickboxTvDesc.setText(mBox.slogan);
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, mBox.getRealHeadImg(), bizShowClickboxIvImage, imageSize, imageSize);
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Only rootView has this listener, but the check keeps other views from dispatching if
        // they are ever wired to it.
        if (view == rootView) {
            ShowClickDispatcher.handleBoxClick(mBox);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

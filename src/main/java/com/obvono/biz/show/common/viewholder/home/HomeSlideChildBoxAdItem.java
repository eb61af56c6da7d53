/*
 * Shows one image-only ad box inside a home slide list. initView sizes the root layout once
 * through MainHomeUtils. Each bindData then derives the image's layout params from the box's scale
 * and loads the box's head image at exactly that width and height. Clicks go to the base class's
 * handleItemClickListener together with this item's layout id.
 */
package com.obvono.biz.show.common.viewholder.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.viewholder.common.MainHomeUtils;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;

public class HomeSlideChildBoxAdItem extends ZZBaseItem<Box.BoxGetter> implements View.OnClickListener {
    protected View rootView;
    protected ImageView mChildBoxAdImg;
    /**
     * Replaced on each bind; it supplies both the image scale and the image key for the bound box.
     */
    private  Box mBox;
    private Context mContext=ProxyFactory.getContext();
    protected LinearLayout mRootLayout;
    public HomeSlideChildBoxAdItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View view) {
        rootView = view;
        mRootLayout = view.findViewById(R.id.biz_show_item_home_slide_item_child_box_ad_root_layout);
        mChildBoxAdImg = view.findViewById(R.id.biz_show_item_home_slide_item_child_box_ad_img);
        // Runs once per view, because the root size does not depend on the bound data.
        MainHomeUtils.setHomeSlideChildParams(mRootLayout);
    }

    @Override
    public void setListener() {
        rootView.setOnClickListener(this);
    }

    @Override
    public void bindData(Box.BoxGetter boxGetter, int pos) {
        // The position is stored on the root view as its tag.
        rootView.setTag(pos);
        mBox = boxGetter.getBox();
        // Layout params are derived from the box's scale, and the image is then loaded at those
        // dimensions so the decoded size matches the view.
        ViewGroup.LayoutParams layoutParams = MainHomeUtils.getHomeSlideChildImgParams(mChildBoxAdImg, mBox.getScale());
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, mBox.getRealHeadImg(), mChildBoxAdImg, layoutParams.width, layoutParams.height);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The layout id passed here identifies which kind of item was clicked when the base class
        // handles the click.
        handleItemClickListener(v, R.layout.biz_show_item_home_slide_list_child_box_ad);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

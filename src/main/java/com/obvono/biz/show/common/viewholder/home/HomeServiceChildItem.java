/*
 * Binds one icon cell of the home service grid: a label, and an optional 28dp icon whose URL is
 * built from the tag's md5. `bindData` stores the tag and fills the views. `onClick` reports a
 * tracking event with the tag's name, then passes the view and this layout id to the item-click
 * callback. Because of that, a click needs a completed bind.
 */
package com.obvono.biz.show.common.viewholder.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.mainhome.HomeTag;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.TextUtils;

public class HomeServiceChildItem extends ZZBaseItem<HomeTag.HomeTagGetter> implements View.OnClickListener {
    protected ImageView mChildIconImg;
    protected TextView mChildIconTv;
    private HomeTag mHomeTag;
    /**
     * App width and the 30dp and 10dp sizes are converted to pixels once, in the constructor,
     * rather than on every bind.
     */
    private final int mAppWidth;
    private int mDp30;
    private int mDp10;
    protected LinearLayout meChildLayout;
    protected View rootView;

    public HomeServiceChildItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        mAppWidth = DevicesUtils.getAppWidth(ProxyFactory.getContext());
        mDp30 = DevicesUtils.dip2px(ProxyFactory.getContext(), 30);
        mDp10 = DevicesUtils.dip2px(ProxyFactory.getContext(), 10);
    }

    @Override
    public void initView(final View root) {
        rootView = root;
        meChildLayout = (LinearLayout) root.findViewById(R.id.biz_show_item_home_service_child_layout);
        mChildIconImg = (ImageView) root.findViewById(R.id.biz_show_item_home_service_child_icon_img);
        mChildIconTv = (TextView) root.findViewById(R.id.biz_show_item_home_service_child_icon_tv);
    }

    @Override
    public void setListener() {
       rootView.setOnClickListener(this);
    }

    @Override
    public void bindData(final HomeTag.HomeTagGetter getter, final int position) {
        // The position is stored as the root's tag before the tag is read.
        rootView.setTag(position);
        mHomeTag = getter.getHomeTag();
        TextUtils.setText(mChildIconTv, mHomeTag.name);
        getter.getGridOption().getHorizontalMargin();
        // A tag with an md5 gets an icon URL sized to 28dp square, at quality 90 in PNG format.
        // Without an md5, the icon view is hidden and only the label shows.
        if (mHomeTag.md5 != null) {
            ViewGroup.LayoutParams layoutParams = mChildIconImg.getLayoutParams();
            layoutParams.width = DevicesUtils.dip2px(ProxyFactory.getContext(), 28);
            layoutParams.height = DevicesUtils.dip2px(ProxyFactory.getContext(), 28);
            String imageUrl = ZZImageloader.getImageUrl(mHomeTag.md5, layoutParams.width, layoutParams.height, 90, "png");
            ZZImageloader.loadImageWithImageViewSize(activity, fragment, imageUrl, mChildIconImg, layoutParams.width, layoutParams.height);
            mChildIconImg.setVisibility(View.VISIBLE);
        } else {
            mChildIconImg.setVisibility(View.GONE);
        }
    }

    /**
     * Spreads 30dp of padding across four cells, so that positions 0 to 3 shift progressively from
     * right-padded to left-padded; for example, at 90 px, position 1 gets 29 left and 59 right.
     * Positions outside 0 to 3 keep their padding.
     */
    private void setLeftRightMargin(final HomeTag.HomeTagGetter getter, final int position) {
        int mDp30right = mDp30;
        int mDp10left = (int) (mDp30 * 0.33f);
        int mDp20left = (int) (mDp30 * 0.66f);
        if (position == 0) {
            meChildLayout.setPadding(0, 0, mDp30right, 0);
        } else if (position == 1) {
            meChildLayout.setPadding(mDp10left, 0, mDp20left, 0);
        } else if (position == 2) {
            meChildLayout.setPadding(mDp20left, 0, mDp10left, 0);
        } else if (position ==3) {
            meChildLayout.setPadding(mDp30right, 0, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        //点击统计
        ZZActivityViewScreenUtils.trackGoodsDetailClick(activity, 10005, mHomeTag.name);
        handleItemClickListener(v, R.layout.biz_show_item_home_service_child_icon);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

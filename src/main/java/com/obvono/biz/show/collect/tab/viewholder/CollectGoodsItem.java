/*
 * Shows one collected goods entry as a list row with image, name and price text, and opens the
 * goods detail page when the row is tapped. initView must run before setListener and bindData,
 * which use the views and root it caches. bindData keeps the bound box in mBox so onClick can read
 * its goTo target later.
 */
package com.obvono.biz.show.collect.tab.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.show.R;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;

public class CollectGoodsItem extends ZZBaseItem<Box.BoxGetter> implements View.OnClickListener {

    protected View      rootView;
    protected ImageView mGoodsImg;
    protected TextView  mGoodsTitleTv;
    protected TextView  mGoodsPriceTv;

    /**
     * Box from the most recent bindData; it is null before any bind, and onClick skips navigation
     * in that case.
     */
    private Box mBox;
    private View mRootView;

    public CollectGoodsItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        mRootView = rootView;
        mGoodsImg = (ImageView) rootView.findViewById(R.id.biz_show_collect_item_goods_img);
        mGoodsTitleTv = (TextView) rootView.findViewById(R.id.biz_show_collect_item_goods_title_tv);
        mGoodsPriceTv = (TextView) rootView.findViewById(R.id.biz_show_collect_item_goods_price_tv);
    }

    @Override
    public void setListener() {
        mRootView.setOnClickListener(this);
    }

    @Override
    public void bindData(Box.BoxGetter data, int position) {
        Box box = data.getBox();
        mBox = box;
        setImg(data);
        mGoodsTitleTv.setText(box.name);
        // The price text comes from the box's getPriceDesc rather than from a raw field.
        mGoodsPriceTv.setText(box.getPriceDesc());
    }

    /**
     * 设置图片数据
     */
    private void setImg(Box.BoxGetter data) {
        Box box = data.getBox();
        // The image is loaded into an 85dp square, converted to pixels, using the box's
        // getRealHeadImg URL.
        int imgWidth = DevicesUtils.dip2px(ProxyFactory.getContext(), 85.0F);
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, box.getRealHeadImg(), mGoodsImg, imgWidth, imgWidth);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Box box = mBox;
        // Navigation needs both a bound box and its goTo; if either is null the tap is only
        // tracked.
        if (box != null) {
            Box.GoTo goTo = mBox.goTo;
            if (goTo != null){
                // The ref and refId come from goTo and the name from the box, and the fixed "4" is
                // passed as the last argument.
                ZZUIBusDispatcher.gotoGoodsDetail(goTo.ref,goTo.refId,mBox.name,"4");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

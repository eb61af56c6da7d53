/*
 * Shows a grid cell holding either a box image or, for a load-more entry, a load-more panel.
 * Touches on the cell go to touchScalAnim, which gets the image, box and position on every bind
 * and is recycled when the view detaches. A click on the load-more panel shows a pressed colour
 * for 100 ms, then restores it and reports the stored position to itemClickListener.
 */
package com.obvono.biz.show.common.viewholder.box;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.anim.GoodsItemTouchScalAnim;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.image.ImageUtils;
import com.obvono.lib.utils.res.ResUtils;

/**
 * 小盒子
 *
 */

public class SmallBoxItem extends ZZBaseItem<Box.BoxGetter> implements View.OnClickListener {

    protected ImageView bizShowSmallboxIvImg;
    protected LinearLayout bizShowSmallboxLlLoadmore;

    private Box mBox;
    private View rootView;

    /**
     * One animation per item, created with this item and the small-box layout id.
     */
    private GoodsItemTouchScalAnim touchScalAnim = new GoodsItemTouchScalAnim(this, R.layout.biz_show_item_smallbox);

    public SmallBoxItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View parent) {
        rootView = parent;
        bizShowSmallboxIvImg = parent.findViewById(R.id.biz_show_smallbox_iv_img);
        bizShowSmallboxLlLoadmore = parent.findViewById(R.id.biz_show_smallbox_ll_loadmore);
        // When setListener runs, it clears this listener and sends root touches to touchScalAnim
        // instead.
        parent.setOnClickListener(this);
    }

    @Override
    public void setListener() {
        bizShowSmallboxLlLoadmore.setOnClickListener(this);
        rootView.setOnClickListener(null);
        rootView.setOnTouchListener(touchScalAnim);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        super.onViewDetachedFromWindow(view);
        touchScalAnim.recycle();
    }

    /**
     * true gives the pressed look: white text on the small-box background colour. false gives the
     * small-box text colour on a transparent background. It returns early if the panel view was
     * never found. Both text views are looked up and null-checked on every call.
     */
    private void updateLoadMoreStatus(boolean inAction) {
        if (bizShowSmallboxLlLoadmore == null) {
            return;
        }
        Context context = ProxyFactory.getContext();
        int textColor;
        if (inAction) {
            textColor = Color.WHITE;
            bizShowSmallboxLlLoadmore.setBackgroundColor(context.getResources().getColor(R.color.biz_show_small_box_bkg));
        } else {
            textColor = context.getResources().getColor(R.color.biz_show_small_box_text);
            bizShowSmallboxLlLoadmore.setBackgroundColor(Color.TRANSPARENT);
        }
        TextView loadTv1 = bizShowSmallboxLlLoadmore.findViewById(R.id.biz_show_smallbox_tv_loadmore1);
        TextView loadTv2 = bizShowSmallboxLlLoadmore.findViewById(R.id.biz_show_smallbox_tv_loadmore2);
        if (loadTv1 != null) {
            loadTv1.setTextColor(textColor);
        }
        if (loadTv2 != null) {
            loadTv2.setTextColor(textColor);
        }
    }

    @Override
    public void bindData(Box.BoxGetter data, int pos) {
        // The position is stored on the panel so onClick can read it back from the clicked view.
        bizShowSmallboxLlLoadmore.setTag(pos);
        mBox = data.getBox();
        touchScalAnim.attachRequireParams(bizShowSmallboxIvImg, mBox, pos);
        // The fallback margin is the activity margin times the column count. For example, 3
        // columns × 16 px gives 48 px. It is used only when the grid option's own margin is zero
        // or negative.
        int column = data.getGridOption().getMaxColumn();
        int totalHorizontalMargin = ResUtils.getDimensionPixelOffset(bizShowSmallboxIvImg.getContext(), R.dimen.activity_horizontal_margin) * column;
        int horizontalMargin = data.getGridOption().getHorizontalMargin();
        if (horizontalMargin <= 0) {
            horizontalMargin = totalHorizontalMargin;
        }
        // The scaled params size the whole cell and also give the pixel size for the image load.
        ViewGroup.LayoutParams params = ImageUtils.setColumnImageScale(activity, bizShowSmallboxIvImg, horizontalMargin, column);
        rootView.setLayoutParams(params);
        // A load-more entry clears the image and shows the panel. Otherwise the panel is made
        // INVISIBLE, which keeps its space, and the image is loaded.
        if (mBox.isLoadMore()) {
            bizShowSmallboxIvImg.setImageBitmap(null);
            bizShowSmallboxLlLoadmore.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bizShowSmallboxLlLoadmore, View.VISIBLE);
        } else {
            bizShowSmallboxLlLoadmore.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(bizShowSmallboxLlLoadmore, View.INVISIBLE);
            ZZImageloader.loadImageWithImageViewSize(activity, fragment, mBox.getRealHeadImg(), bizShowSmallboxIvImg, params.width, params.height);
        }
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.biz_show_smallbox_ll_loadmore) {
            Object tag = view.getTag();
            // The instanceof check already rules out null. A missing or non-Integer tag ignores
            // the click.
            if (tag != null && tag instanceof Integer) {
                final int pos = (int) tag;
                updateLoadMoreStatus(true);
                // Show the pressed state briefly before dispatching the click
                bizShowSmallboxLlLoadmore.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateLoadMoreStatus(false);
                        if (itemClickListener != null) {
                            itemClickListener.onItemClickListener(pos, R.layout.biz_show_item_smallbox, view.getId(), view);
                        }
                    }
                }, 100);
            }
        }
        // Tracking runs for every click, whichever branch was taken.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}

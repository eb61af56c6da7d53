/*
 * Binds one BuyConfirmWrapper to a thumbnail cell in the buy-confirm head strip. bindData loads
 * the icon at imageSize by imageSize, or clears it when the URL is blank. It stores the adapter
 * position in the image's tag and shows the border at full opacity only when showSelectStyle is
 * set. A tap reads that tag back and passes the position, this layout id and the view id to
 * itemClickListener. The page-change callbacks do nothing.
 */
package com.obvono.biz.order.buyconfirm.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.resource.buyconfirm.entity.BuyConfirmWrapper;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;

public class BuyConfirmHeadRecyclerItem extends ZZBaseItem<BuyConfirmWrapper> implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private final int imageSize;
    protected ImageView imgView;
    protected LinearLayout boarderView;
    public BuyConfirmHeadRecyclerItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);

        // Read once in pixels from the item height and used as both target width and height when
        // loading.
        imageSize = activity.getResources().getDimensionPixelSize(R.dimen.biz_order_buyconfirm_headrecycler_item_height);
    }

    @Override
    public void initView(View rootView) {
        imgView = (ImageView) rootView.findViewById(R.id.biz_order_buyConfirm_headRecycler_item_img);
        boarderView = (LinearLayout) rootView.findViewById(R.id.biz_order_buyConfirm_headRecycler_item_boarder);
    }

    @Override
    public void setListener() {
        imgView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Object tag = v.getTag();
        // The tag is set in bindData; a view without an Integer tag skips the listener but is
        // still tracked.
        if (tag != null && tag instanceof Integer) {
            int position = (int) tag;
            if (itemClickListener != null) {
                itemClickListener.onItemClickListener(position, R.layout.biz_order_buyconfirm_headrecycler_item, v.getId(), v);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void bindData(BuyConfirmWrapper model, int position) {
        LogUtils.i("position is " + position + " " + model.icon);
        String imgUrl = model.icon;
        LogUtils.i("imgUrl is : " + imgUrl);
        if (StringUtils.isNotBlank(imgUrl)) {
            ZZImageloader.loadImageWithImageViewSize(activity, fragment, imgUrl, imgView, imageSize, imageSize);
        } else {
            // Cleared so a recycled cell does not keep the previous row's image.
            imgView.setImageBitmap(null);
        }
        imgView.setTag(position);

        if(model.showSelectStyle){
            boarderView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(boarderView, View.VISIBLE);
            imgView.setAlpha(1);
        }else{
            // INVISIBLE rather than GONE keeps the border's space, so selected and unselected
            // cells keep the same size; the image is dimmed to half opacity.
            boarderView.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(boarderView, View.INVISIBLE);
            imgView.setAlpha(0.5f);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

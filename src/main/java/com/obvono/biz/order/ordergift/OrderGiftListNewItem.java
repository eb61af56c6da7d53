/*
 * Binds one gift-card row in a list. initView finds the views and sets the image container to half
 * the app width less 20 dp. bindData copies the card number, tip, worth and price into the text
 * views, then loads the cover at a height derived from that width. A click anywhere on the row
 * goes to the base item's handleItemClickListener with the position saved by the last bindData,
 * between two analytics click hooks.
 */
package com.obvono.biz.order.ordergift;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmGiftCard;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;

public class OrderGiftListNewItem extends ZZBaseItem<OrderConfirmGiftCard.OrderConfirmGiftCardGetter> implements View
        .OnClickListener {

    protected View rootView;
    protected ImageView mNewImg;
    protected TextView mNewNumTv;
    protected TextView mNewTimeTv;
    protected TextView mNewGiftWorthTv;
    protected TextView mNewGiftPriceTv;
    protected RelativeLayout mNewImgLayout;

    /**
     * Width in pixels computed once in initView and reused by setItemImg for the container, the
     * image request and the image view, so all three agree.
     */
    private int mImgWidth;
    /**
     * Row index from the most recent bindData; onClick reports this value, so it follows whichever
     * data the recycled view currently shows.
     */
    private int position=0;
    private boolean isShowMore = false;

    public OrderGiftListNewItem(final FragmentActivity activity, final Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(final View rootView) {
        this.rootView = rootView;
        mNewImg = rootView.findViewById(R.id.biz_order_item_ordergift_new_img);
        mNewNumTv = rootView.findViewById(R.id.biz_order_item_ordergift_new_num_tv);
        mNewTimeTv = rootView.findViewById(R.id.biz_order_item_ordergift_new_time_tv);
        // Half of the app width minus 20 dp, truncated to int; for example 1080 px at density 3
        // gives (1080 - 60) / 2 = 510.
        mImgWidth = (int) ((DevicesUtils.getAppWidth(ProxyFactory.getContext()) - DevicesUtils.dip2px
                (ProxyFactory.getContext(), 20.0f)) / 2.0f);
        mNewGiftWorthTv = rootView.findViewById(R.id.biz_order_item_ordergift_new_gift_worth_tv);
        mNewGiftPriceTv = rootView.findViewById(R.id.biz_order_item_ordergift_new_gift_price_tv);
        mNewImgLayout = rootView.findViewById(R.id.biz_order_item_ordergift_new_img_layout);

        // Only the container width is fixed here; the image view's height is set per row in
        // setItemImg because it depends on each cover's scale.
        ViewGroup.LayoutParams layoutParams = mNewImgLayout.getLayoutParams();
        layoutParams.width = mImgWidth;
        mNewImgLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void setListener() {
        rootView.setOnClickListener(this);
    }

    @Override
    public void bindData(final OrderConfirmGiftCard.OrderConfirmGiftCardGetter giftCardGetter, final int position) {
        this.position = position;
        OrderConfirmGiftCard orderConfirmGiftCard = giftCardGetter.getOrderConfirmGiftCard();
        setItemImg(orderConfirmGiftCard);
        mNewNumTv.setText("NO." + orderConfirmGiftCard.cardNo);
        mNewTimeTv.setText(orderConfirmGiftCard.tip);
        mNewGiftWorthTv.setText(String.valueOf(orderConfirmGiftCard.worth));
        // Price follows a slash and the ¥ sign; a price of 30 shows as "/ ¥30".
        mNewGiftPriceTv.setText("/ \u00a5" + orderConfirmGiftCard.price);
    }

    private void setItemImg(final OrderConfirmGiftCard mOrderConfirmGiftCard) {
        if (mOrderConfirmGiftCard != null) {
            BaseImg bImg = mOrderConfirmGiftCard.coverInfo;
            String md5 = bImg.md5;
            // Height is the fixed width divided by the cover's getScale(), truncated; with width
            // 510 and a scale of 1.5 it becomes 340.
            int height =
                    (int) (mImgWidth / bImg.getScale());
            // The same width and height go into the image URL and the load call, so the requested
            // image matches the view size set below.
            String imageUrl = ZZImageloader.getImageUrl(md5, mImgWidth, height, 90, "png");
            ZZImageloader.loadImageWithImageViewSize(activity, fragment, imageUrl, mNewImg, mImgWidth, height);
            mNewImg.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = mNewImg.getLayoutParams();
            layoutParams.width = mImgWidth;
            layoutParams.height = height;
            mNewImg.setLayoutParams(layoutParams);
        } else {
            mNewImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(final View v) {
        VdsAgent.onClick(this, v);
        // Reports the layout id biz_order_item_ordercoupon_new and the stored position, so
        // whatever click listener the base item has sees that id for this row.
        handleItemClickListener(v, R.layout.biz_order_item_ordercoupon_new, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}

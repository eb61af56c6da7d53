/*
 * Shows a cover image sized to fill the screen width minus a margin, plus a text line built from
 * the expected post time, in one order-confirm list row. The image width is computed once in the
 * constructor. `bindData` saves the row position, sizes the image frame and loads the image, then
 * fills the text. A click anywhere on the row root is passed to the inherited item-click handling
 * with this layout id and the saved position. `initView` must run before `setListener` and
 * `bindData`, because both use the views it looks up.
 */
package com.obvono.biz.order.orderconfirm.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmCosmo;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;

public class OrderConfirmCosmoContainerItem extends ZZBaseItem<OrderConfirmCosmo.OrderConfirmCosmoGetter> implements View.OnClickListener {

    protected View rootView;
    protected FrameLayout bizOrderOrderconfirmCosmoContainerImgFl;

    protected LinearLayout bizOrderOrderconfirmCosmoContainerRoot;
    protected ImageView bizOrderOrderconfirmCosmoContainerImgIv;
    protected TextView bizOrderOrderconfirmCosmoContainerExpressTv;
    private int position;
    /**
     * Fixed for the life of the item. For example, a 1080px app width at density 3 gives 1080 -
     * 120 = 960px.
     */
    private final int imageViewWidth;

    public OrderConfirmCosmoContainerItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        Context context = ProxyFactory.getContext();
        // Uses the app-wide context, so the width does not depend on the activity passed in.
        imageViewWidth = DevicesUtils.getAppWidth(context) - DevicesUtils.dip2px(context, 40f);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        this.bizOrderOrderconfirmCosmoContainerImgIv = (ImageView) rootView.findViewById(R.id.biz_order_orderconfirm_cosmo_container_img_iv);
        this.bizOrderOrderconfirmCosmoContainerImgFl = (FrameLayout) rootView.findViewById(R.id.biz_order_orderconfirm_cosmo_container_img_fl);
        this.bizOrderOrderconfirmCosmoContainerExpressTv = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_cosmo_container_express_tv);
        this.bizOrderOrderconfirmCosmoContainerRoot = (LinearLayout) rootView.findViewById(R.id.biz_order_orderconfirm_cosmo_container_root);
    }

    @Override
    public void setListener() {
        // The root is looked up again by id, so the whole row answers clicks.
        View bizCartItemRoot = rootView.findViewById(R.id.biz_order_orderconfirm_cosmo_container_root);
        bizCartItemRoot.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The position comes from the last `bindData`, so a recycled row reports the index it
        // currently shows.
        handleItemClickListener(v, R.layout.biz_order_item_orderconfirm_cosmo_container, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void bindData(OrderConfirmCosmo.OrderConfirmCosmoGetter getter, int position) {
        OrderConfirmCosmo orderConfirmCosmo = getter.getOrderConfirmCosmo();
        // Saved only for `onClick`, which has no other way to know the row index.
        this.position = position;
        loadImg(orderConfirmCosmo);
        setExpress(orderConfirmCosmo);

    }

    private void setExpress(OrderConfirmCosmo cosmo) {
        String format = ProxyFactory.getContext().getString(R.string.biz_order_cartlist_key_express);
        // Fills the placeholder in the string resource with `expectPostTime`.
        format = String.format(format, cosmo.expectPostTime);
        this.bizOrderOrderconfirmCosmoContainerExpressTv.setText(format);
    }

    private void loadImg(OrderConfirmCosmo cosmo) {
        String image = null;
        // Stays null with height 0 when there is no cover, so the frame collapses to zero height
        // and the loader gets a null image.
        int imageViewHeight = 0;
        if (cosmo.cover != null) {
            image = cosmo.cover.md5;
            float scale = cosmo.cover.getScale();
            // Height is width divided by `scale`, so `scale` acts as a width-to-height ratio; for
            // example, 960 with scale 1.5 gives 640.
            imageViewHeight = (int) (imageViewWidth * (1 / scale));
        }
        ViewGroup.LayoutParams layoutParams = bizOrderOrderconfirmCosmoContainerImgFl.getLayoutParams();
        // When the frame has no layout params the size is not applied, but the image is still
        // loaded at the computed size.
        if (layoutParams != null) {
            layoutParams.width = imageViewWidth;
            layoutParams.height = imageViewHeight;
            bizOrderOrderconfirmCosmoContainerImgFl.setLayoutParams(layoutParams);
        }
        // Passes the same width and height given to the frame, so the requested image size matches
        // the space it fills.
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, image, bizOrderOrderconfirmCosmoContainerImgIv, imageViewWidth, imageViewHeight);
    }
}

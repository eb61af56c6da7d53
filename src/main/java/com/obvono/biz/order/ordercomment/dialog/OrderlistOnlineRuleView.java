/*
 * Shows a single image, inflated into this LinearLayout from every constructor. setImg is the only
 * way content reaches the view. It asks ImageUtils for layout params fitted to the activity from
 * the model's width and height, then has the image loader fetch the picture at exactly that size.
 * onClick only passes the clicked view to the two tracking hooks. setClickListener stores a
 * listener for callers.
 */
package com.obvono.biz.order.ordercomment.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.resource.unreadmsg.entity.ImgModel;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.utils.image.ImageUtils;

public class OrderlistOnlineRuleView extends LinearLayout implements View.OnClickListener {

    protected View rootView;

    public ClickListener mClickListener;
    protected ImageView mImgTv;

    public OrderlistOnlineRuleView(Context context) {
        super(context);
        init(context);
    }

    public OrderlistOnlineRuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderlistOnlineRuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public OrderlistOnlineRuleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        initView(inflate(context, R.layout.biz_order_orderlist_shaidan_rule_img_dialog, this));
        initData();
        setListener();
    }

    private void initView(View rootView) {
        mImgTv = rootView.findViewById(R.id.biz_order_orderlist_shaidan_rule_img_dialog_img_tv);

    }

    public void setImg(Activity mActivity, ImgModel img) {
        // The image view is left untouched when the model is null or its width or height is zero
        // or negative; for example, a model with width 0 loads nothing.
        if (img != null && img.width > 0 && img.height > 0) {
            ViewGroup.LayoutParams params = ImageUtils.setFullScreenImageScale(mActivity, mImgTv, img.width, img.height, R.dimen.deimen_0dp);
            // The loader gets the width and height from the returned params, so the decoded image
            // matches the size just given to the view; img.md5 is passed as the image source.
            ZZImageloader.loadImageWithImageViewSize(mActivity, null, img.md5, mImgTv, params.width, params.height);
        }
    }

    private void initData() {
    }

    private void setListener() {
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setClickListener(ClickListener clickListener) {
        // Replaces any listener set earlier.
        this.mClickListener = clickListener;
    }

    /**
     * A callback type for hosts; its single method receives the clicked view.
     */
    public interface ClickListener {
        void onClick(View view);
    }
}

/*
 * Custom LinearLayout that inflates a single-image layout into itself and shows one image scaled
 * to the screen. Every constructor runs init, which inflates the layout and finds the image view.
 * setImg then sizes that view from the image's width and height and loads the image at that size.
 */
package com.obvono.biz.resource.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.R;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.utils.image.ImageUtils;

/**
 * 类描述：单张图片的布局
 */

public class ZZCommentSinglePhotoLayout extends LinearLayout implements View.OnClickListener {

    /**
     * View
     */
    protected View rootView;
    protected ImageView mImgTv;

    public interface ClickListener {

        /**
         * 点击回调
         *
         * @param v 被点击的控件
         */
        void onClick(View v);
    }


    /**
     * Set through setClickListener; because the field is public, callers may also assign it
     * directly.
     */
    public ClickListener mClickListener;


    public ZZCommentSinglePhotoLayout(Context context) {
        super(context);
        init(context);
    }

    public ZZCommentSinglePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZZCommentSinglePhotoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ZZCommentSinglePhotoLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the parent attaches the inflated layout as a child of this layout.
        View view = inflate(context, R.layout.biz_res_zz_comment_single_photo_layout, this);
        initView(view);
        initData();
        setListener();
    }

    private void initView(View dialog) {
        mImgTv = (ImageView) dialog.findViewById(R.id.biz_res_zz_commen_single_photo_img);
    }

    private void initData() {
    }

    private void setListener() {

    }


    public void setImg(Activity activity, BaseImg mBaseImg) {
        // Both sides must be positive; otherwise the call returns without touching the view.
        if (mBaseImg != null && mBaseImg.width > 0 && mBaseImg.height > 0) {
            // The returned layout params supply the target width and height for loading.
            ViewGroup.LayoutParams mLayoutParams = ImageUtils.setFullScreenImageScale(activity, mImgTv, mBaseImg.width,
                    mBaseImg.height, R.dimen.deimen_0dp);
            // The image is requested by its md5 field at the view's computed size.
            ZZImageloader.loadImageWithImageViewSize(activity, null
                    , mBaseImg.md5, mImgTv, mLayoutParams.width, mLayoutParams.height);
        }
    }

    @Override
    public void onClick(View v) {
        // Only click tracking happens here.
        VdsAgent.onClick(this, v);
        v.getId();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setClickListener(ClickListener clickListener) {
        this.mClickListener = clickListener;
    }
}

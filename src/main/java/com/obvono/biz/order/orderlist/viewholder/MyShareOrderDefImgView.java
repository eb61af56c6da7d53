/*
 * Placeholder shown in place of a share-order photo: it inflates its layout into itself at
 * construction and exposes setData to size the inner box and set its caption.
 */
package com.obvono.biz.order.orderlist.viewholder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvono.biz.order.R;

public class MyShareOrderDefImgView extends RelativeLayout {

    protected RelativeLayout mRootLayout;
    protected TextView mTitleTv;
    protected ImageView mDefImg;
    protected View rootView;

    public MyShareOrderDefImgView(Context context) {
        // Each shorter constructor delegates to a longer one, and both longer ones call init, so
        // the child views are found before setData can be called.
        this(context, null);
    }

    public MyShareOrderDefImgView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MyShareOrderDefImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MyShareOrderDefImgView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.biz_order_my_shareorder_def_img_view, this);

        initView(view);
    }


    private void initView(View view) {
        mDefImg = (ImageView) view.findViewById(R.id.biz_order_my_shareorder_def_img_view_def_img);
        mTitleTv = (TextView) view.findViewById(R.id.biz_order_my_shareorder_def_img_view_title_tv);
        mRootLayout = (RelativeLayout) view.findViewById(R.id.biz_order_my_shareorder_def_img_view_root_layout);
    }

    /**
     * width and height are pixel values applied to the inner root layout, not to this view.
     * MyShareOrderImgItem passes its computed column width and height, so the placeholder fills
     * the same box a loaded photo would.
     */
    public void setData(int width,int height,int resId){
        ViewGroup.LayoutParams layoutParams = mRootLayout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mRootLayout.setLayoutParams(layoutParams);
        mTitleTv.setText(resId);
    }


}

/*
 * Builds a horizontal row of up to five small circular images, one per string in the array passed
 * to setColors, each loaded through ZZImageloader with the given Activity. Every setColors call
 * rebuilds the row from scratch, and getImageViews returns the CircleImageViews of the latest
 * build.
 */
package com.obvono.biz.show.newdetail.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvono.biz.show.R;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.utils.utils.DisplayUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class ZZGoodsColorLayout extends LinearLayout {

    private String[] colors;
    private Context mContext;
    private ImageView[] mImageViews;
    private static final int MAX_COLOR = 5;
    private int mWidth;
    private LinearLayout.LayoutParams mParams;
    private LinearLayout.LayoutParams mLastParams;

    private Activity activity;

    public ZZGoodsColorLayout(Context context) {
        this(context, null);
    }

    public ZZGoodsColorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZZGoodsColorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // Each circle is 10 dp square; all but the last get a right gap of 10 raw pixels, and the
        // last gets none.
        mWidth = DisplayUtils.dp2px(context, 10);
        mParams = new LayoutParams(mWidth, mWidth);
        mParams.setMargins(0, 0, 10, 0);
        mLastParams = new LayoutParams(mWidth, mWidth);
    }

    private void initialize(Context context) {
        // remove from the end so no child is skipped
        for (int n = getChildCount() - 1; n >= 0; n--) {
            removeView(getChildAt(n));
        }
        // Old entries are nulled; if the new colors are null, no new array is made and this array
        // of nulls stays what getImageViews returns.
        if (mImageViews != null) {
            for (int i = 0; i < mImageViews.length; i++) {
                mImageViews[i] = null;
            }
        }
        final String[] colors = getColors();
        if (colors != null) {
            //图片
            int count = Math.min(colors.length, MAX_COLOR);
            mImageViews = new ImageView[count];
            for (int i = 0; i < count; i++) {
                View view = new ZZGoodsColorView(getContext());
                CircleImageView cImg = view.findViewById(R.id.biz_show_cicle_color_img);
                if (i == count - 1) {
                    cImg.setLayoutParams(mLastParams);
                } else {
                    cImg.setLayoutParams(mParams);
                }

                // Requests each image at the circle's 10 dp size, using the Activity stored by
                // setColors.
                ZZImageloader.loadImageWithImageViewSize(activity, null, this.colors[i], cImg, mParams.width, mParams.height);
                mImageViews[i] = cImg;
                addView(view);
            }
        }
    }

    public String[] getColors() {
        return colors;
    }

    public void setColors(Activity activity, String[] colors) {
        this.activity = activity;
        this.colors = colors;
        initialize(mContext);
    }


    public ImageView[] getImageViews() {
        return mImageViews;
    }
}

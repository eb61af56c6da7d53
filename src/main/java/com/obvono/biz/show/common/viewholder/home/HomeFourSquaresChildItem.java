/*
 * Renders one tile of the four-square block: a cover image sized for a two-column row, plus a
 * title and slogan. Every constructor ends up inflating the tile layout into this view and
 * computing the total horizontal margin. `setData` is then called per box. It asks the image
 * utility for column-sized layout params and loads the box's head image at that size. It also
 * narrows this view's own width to match the image.
 */
package com.obvono.biz.show.common.viewholder.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.show.R;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.utils.image.ImageUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.TextUtils;

public class HomeFourSquaresChildItem extends LinearLayout {
    protected ImageView mChildImg;
    protected TextView mChildTitleTv;
    protected TextView mChildDescTv;
    protected LinearLayout mChildRootLayout;
    /**
     * Record the size last returned by the image utility; within this class they are written but
     * not read.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Total horizontal space excluded from the two columns: twice the activity margin dimension
     * plus 10dp between tiles.
     */
    private int mAllmargin;

    protected View rootView;

    public HomeFourSquaresChildItem(Context context) {
        this(context, null);
    }

    public HomeFourSquaresChildItem(Context context, AttributeSet attrs) {
        // Passes -1 as the default style attribute rather than 0, through to the three-argument
        // constructor.
        this(context, attrs, -1);
    }

    public HomeFourSquaresChildItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HomeFourSquaresChildItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.biz_show_item_home_slide_list_child_four_squares, this);
        initView(view);
        // For example, a 15 px margin dimension and 10dp at density 3 give 15 * 2 + 30 = 60 px.
        mAllmargin = ResUtils.getDimensionPixelOffset(context, R.dimen.biz_show_home_goods_activity_margin) * 2 + DevicesUtils.dip2px(context, 10);
    }

    /**
     * A null box leaves the tile exactly as it was last bound. The fragment must be attached,
     * because its activity is used for sizing and loading.
     */
    public void setData(Box box, Fragment fragment) {
        if (box != null) {
            // Two is the column count; the returned params carry the image's width and a height
            // derived from the box's scale.
            ViewGroup.LayoutParams params = ImageUtils.setColumnImageScaleMargin(fragment.getActivity(), fragment, mChildImg, 2, mAllmargin, box.getScale());
            if (params != null) {
                imageWidth = params.width;
                imageHeight = params.height;
                ZZImageloader.loadImageWithImageViewSize(fragment.getActivity(), fragment, box.getRealHeadImg(), mChildImg, params.width, params.height);
                // The tile is narrowed to the image width so that the text below it wraps at the
                // same width as the image.
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = params.width;
                    setLayoutParams(layoutParams);
                }
            }
            mChildTitleTv.setText(box.name);
            mChildDescTv.setText(box.slogan);
            // Title and slogan views are shown or hidden depending on whether their text is empty.
            TextUtils.setVisibility(mChildTitleTv, box.name);
            TextUtils.setVisibility(mChildDescTv, box.slogan);
        }
    }

    private void initView(View view) {
        mChildImg = (ImageView) view.findViewById(R.id.biz_show_item_home_slide_item_child_box_four_squares_child_img);
        mChildTitleTv = (TextView) view.findViewById(R.id.biz_show_item_home_slide_item_child_box_four_squares_child_title_tv);
        mChildDescTv = (TextView) view.findViewById(R.id.biz_show_item_home_slide_item_child_box_four_squares_child_desc_tv);
        mChildRootLayout = (LinearLayout) view.findViewById(R.id.biz_show_item_home_slide_item_child_box_four_squares_child_root_layout);
    }

}

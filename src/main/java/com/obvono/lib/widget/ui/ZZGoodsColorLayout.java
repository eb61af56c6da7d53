/*
 * Shows up to five small color dots in a horizontal row, one per entry of the color array.
 * setColors stores the array and rebuilds the row: it removes every existing child, adds one
 * ZZGoodsColorView per color up to five, sizes each view's image with the shared dot params, and
 * records that image in imageViews. Callers then fetch the images through getImageViews to paint
 * them; this layout does not apply the color strings itself.
 */
package com.obvono.lib.widget.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvono.lib.utils.utils.DisplayUtils;
import com.obvono.lib.widget.R;

/**
 * 商品颜色的实现
 * 每个商品最多显示5个颜色
 */
public class ZZGoodsColorLayout extends LinearLayout {

    private Context context;
    private String[] colors;
    private ImageView[] imageViews;//最多包含5个颜色
    private LinearLayout.LayoutParams dotLayoutParams;
    private int dotSize;

    public ZZGoodsColorLayout(Context context) {
        this(context, null);
    }

    public ZZGoodsColorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZZGoodsColorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(HORIZONTAL);
        // A dot is 7 dp on each side, converted to pixels; one LayoutParams object is shared by
        // every dot, so all dots get this size and a 10-pixel right margin.
        dotSize = DisplayUtils.dp2px(context, 7.0F);
        dotLayoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
        dotLayoutParams.setMargins(0, 0, 10, 0);
    }

    private void initColorViews(Context context) {
        // Walks the children from last to first, so removing one never shifts an index that is
        // still to be visited.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            //先清空，再添加
            removeView(getChildAt(i));
        }

        //注意释放内存
        if (imageViews != null) {
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[i] = null;
            }
        }

        //最多只处理5个颜色
        int len = getColors().length;
        // Eight colors give five dots and three give three; an empty array gives no dots and an
        // empty imageViews array.
        int dotCount = Math.min(len, 5);
        imageViews = new ImageView[dotCount];
        for (int i = 0; i < dotCount; i++) {
            //颜色布局
            View v = new ZZGoodsColorView(getContext());
            // The image is looked up by its id inside the row that was just inflated.
            ImageView colorImg = (ImageView) v.findViewById(R.id.lib_widget_color_img);
            colorImg.setLayoutParams(dotLayoutParams);

            imageViews[i] = colorImg;
            addView(v);
        }
    }

    public String[] getColors() {
        return colors;
    }

    public void setColors(String[] colors) {
        this.colors = colors;
        initColorViews(context);
    }

    /**
     * In the same order as colors, with length min(colors.length, 5); null until setColors is
     * first called.
     */
    public ImageView[] getImageViews() {
        return imageViews;
    }
}

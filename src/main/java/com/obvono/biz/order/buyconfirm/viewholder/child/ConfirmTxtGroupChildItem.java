/*
 * Holds the views of one text option cell and styles its label for a ConfirmOptionValueWrapper.
 * initView finds the container, label and corner triangle and tags the root view with this holder.
 * It must run before any display call, because getContext reads contentView. bindData sets the
 * label text, then picks the selected, disabled or normal style. Each style sets the label's
 * outline, fill, text color and triangle visibility.
 */
package com.obvono.biz.order.buyconfirm.viewholder.child;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvono.biz.order.R;
import com.obvono.biz.order.buyconfirm.viewholder.ConfirmImgGroupItem;
import com.obvono.biz.order.buyconfirm.viewholder.ConfirmTxtGroupItem;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionValue;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionValueWrapper;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;

public class ConfirmTxtGroupChildItem {
    private View rootView;
    protected RelativeLayout contentView;
    public int position;

    protected TextView nameValue;
    protected ImageView selectTriangleView;
    protected RelativeLayout containerView;

    protected ConfirmTxtGroupItem mConfirmTxtGroup;
    private ConfirmImgGroupItem mConfirmImgGroup;
    private ConfirmOptionValueWrapper optionValWrapper;

    public void initView(View rootView) {

        int layoutResId = R.layout.biz_order_confirm_txt_group_item;
        this.rootView = rootView;

        // containerView and contentView are looked up by the same id, so both refer to the same
        // layout.
        if (this.rootView != null) {
            containerView = (RelativeLayout) rootView.findViewById(R.id.biz_order_confirm_option_container);
            // The tag is the same holder object that the adapter also stores as the tag.
            this.rootView.setTag(this);
        }

        // Each guarded lookup runs only the first time the holder is initialised.
        if (nameValue == null) {
            nameValue = (TextView) rootView.findViewById(R.id.biz_order_confirm_option_txt_name);
        }

        if (this.contentView == null) {
            this.contentView = (RelativeLayout) rootView.findViewById(R.id.biz_order_confirm_option_container);
        }
        if (this.selectTriangleView == null) {
            this.selectTriangleView = (ImageView) rootView.findViewById(R.id.biz_order_confirm_txt_select_triangle);
        }
    }

    private Context getContext() {
        return contentView.getContext();
    }

    private GradientDrawable myGrad;

    public void displaySelectStyle() {
        // A fresh drawable with a 3-pixel black stroke replaces the label background. The other
        // two styles then mutate this drawable on later binds.
        myGrad = new GradientDrawable();
        myGrad.setStroke(3, ContextCompat.getColor(getContext(), R.color.lib_widget_black));
        // Zero alpha makes the fill transparent, so only the stroke shows.
        myGrad.setColor(Color.parseColor("#00000000"));
        nameValue.setTextColor(ContextCompat.getColor(getContext(), R.color.obvono_text_black));
        selectTriangleView.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            nameValue.setBackground(myGrad);
        } else {
            nameValue.setBackgroundDrawable(myGrad);
        }
    }

    public void displayDisableStyle() {
        // The label background must be a GradientDrawable. mutate keeps the change on this label
        // instead of every view sharing the drawable's state.
        myGrad = (GradientDrawable) nameValue.getBackground().mutate();
        // This is passed as the dash width and gap, giving a dashed 1-pixel gray outline with gray
        // text.
        int radius = DevicesUtils.dip2px(getContext(), 4);
        myGrad.setStroke(1, ContextCompat.getColor(getContext(), R.color.lib_widget_gray), radius, radius);
        myGrad.setColor(Color.parseColor("#00000000"));
        nameValue.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_gray));
        selectTriangleView.setVisibility(View.INVISIBLE);
    }

    public void dispalyNormalStyle() {
        myGrad = (GradientDrawable) nameValue.getBackground().mutate();
        // The two-argument setStroke draws a solid 1-pixel black outline, lighter than the 3-pixel
        // selected one.
        myGrad.setStroke(1, ContextCompat.getColor(getContext(), R.color.lib_widget_black));
        myGrad.setColor(Color.parseColor("#00000000"));
        nameValue.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_gray));
        selectTriangleView.setVisibility(View.INVISIBLE);
    }

    public void bindData(final int position, ConfirmOptionValueWrapper optionValWrapper, ConfirmTxtGroupItem confirmTxtGroup) {
        this.position = position;
        this.optionValWrapper = optionValWrapper;
        this.mConfirmTxtGroup = confirmTxtGroup;

        // optionValWrapper itself must be non-null, but optionValue may be null and is handled
        // below.
        ConfirmOptionValue optionVal = optionValWrapper.optionValue;

        // A missing or blank value clears the text on a recycled view.
        if (optionVal != null && StringUtils.isNotBlank(optionVal.value)) {
            nameValue.setText(optionValWrapper.optionValue.value);
        } else {
            nameValue.setText("");
        }

        // The order matches the image cell: isInValidValSelect first, then notCanUse, then
        // isSelected. Each path restyles the label fully, so a recycled label loses its old look.
        if (optionValWrapper.isInValidValSelect()) { //有效的选中了以后
            displaySelectStyle();
        } else if (optionValWrapper.notCanUse()) { //无效的不可点击项
            displayDisableStyle();
        } else {
            if (optionValWrapper.isSelected) {//可点击且已选中
                displaySelectStyle();
            } else {
                dispalyNormalStyle();
            }
        }
    }
}

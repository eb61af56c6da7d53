/*
 * Holds the views of one image option cell and paints them for a ConfirmOptionValueWrapper.
 * initView must run first on each inflated cell to find the container, image, corner triangle,
 * label and border views. bindData then loads the image at the group's item width, picks one of
 * three looks (selected, disabled or normal) and sets the label. Each look is drawn on
 * containerBorderView's background. The selected look installs a fresh GradientDrawable, while the
 * others edit the current one in place, and myGrad keeps whichever drawable was touched last.
 */
package com.obvono.biz.order.buyconfirm.viewholder.child;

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
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionValueWrapper;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;

public class ConfirmImgGroupChildItem {

    public ImageView imgView;
    protected ImageView imgTriangle;
    public int position;

    protected TextView indexTV;
    private ConfirmImgGroupItem mConfirmImgGroup;
    protected RelativeLayout containerView;
    protected RelativeLayout containerBorderView;
    private ConfirmOptionValueWrapper optionValWrapper;

    public void initView(View rootView) {
        int layoutResId = R.layout.biz_order_confirm_img_group_item;
        // The null check makes a repeat call on the same holder skip the lookups.
        if (containerView == null) {
            containerView = (RelativeLayout) rootView.findViewById(R.id.biz_order_buyconfirm_option_img_container);
            imgView = (ImageView) rootView.findViewById(R.id.biz_order_buyconfirm_option_img_icon);
            imgTriangle = (ImageView) rootView.findViewById(R.id.biz_order_buyconfirm_option_img_select_triangle);
            indexTV = (TextView) rootView.findViewById(R.id.biz_order_buyconfirm_option_tv);
            containerBorderView = (RelativeLayout) rootView.findViewById(R.id.biz_order_buyconfirm_option_img_border);
        }
    }

    private void displaySelectState() {
        imgTriangle.setVisibility(View.VISIBLE);
        displaySelectBorder();
    }

    private void displayDisableState() {
        imgTriangle.setVisibility(View.INVISIBLE);
        displayDisableBorder();
    }

    public void displayDisableBorder() {
        // The cast needs the border background to be a GradientDrawable, either from the layout or
        // from an earlier displaySelectBorder. mutate keeps this edit from reaching other views
        // that share the drawable's state.
        myGrad = (GradientDrawable) containerBorderView.getBackground().mutate();
        // This is passed as the dash width and dash gap of the four-argument setStroke, so the
        // disabled outline is a dashed 1-pixel gray line with 4-dip dashes.
        int radius = DevicesUtils.dip2px(containerBorderView.getContext(), 4);
        myGrad.setColor(Color.parseColor("#f5f5f5"));
        myGrad.setStroke(1, ContextCompat.getColor(containerBorderView.getContext(), R.color.lib_widget_gray), radius, radius);
    }


    public void displayNormalBorder() {
        myGrad = (GradientDrawable) containerBorderView.getBackground().mutate();
        myGrad.setColor(Color.parseColor("#f5f5f5"));
        // The two-argument setStroke draws a solid 1-pixel dark gray outline over the same light
        // fill used by the other looks.
        myGrad.setStroke(1, ContextCompat.getColor(containerBorderView.getContext(), R.color.lib_widget_darkgray));
    }

    public void displaySelectBorder() {
        // A new drawable replaces the background outright with a 3-pixel black stroke. Later
        // normal or disabled binds then mutate this drawable.
        myGrad = new GradientDrawable();
        myGrad.setStroke(3, ContextCompat.getColor(containerBorderView.getContext(), R.color.lib_widget_black));
        myGrad.setColor(Color.parseColor("#f5f5f5"));

        // setBackground exists only from API 16; older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            containerBorderView.setBackground(myGrad);
        } else {
            containerBorderView.setBackgroundDrawable(myGrad);
        }
    }

    GradientDrawable myGrad;

    private void resetDisplayState() {
        imgTriangle.setVisibility(View.INVISIBLE);
        displayNormalBorder();
    }

    private void showSelectStyle() {
        containerView.setAlpha(1.0f);
        imgView.setAlpha(1.0f);
        displaySelectState();
    }

    public void bindData(final int position, ConfirmOptionValueWrapper optionValWrapper, ConfirmImgGroupItem confirmImgGroup) {
        // The container background is reset on every bind, before the null check below.
        containerView.setBackgroundResource(R.color.obvono_bg_gray);
        this.position = position;
        this.optionValWrapper = optionValWrapper;
        this.mConfirmImgGroup = confirmImgGroup;
        int itemViewWidth = mConfirmImgGroup.getOptionValItemWidth();
        // With no optionValue, only the container background changes; the image, label and look
        // stay as last bound.
        if (optionValWrapper.optionValue != null) {
            String imgUrl = optionValWrapper.optionValue.img;
            // A blank image address is only logged and is still passed to the loader.
            if (StringUtils.isBlank(imgUrl)) {
                LogUtils.w("imgUrl is null.........");
            }

            // The image is requested as an itemViewWidth square, with the width read from the
            // group rather than the adapter. A width of 0 or less clears the bitmap instead.
            if (itemViewWidth > 0) {
                ZZImageloader.loadImageWithImageViewSize(
                        mConfirmImgGroup.getMActivity(),
                        mConfirmImgGroup.getMFragment(),
                        imgUrl,
                        this.imgView,
                        itemViewWidth,
                        itemViewWidth);
            } else {
                imgView.setImageBitmap(null);
            }

            // The checks run in this order, so isInValidValSelect wins over notCanUse, and
            // isSelected counts only when neither holds. Every branch sets both alphas and a
            // border, which overwrites a recycled cell's earlier look.
            if (optionValWrapper.isInValidValSelect()) { //有效的选中项
                showSelectStyle();
            } else if (optionValWrapper.notCanUse()) { //无效的不可点击项
                // A disabled cell dims the container to 0.6 and the image further to 0.4.
                containerView.setAlpha(0.6f);
                imgView.setAlpha(0.4f);
                displayDisableState();
            } else {
                if (optionValWrapper.isSelected) { //可点击且已选中
                    showSelectStyle();
                } else {
                    containerView.setAlpha(1.0f);
                    imgView.setAlpha(1.0f);
                    resetDisplayState();
                }
            }

            indexTV.setText(optionValWrapper.optionValue.getOptionKVStr());
        }
    }
}

/*
 * View holder for one image cell of the option grid: it finds the cell's views once, then on each
 * bind loads the value's image at the group's cell size and paints one of three looks, selected,
 * disabled or plain, through the triangle marker and the border drawable. The adapter keeps one
 * holder per recycled row, so bindData resets the look first to keep a previous value's state off
 * the cell.
 */
package com.obvono.biz.show.newdetail.buyconfirm;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionValueWrapper;
import com.obvono.biz.show.R;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;

public class BizShowConfirmImgGroupItemHolder {
    public int position;

    protected RelativeLayout containerView;
    protected RelativeLayout containerBorderView;
    public ImageView imgView;
    protected ImageView imgTriangle;
    protected TextView indexTV;

    private ConfirmOptionValueWrapper optionValWrapper;
    private BizShowConfirmImgGroup mConfirmImgGroup;
    private GradientDrawable myGrad;

    public void initView(View view) {
        // Lookups run only while containerView is unset, so a second initView call on the same
        // holder keeps the first views.
        if (containerView == null) {
            containerView = view.findViewById(R.id.biz_order_buyconfirm_option_img_container);
            containerBorderView = view.findViewById(R.id.biz_order_buyconfirm_option_img_border);
            imgView = view.findViewById(R.id.biz_order_buyconfirm_option_img_icon);
            imgTriangle = view.findViewById(R.id.biz_order_buyconfirm_option_img_select_triangle);
            indexTV = view.findViewById(R.id.biz_order_buyconfirm_option_tv);
        }
    }

    private void displaySelectState() {
        imgTriangle.setVisibility(ImageView.VISIBLE);
        displayNormalBorder();
    }

    private void displayDisableState() {
        imgTriangle.setVisibility(ImageView.INVISIBLE);
        displayDisableBorder();
    }

    public void displayDisableBorder() {
        // mutate() gives this cell its own drawable state so the stroke change does not reach
        // other cells sharing it; the cast requires the background to be a GradientDrawable.
        myGrad = (GradientDrawable) containerBorderView.getBackground().mutate();
        int strongRadius = DevicesUtils.dip2px(containerBorderView.getContext(), 4);
        // 1 px dark gray stroke, dashed, with dash length and gap both 4 dp.
        myGrad.setStroke(
                1,
                ContextCompat.getColor(containerBorderView.getContext(), R.color.lib_widget_darkgray),
                strongRadius,
                strongRadius
        );
    }

    public void displayNormalBorder() {
        myGrad = (GradientDrawable) containerBorderView.getBackground().mutate();
        // Solid 1 px dark gray stroke; after displaySelectBorder it edits the GradientDrawable
        // that method installed.
        myGrad.setStroke(
                1,
                ContextCompat.getColor(containerBorderView.getContext(), R.color.lib_widget_darkgray)
        );
    }

    public void displaySelectBorder() {
        // A new drawable replaces the background, giving a 3 px solid black stroke.
        myGrad = new GradientDrawable();
        myGrad.setStroke(
                3,
                ContextCompat.getColor(containerBorderView.getContext(), R.color.lib_widget_black)
        );
        // setBackground exists from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            containerBorderView.setBackground(myGrad);
        } else {
            containerBorderView.setBackgroundDrawable(myGrad);
        }
    }

    private void resetDisplayState() {
        imgTriangle.setVisibility(ImageView.INVISIBLE);
        displayNormalBorder();
    }

    public void bindData(final int position, ConfirmOptionValueWrapper wrapper,
                         BizShowConfirmImgGroup mConfirmImgGroup) {
        this.position = position;
        this.optionValWrapper = wrapper;
        this.mConfirmImgGroup = mConfirmImgGroup;
        int optionValSize = mConfirmImgGroup.getOptionValItemWidth();
        // Reset first, so a recycled cell shows no marker and the plain border unless the checks
        // below change it.
        resetDisplayState();

        if (wrapper.optionValue != null) {
            final String imgUrl = wrapper.optionValue.img;
            // A blank URL is only logged; the load is still attempted with it.
            if (StringUtils.isBlank(imgUrl)) {
                LogUtils.w("imgUrl is null.........");
            }

            // The size comes from the group's last setUpChildGrideViewSize; while it is still 0
            // the image is cleared instead of loaded.
            if (optionValSize > 0) {
                ZZImageloader.loadImageWithImageViewSize(mConfirmImgGroup.getMActivity(), mConfirmImgGroup.getMFragment(),
                        imgUrl, imgView,
                        optionValSize, optionValSize);
            } else {
                imgView.setImageBitmap(null);
            }

            // 设置 选中/不可选 状态
            if (wrapper.isInValidValSelect()) {
                displaySelectState();
                displaySelectBorder();
            } else if (wrapper.notCanUse()) {
                displayDisableState();
            } else if (wrapper.isSelected) {
                displaySelectState();
                displaySelectBorder();
            } else {
                resetDisplayState();
            }
            // The caption is set only when optionValue exists; otherwise the cell keeps its
            // previous text.
            indexTV.setText(wrapper.optionValue.getOptionKVStr());
        }
    }
}

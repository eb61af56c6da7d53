/*
 * Holds the views of one grid cell in a specification group and draws one option value in one of
 * three styles: selected, disabled or normal. bindData sets the text and then picks the style from
 * the wrapper's flags. The selected style puts a fresh border drawable on the text view. The other
 * two styles mutate the text view's existing background, which must therefore already be a
 * GradientDrawable.
 */
package com.obvono.biz.show.newdetail.buyconfirm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionValue;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionValueWrapper;
import com.obvono.biz.show.R;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;

public class BizShowConfirmTxtGroupItemHolder {

    protected RelativeLayout containerView;
    protected RelativeLayout contentView;
    /**
     * Shows the option value's text.
     */
    protected TextView nameValue; //规格选择文字描述: 规则1
    protected ImageView selectTriangleView; //选中 标识
    /**
     * Index of this value in the group's list; it is rewritten on every bind.
     */
    public int position;//选项索引

    private GradientDrawable myGrad;
    private View rootView;

    private ConfirmOptionValueWrapper optionValWrapper;
    private BizShowConfirmImgGroup mConfirmImgGroup;
    protected BizShowConfirmTxtGroup mConfirmTxtGroup;

    public void initView(View rootView) {
        this.rootView = rootView;
        // Each view is looked up only while its field is null, so a second call with a different
        // root keeps the views from the first root.
        if (containerView == null) {
            containerView = (RelativeLayout) rootView.findViewById(R.id.biz_order_confirm_option_container);
            this.rootView.setTag(this);
        }
        if (nameValue == null) {
            nameValue = (TextView) rootView.findViewById(R.id.biz_order_confirm_option_txt_name);
        }
        if (contentView == null) {
            // Looked up with the same id as containerView, so both fields refer to the same view.
            contentView = (RelativeLayout) rootView.findViewById(R.id.biz_order_confirm_option_container);
        }

        if (selectTriangleView == null) {
            selectTriangleView = (ImageView) rootView.findViewById(R.id.biz_order_confirm_txt_select_triangle);
        }
    }

    private Context getContext(){
        return contentView.getContext();
    }

    public void displaySelectStyle() {
        // A new drawable is made on each call, so the thick 3px border never alters a drawable
        // shared with other cells.
        myGrad = new GradientDrawable();
        myGrad.setStroke(3, ContextCompat.getColor(getContext(), R.color.lib_widget_black));
        myGrad.setColor(Color.parseColor("#00000000"));
        nameValue.setTextColor(ContextCompat.getColor(getContext(), R.color.obvono_text_black));
        selectTriangleView.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            nameValue.setBackground(myGrad);
        } else {
            //noinspection deprecation
            nameValue.setBackgroundDrawable(myGrad);
        }
    }

    public void displayDisableStyle() {
        // mutate gives this view its own copy of the drawable state, so recoloring it does not
        // change other cells whose background came from the same resource.
        myGrad = (GradientDrawable) nameValue.getBackground().mutate();
        myGrad.setColor(Color.parseColor("#00000000"));
        int subpx = DevicesUtils.dip2px(getContext(), 4);
        // A 1px gray border dashed with 4dp dashes and 4dp gaps.
        myGrad.setStroke(1, ContextCompat.getColor(getContext(), R.color.obvono_text_gray), subpx, subpx);
        nameValue.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_gray));
        selectTriangleView.setVisibility(View.INVISIBLE);
    }

    public void dispalyNormalStyle() {
        // Returns the same mutated background to a solid 1px border, undoing the dashes of the
        // disabled style or replacing the drawable left by the selected style.
        myGrad = (GradientDrawable) nameValue.getBackground().mutate();
        myGrad.setStroke(1, ContextCompat.getColor(getContext(), R.color.lib_widget_black));
        myGrad.setColor(Color.parseColor("#00000000"));
        nameValue.setTextColor(ContextCompat.getColor(getContext(), R.color.obvono_text_gray));
        selectTriangleView.setVisibility(View.INVISIBLE);
    }

    public void bindData(int position, ConfirmOptionValueWrapper optionValWrapper, BizShowConfirmTxtGroup parent) {
        this.position = position;
        this.optionValWrapper = optionValWrapper;
        mConfirmTxtGroup = parent;
        ConfirmOptionValue confirmOptionValue = optionValWrapper.optionValue;
        // Text is replaced only when the value is non-blank; otherwise the text is cleared.
        if (confirmOptionValue != null && StringUtils.isNotBlank(confirmOptionValue.value)) {
            nameValue.setText(optionValWrapper.optionValue.value);
        } else {
            nameValue.setText("");
        }

        // An invalid-value selection is drawn as selected before the usability check, so it wins
        // even for a value that cannot be used; only usable values reach the isSelected check.
        if (optionValWrapper.isInValidValSelect()) {
            displaySelectStyle();
        } else if (optionValWrapper.notCanUse()) {
            displayDisableStyle();
        } else {
            if (optionValWrapper.isSelected) {
                displaySelectStyle();
            } else {
                dispalyNormalStyle();
            }
        }
    }
}

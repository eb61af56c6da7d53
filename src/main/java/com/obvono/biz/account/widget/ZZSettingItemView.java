/*
 * Builds a settings row with a title, a name text and an optional right arrow, inflated into this
 * LinearLayout and set up from XML attributes for title, name, hint and arrow. The construction
 * order matches the avatar row: inflate, find the children, then apply the attributes through the
 * public setters. setItemName always disables the name field, and initAttr calls it even when no
 * name attribute is given, so every row starts with that field disabled. setRightTipColor
 * recolours the name text from a color resource and also swaps the arrow drawable.
 */
package com.obvono.biz.account.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.biz.account.R;
import com.obvono.lib.proxy.ProxyFactory;

/**
 * 自定义：用户名|电话 用户名(输入框选中时EditText)
 */
public class ZZSettingItemView extends LinearLayout {

    protected TextView mItemTitleTv;    //标题
    protected TextView mItemNameEt;     //用户名
    protected ImageView mItemNameRightArrowIv;   //右箭头
    protected View mItemBottomLineView;  //底部线
    protected View rootView;

    public ZZSettingItemView(Context context) {
        this(context, null);
    }

    public ZZSettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ZZSettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ZZSettingItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        View view = inflate(context, R.layout.biz_account_zz_setting_item_view, this);
        initView(view);
        initAttr(context, attrs);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ZZSettingItemView, 0, 0);
        try {
            String title = typedArray.getString(R.styleable.ZZSettingItemView_sitem_title);
            String nameStr = typedArray.getString(R.styleable.ZZSettingItemView_sitem_name);
            String nameHintStr = typedArray.getString(R.styleable.ZZSettingItemView_sitem_hint);
            // Unlike the avatar row, the arrow is hidden unless the XML sets this attribute to
            // true.
            boolean rightArrowshow = typedArray.getBoolean(R.styleable.ZZSettingItemView_sitem_is_show_right_arrow, false);
            setItemTitle(title);
            // A missing attribute yields null here, which still clears the text and disables the
            // field.
            setItemName(nameStr);
            setItemNameHint(nameHintStr);
            setRightArrowShow(rightArrowshow);
        } finally {
            typedArray.recycle();
        }
    }

    private void initView(View rootView) {
        mItemTitleTv = (TextView) rootView.findViewById(R.id.biz_account_setting_item_title_tv);
        mItemNameEt = (TextView) rootView.findViewById(R.id.biz_account_setting_item_name_et);
        mItemNameRightArrowIv = (ImageView) rootView.findViewById(R.id.biz_account_setting_item_name_right_arrow_iv);
        mItemBottomLineView = rootView.findViewById(R.id.biz_account_setting_item_bottom_line_view);
    }

    //初始化数据
    public void setAllData(String title, String name, String nameHint, boolean rightArrowShow) {
        mItemTitleTv.setText(title);
        // Unlike setItemName, this sets the text without touching the field's enabled state.
        mItemNameEt.setText(name);
        mItemNameEt.setHint(nameHint);
        mItemNameRightArrowIv.setVisibility(rightArrowShow ? VISIBLE : INVISIBLE);
    }

    //设置标题
    public void setItemTitle(String title) {
        mItemTitleTv.setText(title);
    }

    //设置用户名(不可编辑)
    public void setItemName(String name) {
        mItemNameEt.setText(name);
        // Runs on every call, so the field is never enabled again after a name is set through this
        // method.
        mItemNameEt.setEnabled(false);
    }

    //设置用户名提示
    public void setItemNameHint(String nameHint) {
        mItemNameEt.setHint(nameHint);
    }

    //右箭头显示
    public void setRightArrowShow(boolean show) {
        mItemNameRightArrowIv.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    //底部线显示
    public void setBottomShow(boolean show) {
        int visibility = show ? VISIBLE : INVISIBLE;
        mItemBottomLineView.setVisibility(visibility);
        // Passes the same visibility value to VdsAgent after the view has changed.
        VdsAgent.onSetViewVisibility(mItemBottomLineView, visibility);
    }

    public TextView getNameTv() {
        // Returns the live child view, so changes a caller makes to it show in this row directly.
        return mItemNameEt;
    }

    public void setRightTipColor(int color) {
        // The argument is treated as a color resource id. Zero or a negative value changes
        // nothing, neither the text color nor the arrow.
        if (color > 0) {
            // The color is resolved against ProxyFactory's context rather than this view's own
            // context.
            int colorValue = ContextCompat.getColor(ProxyFactory.getContext(), color);
            mItemNameEt.setTextColor(colorValue);
            // The arrow drawable is replaced only when a colour was actually applied.
            setRightRrrowGray();
        }
    }

    public void setRightRrrowGray() {
        if (mItemNameRightArrowIv != null) {
            mItemNameRightArrowIv.setImageResource(R.drawable.biz_account_my_profile_right_arrow);
        }
    }
}

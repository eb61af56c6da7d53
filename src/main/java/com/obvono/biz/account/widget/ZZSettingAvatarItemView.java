/*
 * Builds a settings row by inflating a fixed layout into this LinearLayout, finding its title,
 * name field, avatar image, arrow and bottom line, and then applying the XML title and arrow
 * attributes. Every constructor reaches init, directly or through the three-argument one. The
 * children must be found before any setter runs, because the setters use them without null checks.
 * After construction, callers change the row only through the public setters, and the avatar image
 * changes only through setAvatarImg.
 */
package com.obvono.biz.account.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.biz.account.R;
import com.obvono.lib.imageloader.ZZImageloader;

/**
 * 自定义：标题 + 头像 + 右箭头
 */
public class ZZSettingAvatarItemView extends LinearLayout {

    /**
     * This row shows a title, a name field, an avatar image and a right arrow.
     */
    protected TextView mItemTitleTv;    //标题
    protected EditText mItemNameEt; //名称
    protected ImageView mItemNameRightArrowIv;  //右箭头
    protected View mItemBottomLineView; //底部线
    protected View rootView;

    private ImageView mItemAvatarImg;

    public ZZSettingAvatarItemView(Context context) {
        this(context, null);
    }

    public ZZSettingAvatarItemView(Context context, AttributeSet attrs) {
        // A defStyleAttr of -1 goes to the LinearLayout constructor; the attribute lookup in
        // initAttr ignores it and passes 0 for both style arguments.
        this(context, attrs, -1);
    }

    public ZZSettingAvatarItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ZZSettingAvatarItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        // With this as the root, the layout is attached to this view, and the returned view is
        // this row itself.
        View view = inflate(context, R.layout.biz_account_zz_setting_avatar_item_view, this);
        initView(view);
        // Runs after initView because setItemTitle and setRightArrowShow write into the children
        // that initView finds.
        initAttr(context, attrs);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        // The TypedArray is recycled in the finally block even if reading an attribute throws.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ZZSettingAvatarItemView, 0, 0);
        try {
            String title = typedArray.getString(R.styleable.ZZSettingAvatarItemView_saitem_title);
            // The arrow shows unless the XML sets this attribute to false.
            boolean rightArrowshow = typedArray.getBoolean(R.styleable.ZZSettingAvatarItemView_saitem_is_show_right_arrow, true);
            setItemTitle(title);
            setRightArrowShow(rightArrowshow);
        } finally {
            typedArray.recycle();
        }
    }

    private void initView(View rootView) {
        mItemTitleTv = (TextView) rootView.findViewById(R.id.biz_account_setting_avatar_item_title_tv);
        mItemNameEt = (EditText) rootView.findViewById(R.id.biz_account_setting_avatar_item_name_et);
        mItemAvatarImg = (ImageView) rootView.findViewById(R.id.biz_account_setting_avatar_item_avatar_img);
        mItemNameRightArrowIv = (ImageView) rootView.findViewById(R.id.biz_account_setting_avatar_item_name_right_arrow_iv);
        mItemBottomLineView = rootView.findViewById(R.id.biz_account_setting_avatar_item_bottom_line_view);
    }

    public void setAllData(String title, String avatar, String nameHint, boolean rightArrowShow) {
        mItemTitleTv.setText(title);
        // The second argument becomes the name field's text, not the avatar image.
        mItemNameEt.setText(avatar);
        mItemNameEt.setHint(nameHint);
        // INVISIBLE hides the arrow but keeps its space, so the row's other children do not shift.
        mItemNameRightArrowIv.setVisibility(rightArrowShow ? VISIBLE : INVISIBLE);
    }

    public void setItemTitle(String title) {
        mItemTitleTv.setText(title);
    }

    public void setRightArrowShow(boolean show) {
        mItemNameRightArrowIv.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void setBottomShow(boolean show) {
        int visibility = show ? VISIBLE : INVISIBLE;
        mItemBottomLineView.setVisibility(visibility);
        // Passes the same visibility value to VdsAgent after the view itself has changed.
        VdsAgent.onSetViewVisibility(mItemBottomLineView, visibility);
    }

    public void setAvatarImg(Activity activity, String url) {
        // The same pixel size goes in as both width and height, so the image is loaded square, at
        // the size of the dimension resource.
        int size = getResources().getDimensionPixelSize(R.dimen.biz_account_myfile_new_avatar_size);
        ZZImageloader.loadImageWithImageViewSize(activity, null, url, mItemAvatarImg, size, size);
    }
}

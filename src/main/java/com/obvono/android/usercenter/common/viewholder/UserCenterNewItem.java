/*
 * Binds one clickable setting row below the profile header by filling a ZZSettingItemView with the
 * model's title, tip text, arrow flag and bottom-line flag. initView finds the row view,
 * setListener makes this item its click listener, and onClick hands the clicked view and this
 * item's layout id to the inherited handleItemClickListener.
 */
package com.obvono.android.usercenter.common.viewholder;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.android.R;
import com.obvono.android.usercenter.common.entity.UserCenterItemModel;
import com.obvono.biz.account.widget.ZZSettingItemView;
import com.obvono.lib.list.item.ZZBaseItem;

/**
 * 个人信息下面可点击列表
 */
public class UserCenterNewItem extends ZZBaseItem<UserCenterItemModel> implements View.OnClickListener {
    protected View rootView;
    protected ZZSettingItemView mNewItemView;
    private UserCenterItemModel itemModel;
    private int position;

    public UserCenterNewItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View v) {
        rootView = v;
        mNewItemView = v.findViewById(R.id.biz_account_ucenter_item_new_item_view);
    }

    @Override
    public void setListener() {
        mNewItemView.setOnClickListener(this);
    }

    @Override
    public void bindData(UserCenterItemModel model, int position) {
        this.position = position;
        itemModel = model;
        // Both the root and the row view carry the adapter position as their tag, so the clicked
        // view itself records which row it belongs to.
        rootView.setTag(position);
        mNewItemView.setTag(position);
        mNewItemView.setItemTitle(model.itemTitle);
        mNewItemView.setItemName(model.itemTipName);
        mNewItemView.setRightArrowShow(model.itemIsShowRightArrow);
        mNewItemView.setBottomShow(model.showBottomSpliterLine);
        // A value of zero means no color was given; only a positive resource id is applied,
        // otherwise the row keeps its current tip color.
        if(model.tipColorResId>0){
            mNewItemView.setRightTipColor(model.tipColorResId);
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Passes this item's layout id together with the clicked view, whose tag holds the
        // position set in bindData.
        handleItemClickListener(v, R.layout.app_ucenter_item_new);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

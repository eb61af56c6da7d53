/*
 * Fills the blank gap between the user-center header and the first list item; it finds no views,
 * sets no listeners and binds nothing, so its look comes entirely from its layout.
 */
package com.obvono.android.usercenter.common.viewholder;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.android.usercenter.common.entity.UserCenterItemModel;
import com.obvono.lib.list.item.ZZBaseItem;

/**
 * 用户中心header和下面第一个item中间的空白
 */
public class UserCenterSpaceItem extends ZZBaseItem<UserCenterItemModel> {
    public UserCenterSpaceItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View v) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void bindData(UserCenterItemModel model, int position) {

    }

}

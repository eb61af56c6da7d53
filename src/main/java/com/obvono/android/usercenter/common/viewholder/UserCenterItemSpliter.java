/*
 * Serves as a divider row between user-center sections: it looks up no views and sets no
 * listeners, and bindData only records the position. onClick just reports the click to the
 * GrowingIO and SensorsData SDKs.
 */
package com.obvono.android.usercenter.common.viewholder;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.android.usercenter.common.entity.UserCenterItemModel;
import com.obvono.lib.list.item.ZZBaseItem;

/**
 * 用于分割不同区域
 */
public class UserCenterItemSpliter extends ZZBaseItem<UserCenterItemModel> implements View.OnClickListener {

    protected View rootView;
    private int position;

    public UserCenterItemSpliter(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View v) {
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void bindData(UserCenterItemModel model, int position) {
        this.position = position;
    }
}

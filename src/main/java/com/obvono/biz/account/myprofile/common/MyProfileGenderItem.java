/*
 * Renders one GenderInfo row in the gender selection dialog, showing its title and a check mark
 * when it is selected. A click on the row layout is passed on with the item layout id as its type,
 * which is the type SelectGenderFragment checks. Analytics click hooks wrap that call.
 */
package com.obvono.biz.account.myprofile.common;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.account.R;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.text.TextUtils;

class MyProfileGenderItem extends ZZBaseItem<GenderInfo> implements View.OnClickListener {

    protected View rootView;
    protected TextView mAreaTitleTv;
    protected ImageView mBizAddressItemAreaCheckbox;
    protected LinearLayout mBizAddressItemAreaLayout;

    public MyProfileGenderItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        mAreaTitleTv = rootView.findViewById(R.id.biz_account_myprofile_gender_title_tv);
        mBizAddressItemAreaCheckbox = rootView.findViewById(R.id.biz_account_myprofile_gender_checkbox);
        mBizAddressItemAreaLayout = rootView.findViewById(R.id.biz_account_myprofile_gender_layout);
    }

    @Override
    public void setListener() {
        mBizAddressItemAreaLayout.setOnClickListener(this);
    }

    @Override
    public void bindData(GenderInfo item, int position) {
        if (null == item) {
            return;
        }
        // Stores the row's adapter position as a tag on the view that is later passed to
        // handleItemClickListener.
        mBizAddressItemAreaLayout.setTag(position);
        TextUtils.setText(mAreaTitleTv, item.title);
        Drawable drawable = ContextCompat.getDrawable(ProxyFactory.getContext(), R.drawable.biz_account_myprofile_gender_select);
        // Unselected rows get an empty ShapeDrawable in place of the check drawable, so a recycled
        // row never keeps an old check mark.
        mBizAddressItemAreaCheckbox.setImageDrawable(item.isSelect ? drawable : new ShapeDrawable());
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The layout id is passed as the click type and must equal the type checked in
        // SelectGenderFragment.onItemClickListener.
        handleItemClickListener(v, R.layout.biz_account_myprofile_item_gender);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

/*
 * Renders the row where a coupon code is typed and submitted. On submit it hides the keyboard and
 * puts the typed code on the clicked view's tag. A non-blank code is forwarded to the item click
 * listener with the input layout id and this row's index; a blank one only shows a toast.
 */
package com.obvono.biz.show.coupon.viewholder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.show.R;
import com.obvono.biz.show.coupon.entity.Coupon;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.InputMethodUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.view.ToastUtils;

/**
 * 输入优惠券卡号，验证
 */
public class CouponInputItem extends ZZBaseItem<Coupon> implements View.OnClickListener {
    protected EditText bizShowItemCouponInputEt;
    protected TextView bizShowItemCouponInputSubmitTv;
    private View mRootView;
    /**
     * Index from the latest bindData; it is sent with the submit click so a recycled row reports
     * its current position.
     */
    private int position;

    public CouponInputItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View view) {
        mRootView = view;
        bizShowItemCouponInputEt = ((EditText) view.findViewById(R.id.biz_show_item_coupon_input_et));
        bizShowItemCouponInputSubmitTv = ((TextView) view.findViewById(R.id.biz_show_item_coupon_input_submit_tv));
    }

    @Override
    public void setListener() {
        // The root view also gets this listener, but onClick acts only on the submit id; other
        // clicks are just tracked.
        mRootView.setOnClickListener(this);
        bizShowItemCouponInputSubmitTv.setOnClickListener(this);
    }

    @Override
    public void bindData(Coupon data, int dataIndex) {
        this.position = dataIndex;
        // The flag is reset right after use, so later rebinds, such as when scrolling, keep
        // whatever the user has typed.
        if (data.clearCouponCode)
            bizShowItemCouponInputEt.setText(null);
        data.clearCouponCode = false;
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (R.id.biz_show_item_coupon_input_submit_tv == v.getId()) {
            InputMethodUtils.hideKeyboard(bizShowItemCouponInputEt);
            String couponCode = bizShowItemCouponInputEt.getText().toString();
            // The tag is set before the blank check so the receiver can read the code from the
            // view passed to it.
            v.setTag(couponCode);
            if (StringUtils.isNotBlank(couponCode)) {
                handleItemClickListener(v, R.layout.biz_show_item_coupon_input, position);
            } else {
                ToastUtils.showToast(ProxyFactory.getContext(), R.string.biz_show_coupon_null_toast, false);
            }
        }
        // Runs on every click, including root clicks that do nothing else.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}

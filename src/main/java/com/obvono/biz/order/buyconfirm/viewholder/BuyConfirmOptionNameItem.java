/*
 * Shows an option's display text as a name row in a list, with a warning icon and warning text
 * next to it. After the views are looked up, the warning views are hidden, and each bind only
 * updates the name text. Clicks are only reported to the two analytics SDKs.
 */
package com.obvono.biz.order.buyconfirm.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionWrapper;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.text.StringUtils;

public class BuyConfirmOptionNameItem extends ZZBaseItem<ConfirmOptionWrapper> implements View.OnClickListener {

    protected View rootView;
    protected TextView textView;
    protected ImageView warnimg;//仓库提示信息图标
    protected TextView textViewWarn;//仓库提示信息

    public BuyConfirmOptionNameItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initView(View view) {
        textView = view.findViewById(R.id.biz_order_buyconfirm_fragment_option_name_txview);
        warnimg = view.findViewById(R.id.biz_order_buyconfirm_fragment_option_name_warnimg);
        textViewWarn = view.findViewById(R.id.biz_order_buyconfirm_fragment_option_name_txview_warn);
        // The warning views start hidden on every newly inflated row. INVISIBLE, not GONE, keeps
        // their layout space, so the name does not shift when they appear.
        hiddenWarn();
    }

    private void hiddenWarn() {
        warnimg.setVisibility(View.INVISIBLE);
        textViewWarn.setVisibility(View.INVISIBLE);
        // The same visibility change is reported to the GrowingIO agent so its record of the view
        // matches what the user sees.
        VdsAgent.onSetViewVisibility(textViewWarn, View.INVISIBLE);
    }

    private void showWarn(String text) {
        warnimg.setVisibility(View.VISIBLE);
        textViewWarn.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(textViewWarn, View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The click is passed to the GrowingIO and Sensors Data trackers; no other action is taken
        // here.
        VdsAgent.onClick(this, v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void bindData(ConfirmOptionWrapper data, int position) {
        // A blank displayText clears the text of an earlier binding.
        if (StringUtils.isNotBlank(data.displayText)) {
            textView.setText(data.displayText);
        } else {
            textView.setText("");
        }
    }
}

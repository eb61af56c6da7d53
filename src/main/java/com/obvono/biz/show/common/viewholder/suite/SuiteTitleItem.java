/*
 * Shows the header row of a suite: its slogan, the struck-through original price, the suite price
 * and its end time, plus a buy button. The root view and the buy button share one click listener.
 * bindData tags both views with the adapter position before any click reaches onClick. onClick
 * passes the tapped view and this item's layout id to the base item's click handling, wrapped by
 * two analytics calls.
 */
package com.obvono.biz.show.common.viewholder.suite;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.Suite;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.text.TextUtils;

/**
 * 套装标题
 */
public class SuiteTitleItem extends ZZBaseItem<Suite.SuiteGetter> implements View.OnClickListener {
    protected View rootView;
    protected TextView bizShowSuiteTitleTv;
    protected TextView bizShowSuiteOriginPriceTv;
    protected TextView bizShowSuitePriceTv;
    protected TextView bizShowSuiteBuyBtn;

    protected TextView bizShowSuiteEventTimeTv;

    public SuiteTitleItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }


    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        bizShowSuiteTitleTv = rootView.findViewById(R.id.biz_show_suite_title_tv);
        bizShowSuiteOriginPriceTv = rootView.findViewById(R.id.biz_show_suite_origin_price_tv);
        // The strike-through flag is OR-ed into the existing paint flags, so other flags on the
        // text view are kept. It is set once here because bindData only changes the text.
        bizShowSuiteOriginPriceTv.setPaintFlags(bizShowSuiteOriginPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        bizShowSuitePriceTv = rootView.findViewById(R.id.biz_show_suite_price_tv);
        bizShowSuiteBuyBtn = rootView.findViewById(R.id.biz_show_suite_buy_btn);

        bizShowSuiteEventTimeTv = rootView.findViewById(R.id.biz_show_suite_event_time_tv);
    }

    @Override
    public void setListener() {
        // Both views route to onClick, so the click handler can tell them apart only by the View
        // argument it receives.
        rootView.setOnClickListener(this);
        bizShowSuiteBuyBtn.setOnClickListener(this);
    }

    @Override
    public void bindData(Suite.SuiteGetter getter, int position) {
        // Tags are refreshed on every bind because recycled views would otherwise keep the
        // position of an earlier row.
        rootView.setTag(position);
        bizShowSuiteBuyBtn.setTag(position);
        Suite suite = getter.getSuite();
        TextUtils.setText(this.bizShowSuiteTitleTv, suite.slogan);
        TextUtils.setText(this.bizShowSuiteOriginPriceTv, NumberUtils.getPriceWithYuanSigin(suite.originPrice, true));
        TextUtils.setText(this.bizShowSuitePriceTv, NumberUtils.getPriceWithYuanSigin(suite.suitePrice, true));

        // The end time is formatted into the biz_show_suites_end_time string resource using the
        // root view's context.
        TextUtils.setText(bizShowSuiteEventTimeTv, ResUtils.formatTime(rootView.getContext(), R.string.biz_show_suites_end_time, suite.endTime));
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The layout id identifies this kind of item to the shared click handling, placed between
        // the two analytics calls.
        handleItemClickListener(v, R.layout.biz_show_item_suite_title);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

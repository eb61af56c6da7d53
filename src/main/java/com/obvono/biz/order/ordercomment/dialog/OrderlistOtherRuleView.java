/*
 * Inflates its layout into this LinearLayout from every constructor and makes one contact text
 * view clickable. init looks up the view and then registers this object as its click listener.
 * onClick forwards a contact tap to the ClickListener set by the host. The comment dialog
 * registers itself here and opens the contact page in response.
 */
package com.obvono.biz.order.ordercomment.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;

public class OrderlistOtherRuleView extends LinearLayout implements View.OnClickListener {

    protected View rootView;

    public ClickListener mClickListener;
    protected TextView mContactTv;


    public OrderlistOtherRuleView(Context context) {
        super(context);
        init(context);
    }

    public OrderlistOtherRuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderlistOtherRuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public OrderlistOtherRuleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        initView(inflate(context, R.layout.biz_order_orderlist_other_channel_rule_dialog, this));
        initData();
        // setListener must run after initView, because it uses the text view found there.
        setListener();
    }

    private void initView(View rootView) {
        mContactTv = (TextView) rootView.findViewById(R.id.biz_order_orderlist_other_channel_contact_tv);

    }

    private void setListener() {
        mContactTv.setOnClickListener(this);
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // Only taps on the contact view are forwarded. With no listener set, the tap is only
        // tracked.
        if(id ==R.id.biz_order_orderlist_other_channel_contact_tv) {
            if (mClickListener != null) {
                mClickListener.onClick(v);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setClickListener(ClickListener clickListener) {
        // Replaces any earlier listener; setting null stops the forwarding.
        this.mClickListener = clickListener;
    }

    public interface ClickListener {
        void onClick(View view);
    }
}

/*
 * A composite view for the account binding result screen. It inflates a fixed layout into itself
 * and exposes setters for the image, name, info and button text. setType switches which parts are
 * shown. Taps on the main button, the switch text and the unbind text are reported to a
 * TypeClickListener as BIND, REPLACE or UNBIND. Every visibility change is also reported to the
 * VdsAgent analytics hook, and every click to both VdsAgent and Sensors tracking.
 */
package com.obvono.biz.account.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.account.R;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BindCompleteView extends FrameLayout implements View.OnClickListener {


    /**
     * These constants serve both setType, which picks the display mode, and the click callback,
     * which names the tapped control; COMPLETE is used only as a mode and is never sent as a click
     * flag.
     */
    public static class Type {
        public static final int BIND = 0;           //绑定
        public static final int REPLACE = 1;        //更换
        public static final int UNBIND = 2;         //解绑
        public static final int COMPLETE = 3;       //完成

        /**
         * Source-retention marker for click flags; it lists no allowed values, so nothing is
         * checked at compile time.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface ClickType {

        }

    }

    /**
     * Holds 0, which equals BIND, before setType runs, yet no visibility has been applied then, so
     * the layout shows its XML defaults.
     */
    private int mType;

    private TypeClickListener mTypeClickListener;
    protected ImageView mBizAccountBindCompleteImg;
    protected TextView mBizAccountBindCompleteNameTv;
    protected TextView mBizAccountBindCompleteInfoTv;
    protected TextView mBizAccountBindCompleteBtn;
    protected TextView mBizAccountBindCompleteSwitchTv;
    protected TextView mBizAccountBindCompleteUnbindTv;
    protected LinearLayout mBizAccountBindCompleteSubmitLayout;
    protected View rootView;

    public interface TypeClickListener {

        void onTypeClick(@Type.ClickType int flag);

    }


    /**
     * Stores the mode and reapplies visibility at once, so it can be called again to switch modes.
     */
    public void setType(int type) {
        mType = type;
        setDataByType();
    }

    public void setTypeClickListener(TypeClickListener typeClickListener) {
        mTypeClickListener = typeClickListener;
    }


    /**
     * Every constructor inflates the layout, so the view works the same whether built from XML or
     * from code.
     */
    public BindCompleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BindCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BindCompleteView(Context context) {
        super(context);
        init(context);
    }


    private void initView(View rootView) {
        mBizAccountBindCompleteImg = (ImageView) rootView.findViewById(R.id.biz_account_bind_complete_img);
        mBizAccountBindCompleteNameTv = (TextView) rootView.findViewById(R.id.biz_account_bind_complete_name_tv);
        mBizAccountBindCompleteInfoTv = (TextView) rootView.findViewById(R.id.biz_account_bind_complete_info_tv);
        mBizAccountBindCompleteBtn = (TextView) rootView.findViewById(R.id.biz_account_bind_complete_btn);
        mBizAccountBindCompleteSwitchTv = (TextView) rootView.findViewById(R.id.biz_account_bind_complete_switch_tv);
        mBizAccountBindCompleteUnbindTv = (TextView) rootView.findViewById(R.id.biz_account_bind_complete_unbind_tv);
        mBizAccountBindCompleteSubmitLayout = (LinearLayout) rootView.findViewById(R.id.biz_account_bind_complete_submit_layout);

        // Only these three controls report clicks; the image and the name and info texts do not.
        mBizAccountBindCompleteBtn.setOnClickListener(this);
        mBizAccountBindCompleteSwitchTv.setOnClickListener(this);
        mBizAccountBindCompleteUnbindTv.setOnClickListener(this);

    }

    private void init(Context context) {
        // Inflating with this view as parent and attachToRoot set to true adds the layout under
        // this FrameLayout and returns this view, so findViewById searches the inflated children.
        initView(LayoutInflater.from(context).inflate(R.layout.biz_account_view_bind_complete, this, true));
    }

    private void setDataByType() {
        LogUtils.d("mtype: " + mType);
        // BIND shows the info text and the button, and COMPLETE shows the info text and the submit
        // layout. UNBIND shows only the button, and REPLACE shows only the submit layout. Any
        // other value leaves visibility as it was.
        switch (mType) {
            case Type.BIND:
                mBizAccountBindCompleteInfoTv.setVisibility(View.VISIBLE);
                // Each setVisibility is paired with a VdsAgent call so the analytics hook sees the
                // same change; keep each pair together when editing.
                VdsAgent.onSetViewVisibility(mBizAccountBindCompleteInfoTv, View.VISIBLE);
                mBizAccountBindCompleteBtn.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mBizAccountBindCompleteBtn, View.VISIBLE);
                mBizAccountBindCompleteSubmitLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mBizAccountBindCompleteSubmitLayout, View.GONE);

                break;
            case Type.COMPLETE:
                mBizAccountBindCompleteInfoTv.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mBizAccountBindCompleteInfoTv, View.VISIBLE);
                mBizAccountBindCompleteBtn.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mBizAccountBindCompleteBtn, View.GONE);
                mBizAccountBindCompleteSubmitLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mBizAccountBindCompleteSubmitLayout, View.VISIBLE);
                break;
            case Type.UNBIND:
                mBizAccountBindCompleteInfoTv.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mBizAccountBindCompleteInfoTv, View.GONE);
                mBizAccountBindCompleteBtn.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mBizAccountBindCompleteBtn, View.VISIBLE);
                mBizAccountBindCompleteSubmitLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mBizAccountBindCompleteSubmitLayout, View.GONE);
                break;
            case Type.REPLACE:
                mBizAccountBindCompleteInfoTv.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mBizAccountBindCompleteInfoTv, View.GONE);
                mBizAccountBindCompleteBtn.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mBizAccountBindCompleteBtn, View.GONE);
                mBizAccountBindCompleteSubmitLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mBizAccountBindCompleteSubmitLayout, View.VISIBLE);

                break;


        }

    }

    public void setSubmit(CharSequence submit) {
        // Labels the single button that is visible in BIND and UNBIND modes.
        TextUtils.setText(mBizAccountBindCompleteBtn, submit);
    }

    public void setName(CharSequence complete) {
        TextUtils.setText(mBizAccountBindCompleteNameTv, complete);
    }

    public void setInfo(CharSequence info) {
        TextUtils.setText(mBizAccountBindCompleteInfoTv, info);
    }

    /**
     * Takes a drawable resource id.
     */
    public void setCompleteImage(int bindCompleteImage) {
        mBizAccountBindCompleteImg.setImageResource(bindCompleteImage);
    }

    @Override
    public void onClick(View v) {
        // Tracking runs on every tap, before and after the listener call, even for ids that match
        // no branch. A listener must be set before any tap reaches this method.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.biz_account_bind_complete_btn) {
            mTypeClickListener.onTypeClick(Type.BIND);
        } else if (id == R.id.biz_account_bind_complete_switch_tv) {
            mTypeClickListener.onTypeClick(Type.REPLACE);
        } else if (id == R.id.biz_account_bind_complete_unbind_tv) {
            mTypeClickListener.onTypeClick(Type.UNBIND);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

/*
 * Lists phone numbers, masked by AccountUtils.getHideUser, and gives the entry equal to
 * selectPhone a distinct background. getView reuses rows through the ViewHolder kept in each
 * view's tag. updateData replaces the contents and refreshes the list. setSelectPhone only changes
 * the value compared against, so the new highlight shows when rows are next bound.
 */
package com.obvono.biz.account.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.account.R;
import com.obvono.biz.account.common.utils.AccountUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.util.List;

public class PhoneSelectAdapter extends ArrayAdapter<String> {


    /**
     * Holds only the item bound by the most recent getView call.
     */
    private String phone;
    LayoutInflater mInflater;
    private String selectPhone;

    public PhoneSelectAdapter(Context context, String seclectPhone, List<String> phones) {
        super(context, R.layout.biz_account_bind_check_list_item, phones);
        mInflater = LayoutInflater.from(context);
        this.selectPhone = seclectPhone;
    }

    public void setSelectPhone(String selectPhone) {
        this.selectPhone = selectPhone;
    }

    public void updateData(List<String> phones) {
        clear();
        addAll(phones);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        phone = getItem(position);
        ViewHolder holder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.biz_account_bind_check_list_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.mTitleTv.setText(AccountUtils.getHideUser(phone));
        // An empty or null entry keeps whatever background the recycled row already had. The
        // comparison is an exact string match, so a null selectPhone highlights nothing.
        if (!TextUtils.isEmpty(phone)) {
            holder.mTitleTv.setBackgroundResource(phone.equals(selectPhone) ? R.drawable.biz_account_bind_phone_seelct_shape_seelct : R.drawable.biz_account_bind_phone_seelct_shape_normal);
        }
        return view;
    }

    static class ViewHolder {

        protected TextView mTitleTv;

        ViewHolder(View view) {
            initView(view);
        }


        private void initView(View view) {
            mTitleTv = (TextView) view.findViewById(R.id.biz_account_bind_check_list_tv);
        }
    }

    /**
     * Forwards the row position fixed at construction to the OnClick given to setOnClick, which
     * must be set before a click arrives.
     */
    class AreaClickListener implements View.OnClickListener {

        private int position;

        public AreaClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            mOnClick.onClick(position);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public void setOnClick(OnClick onClick) {
        this.mOnClick = onClick;
    }

    private OnClick mOnClick;

    public interface OnClick {
        void onClick(int position);
    }

}

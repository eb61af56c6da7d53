/*
 * Fills a list with suggestion strings, each row a single text view whose root layout reports taps
 * as a position through the OnClick callback. Rows are recycled through a ViewHolder kept in the
 * view tag. The first row is shown through a format string in a distinct color, the rest as plain
 * text. updateData replaces the whole list.
 */
package com.obvono.biz.show.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.show.R;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.res.ResUtils;

import java.util.List;

/**
 * DESC：搜索提示列表适配器
 */
public class SearchHintAdapter extends ArrayAdapter<String> {

    LayoutInflater mInflater;
    private OnClick mOnClick;

    public SearchHintAdapter(Context context, List<String> list) {
        super(context, R.layout.bizshow_item_search_hint, list);
        mInflater = LayoutInflater.from(context);
    }


    /**
     * Null or empty data leaves the list cleared, so suggestions from an earlier query do not
     * remain.
     */
    public void updateData(List<String> data) {
        clear();
        if (data != null && data.size() > 0) {
            addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String str = getItem(position);
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.bizshow_item_search_hint, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A new listener is attached on every bind because a recycled row has to report its
        // current position, not the one it was created for.
        holder.mLayout.setOnClickListener(new SearchModelClickListener(position));

        // Both branches set text and color, since a recycled row that was once row 0 would
        // otherwise keep the highlight color.
        if (position == 0) {
            //第一个特殊颜色处理
            String formatStr = ResUtils.format(ProxyFactory.getContext(), R.string.biz_show_search_hint_result_first, str);
            holder.bizAddressItemSearchModelTitleTv.setText(formatStr);
            int color = ContextCompat.getColor(ProxyFactory.getContext(), R.color.biz_show_search_hint_result_first);
            holder.bizAddressItemSearchModelTitleTv.setTextColor(color);
        }else {
            holder.bizAddressItemSearchModelTitleTv.setText(str);
            int color = ContextCompat.getColor(ProxyFactory.getContext(), R.color.bg_blank);
            holder.bizAddressItemSearchModelTitleTv.setTextColor(color);
        }
        return view;
    }


    class ViewHolder {
        protected TextView bizAddressItemSearchModelTitleTv;
        protected LinearLayout mLayout;

        ViewHolder(View view) {
            mLayout = (LinearLayout) view.findViewById(R.id.biz_show_item_search_hint_root_layout);
            bizAddressItemSearchModelTitleTv = (TextView) view.findViewById(R.id.biz_show_item_search_hint_title_tv);
        }
    }

    class SearchModelClickListener implements View.OnClickListener {

        private int position = 0;

        public SearchModelClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // setOnClick must be called before any row is tapped; mOnClick is used here without a
            // null check.
            mOnClick.onClick(position);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public void setOnClick(OnClick onClick) {
        mOnClick = onClick;
    }

    public interface OnClick {

        void onClick(int position);
    }

}

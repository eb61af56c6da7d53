/*
 * Binds a list of Area items to rows that show a region name and a checked or unchecked icon, and
 * forwards row clicks by position to one OnClick listener. getView reuses row views through a
 * ViewHolder kept in the view tag and attaches a fresh AreaClickListener for the bound position on
 * every bind. updateData replaces the whole list and refreshes the rows. A listener must be set
 * with setOnClick before any row can be clicked, because the click handler calls it directly.
 */
package com.obvono.biz.address.addressarea;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.address.R;
import com.obvono.biz.address.common.entity.Area;

import java.util.List;

public class AreaAdapter extends ArrayAdapter<Area> {

    /**
     * Holds the item bound by the most recent getView call and is reassigned on every bind.
     */
    private Area mArea;
    LayoutInflater mInflater;
    private OnClick mOnClick;

    public AreaAdapter(Context context, List<Area> list) {
        super(context, R.layout.biz_address_item_area, list);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Clears and refills the adapter's backing list, so the list passed to the constructor ends up
     * holding the new items in the new order.
     */
    public void updateData(List<Area> list) {
        clear();
        addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        mArea = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.biz_address_item_area, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A new listener is made on every bind because a recycled row may now show a different
        // position; keeping the old one would report the earlier row's index.
        holder.mLayout.setOnClickListener(new AreaClickListener(position));
        holder.bizAddressItemAreaTitleTv.setText(mArea.regionName);

        // The icon is set from isChecked on every bind, so a recycled row never keeps the previous
        // item's checked state.
        holder.bizAddressItemAreaCheckbox.setImageResource(mArea.isChecked() ?
                R.drawable.biz_address_set_def_selected : R.drawable.biz_address_set_def_normal);
        return convertView;
    }

    public void setOnClick(OnClick onClick) {
        mOnClick = onClick;
    }

    public interface OnClick {
        void onClick(int position);
    }


    class ViewHolder {
        protected LinearLayout mLayout;
        protected TextView bizAddressItemAreaTitleTv;
        protected ImageView bizAddressItemAreaCheckbox;


        ViewHolder(View itemView) {
            mLayout = itemView.findViewById(R.id.biz_address_item_area_layout);
            bizAddressItemAreaTitleTv = (TextView) itemView.findViewById(R.id.biz_address_item_area_title_tv);
            bizAddressItemAreaCheckbox = (ImageView) itemView.findViewById(R.id.biz_address_item_area_checkbox);

        }
    }

    class AreaClickListener implements View.OnClickListener {
        private int position;

        public AreaClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The two tracking helper calls wrap the forwarded callback, and the position passed
            // on is the one captured when the row was last bound.
            VdsAgent.onClick(this, v);
            mOnClick.onClick(position);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}

/*
 * Binds one system message into a list row: content text, send time, and an unread marker
 * checkbox. initView must run before setListener and bindData, since both use the views it looks
 * up. Clicks on the row go to the item click handler with this row's layout id, wrapped by
 * analytics tracking calls.
 */
package com.obvono.biz.account.message.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.account.R;
import com.obvono.biz.account.message.Message;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.date.DateTimeUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.utils.DisplayUtils;

import java.util.Date;

public class MessageSysItem extends ZZBaseItem<Message> implements View.OnClickListener {

    protected View rootView;
    protected TextView bizAccountItemMessageTimeTv;
    protected TextView bizAccountItemMessageContentTv;
    protected TextView bizAccountItemMessageToTv;
    protected CheckBox bizAccountItemMessageStatusCheckBox;

    /**
     * 35 dp converted to pixels for the activity's display density.
     */
    private final int size;

    public MessageSysItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        size = DisplayUtils.dp2px(activity, 35);
    }

    @Override
    public void initView(View parentView) {
        rootView = parentView;

        bizAccountItemMessageTimeTv = (TextView) parentView.findViewById(R.id.biz_account_item_message_time_tv);
        bizAccountItemMessageContentTv = (TextView) parentView.findViewById(R.id.biz_account_item_message_content_tv);
        bizAccountItemMessageToTv = (TextView) parentView.findViewById(R.id.biz_account_item_message_to_tv);
        bizAccountItemMessageStatusCheckBox = (CheckBox) parentView.findViewById(R.id.biz_account_item_message_status_check_box);
    }

    @Override
    public void setListener() {
        rootView.setOnClickListener(this);
    }

    @Override
    public void bindData(Message data, int position) {

        // Null data leaves the row's views as they were.
        if(data == null){
            return;
        }

        rootView.setTag(position);

        setContent(data);

        // The Date constructor reads sendTimeLong as milliseconds since the epoch.
        Date date = new Date(data.sendTimeLong);
        String timeStr = DateTimeUtils.getBeforeTimeStr(date);
        bizAccountItemMessageTimeTv.setText(timeStr);
        // Unread rows show a checked box; read rows hide it with INVISIBLE, which keeps its space
        // so the row layout does not shift.
        if (data.isUnRead) {
            bizAccountItemMessageStatusCheckBox.setChecked(true);
            bizAccountItemMessageStatusCheckBox.setVisibility(View.VISIBLE);
            // Reports the visibility change to the analytics agent after setting it.
            VdsAgent.onSetViewVisibility((View) bizAccountItemMessageStatusCheckBox, View.VISIBLE);
        } else {
            bizAccountItemMessageStatusCheckBox.setChecked(false);
            bizAccountItemMessageStatusCheckBox.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility((View) bizAccountItemMessageStatusCheckBox, View.INVISIBLE);
        }
    }

    private void setContent(Message data) {
        // Text is set only when both contentObj and its body are non-null.
        if (data.contentObj != null && data.contentObj.body != null) {
            TextUtils.setText(bizAccountItemMessageContentTv, data.contentObj.body);
        }
    }

    @Override
    public void onClick(View v) {
        // Analytics hooks run before and after the shared click handling.
        VdsAgent.onClick(this, v);
        // Passes this row type's layout id along with the clicked view.
        handleItemClickListener(v, R.layout.biz_account_item_msg_sys);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

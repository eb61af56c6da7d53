package com.obvono.biz.account.message.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.account.R;
import com.obvono.biz.account.message.Message;
import com.obvono.biz.account.message.MessageFragment;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.AppContextUtil;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.date.DateTimeUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.utils.DisplayUtils;

import java.util.Date;

/**
 * Row for a message that may show a sender avatar. System messages (Type.SYSTEM) hide the avatar
 * and use a fixed title.
 */
public class MessageMeItem extends ZZBaseItem<Message> implements View.OnClickListener {

    protected View rootView;

    protected ImageView bizAccountItemMessageImg;
    protected TextView bizAccountItemMessageTitleTv;
    protected TextView bizAccountItemMessageTimeTv;
    protected TextView bizAccountItemMessageContentTv;
    protected TextView bizAccountItemMessageToTv;
    protected CheckBox bizAccountItemMessageStatusCheckBox;

    private final int size;

    public MessageMeItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        // The avatar target size is 35dp converted to pixels once. For example, at density 3 it is
        // 105px.
        size = DisplayUtils.dp2px(activity, 35);
    }

    @Override
    public void initView(View parentView) {
        rootView = parentView;

        bizAccountItemMessageImg = (ImageView) parentView.findViewById(R.id.biz_account_item_message_img);
        bizAccountItemMessageTitleTv = (TextView) parentView.findViewById(R.id.biz_account_item_message_title_tv);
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
        if(data == null){
            return;
        }
        rootView.setTag(position);

        setImg(data);
        setTitle(data);
        setContent(data);

        Date date = new Date(data.sendTimeLong);
        String timeStr = DateTimeUtils.getBeforeTimeStr(date);
        bizAccountItemMessageTimeTv.setText(timeStr);
        // The checkbox shows the unread state, and it stays visible either way.
        bizAccountItemMessageStatusCheckBox.setChecked(data.isUnRead);


        ContextCompat.getColorStateList(AppContextUtil.getContext(), position % 2 == 0 ? R.color.lib_widget_white : R.color
                        .biz_account_message_bg_light);

        // Rows alternate backgrounds: even positions (0, 2, ...) get the default drawable and odd
        // positions get the grey one.
        int bgRes = position % 2 == 0 ? R.drawable.biz_account_message_def_bg_drawable :
                R.drawable.biz_account_message_drey_bg_drawable;
        rootView.setBackgroundResource(bgRes);
    }

    private void setImg(Message data) {
        // Type.SYSTEM: system message, shown without avatar
        if (data.msgType == MessageFragment.Type.SYSTEM) {
            // GONE also frees the avatar's space in the layout.
            bizAccountItemMessageImg.setVisibility(View.GONE);
        } else {
            bizAccountItemMessageImg.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(data.sendUserAvatar)) {
                // An empty or null avatar URL falls back to the default avatar.
                bizAccountItemMessageImg.setImageResource(R.drawable.biz_account_avatar_default);
            } else {
                ZZImageloader.loadImageWithImageViewSize(activity, fragment, data.sendUserAvatar, bizAccountItemMessageImg, size, size);
            }
        }
    }

    private void setContent(Message data) {
        // A missing content object or body leaves the text view as it was.
        if (data.contentObj != null && data.contentObj.body != null) {
            TextUtils.setText(bizAccountItemMessageContentTv, data.contentObj.body);
        }
    }

    private void setTitle(Message data){
        if (data.msgType == MessageFragment.Type.SYSTEM) {
            TextUtils.setText(bizAccountItemMessageTitleTv, ProxyFactory.getContext().getString(R.string.biz_account_message_type_system));
        } else if (!TextUtils.isEmpty(data.sendUserName)) {
            TextUtils.setText(bizAccountItemMessageTitleTv, data.sendUserName);
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The layout id tells the shared click handler which row type was tapped.
        handleItemClickListener(v, R.layout.biz_account_item_msg_me);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

/*
 * A centered Toast showing an icon and a message, with its content block sized to three fifths of
 * the app width. The public builders pick the icon: an ok or error drawable from the success flag,
 * or a tips drawable. They hand it to one private builder that sets the text and image.
 */
package com.obvono.lib.utils.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.lib.utils.R;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;

/**
 * Toast 支持图片和文字显示，显示在屏幕居中
 */
public class ZZToastView extends Toast implements View.OnClickListener {
    private LinearLayout mToastParentLayout;
    private View toastView;

    private ImageView toastImg;
    private TextView textView; // 显示的文本


    protected ZZToastView(Context context) {
        super(context);
        toastView = LayoutInflater.from(context).inflate(R.layout.lib_utils_toast_view, null);
        mToastParentLayout = (LinearLayout) toastView.findViewById(R.id.toast_parent_layout);
        textView = (TextView) toastView.findViewById(R.id.toast_text);
        toastImg = (ImageView) toastView.findViewById(R.id.toast_img);
        setToastParentWidth(context);
        toastView.setOnClickListener(this);
        textView.setOnClickListener(this);
        toastImg.setOnClickListener(this);
        setView(toastView);
    }

    /**
     * 把Toast的width设置为屏幕宽度的3/5
     */
    private void setToastParentWidth(Context context) {
        // With an app width of 1080 px the block becomes 648 px; the product is cast down to an
        // int.
        int width = (int) (DevicesUtils.getAppWidth(context) * 3f / 5f);
        if (mToastParentLayout != null) {
            ViewGroup.LayoutParams layoutParams = mToastParentLayout.getLayoutParams();
            layoutParams.width = width;
            mToastParentLayout.setLayoutParams(layoutParams);
        }
    }

    private static ZZToastView makeText(Context context, CharSequence message, int resId, int duration) {
        // Unlike the other toast classes, this one is built on the context it is given, not the
        // application context.
        ZZToastView result = new ZZToastView(context);
        result.setDuration(duration);
        int gravity = Gravity.CENTER;
        result.setGravity(gravity, 0, 0);
        result.textView.setText(message);
        // The drawable is resolved from resId with the same context as the view.
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        result.toastImg.setImageDrawable(drawable);
        return result;
    }

    public static ZZToastView makeText(Context context, int contentId, boolean success, int duration) {
        return makeText(context, context.getString(contentId), success, duration);
    }

    public static ZZToastView makeText(Context context, CharSequence message, boolean success, int duration) {
        // A two-way choice: true selects the ok drawable and false the error drawable; the tips
        // drawable comes only from makeTipText.
        int backgroudResId = R.drawable.lib_utils_msg_error;
        if (success) {
            backgroudResId = R.drawable.lib_utils_msg_ok;
        }
        return makeText(context, message, backgroudResId, duration);
    }

    public static ZZToastView makeTipText(Context context, CharSequence message, int duration) {
        int backgroudResId = R.drawable.lib_utils_msg_tips;
        return makeText(context, message, backgroudResId, duration);
    }

    @Override
    public void onClick(View view) {
        // Click forwarding only: analytics hooks and a debug log, with no dismissal.
        VdsAgent.onClick(this, view);
        LogUtils.d("click.....");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

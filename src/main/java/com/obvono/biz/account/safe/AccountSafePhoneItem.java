/*
 * A RelativeLayout row for one phone number. It inflates the phone item layout into itself and
 * keeps that layout's title view, so callers can set the shown number through setTitleText.
 */
package com.obvono.biz.account.safe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvono.biz.account.R;

/********************************************************************
 * @Description: 手机号item
 *
 ********************************************************************/
public class AccountSafePhoneItem extends RelativeLayout {
    protected View rootView;
    //手机号
    protected TextView mTitleTv;

    public AccountSafePhoneItem(Context context) {
        super(context);
        init(context);
    }

    public AccountSafePhoneItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AccountSafePhoneItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this after super, so mTitleTv is set however the row is created.
     * Passing this as the root attaches the inflated layout as a child of the row.
     */
    private void init(Context context) {
        mTitleTv = (TextView) inflate(context, R.layout.biz_account_safe_item_phone, this)
                .findViewById(R.id.biz_account_safe_item_phone_title_tv);
    }


    /**
     * If the title view was not found, the text is silently dropped.
     */
    public void setTitleText(String title) {
        if (null != mTitleTv) {
            mTitleTv.setText(title);
        }
    }
}

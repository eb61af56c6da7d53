/*
 * Builds the error view from an inflated layout and routes taps on it to one of two callbacks. The
 * setters return this so they can be chained, and each one changes only its own child's content or
 * visibility. Clicks on the view itself and on the link line share one listener, which uses the
 * clicked view to pick the callback.
 */
package com.obvono.lib.widget.errorview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvono.lib.widget.R;

/**
 * Blank page for a failed or empty load: an image, a message and an optional link line. A click
 * on the page asks the callback to retry; a click on the link goes to the tip callback.
 */
public class ZZErrorView extends LinearLayout implements View.OnClickListener {

    private ImageView mErrorImg;
    private TextView mErrorTv;
    private TextView mLinkTv;
    private Callback mCallback;
    private TipCallback mTipCallback;
    private boolean mClickGone;

    public ZZErrorView(Context context) {
        this(context, null);
    }

    public ZZErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZZErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // attachToRoot true makes the layout's views children of this LinearLayout, which lets
        // findViewById below find them.
        LayoutInflater.from(context).inflate(R.layout.lib_widget_errorview, this, true);
        mErrorImg = (ImageView) findViewById(R.id.lib_widget_errorview_img_iv);
        mErrorTv = (TextView) findViewById(R.id.lib_widget_errorview_text_tv);
        mLinkTv = (TextView) findViewById(R.id.lib_widget_errorview_link_tv);
        setOnClickListener(this);
        mLinkTv.setOnClickListener(this);
    }

    /**
     * 0 hides the image.
     */
    public ZZErrorView errorImage(int imageRes) {
        // Any id that is not positive clears the image and hides it.
        if (imageRes > 0) {
            mErrorImg.setImageResource(imageRes);
            mErrorImg.setVisibility(VISIBLE);
        } else {
            mErrorImg.setImageDrawable(null);
            mErrorImg.setVisibility(GONE);
        }
        return this;
    }

    /**
     * Null or empty hides the message.
     */
    public ZZErrorView errorText(String text) {
        // The text is set even when it is empty, so a later visibility change shows the current
        // value.
        mErrorTv.setText(text);
        mErrorTv.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        return this;
    }

    public ZZErrorView callback(Callback callback) {
        this.mCallback = callback;
        return this;
    }

    /**
     * The two callback overloads are chosen by argument type; a bare null literal matches both and
     * does not compile.
     */
    public ZZErrorView callback(TipCallback tipCallback) {
        this.mTipCallback = tipCallback;
        return this;
    }

    public void setShowTipView(boolean show) {
        mLinkTv.setVisibility(show ? VISIBLE : GONE);
    }

    public void setTvLinkStr(CharSequence linkStr) {
        mLinkTv.setText(linkStr);
    }

    /**
     * When set, a retry click also hides this view.
     */
    public void setClickGone(boolean clickGone) {
        this.mClickGone = clickGone;
    }

    @Override
    public void onClick(View v) {
        // A link tap only reaches the tip callback; it neither hides the view nor triggers a
        // retry.
        if (v == mLinkTv) {
            if (mTipCallback != null) {
                mTipCallback.onClickListener();
            }
            return;
        }
        // Hiding happens before the retry callback runs, so a callback that shows the view again,
        // for example on a fresh failure, takes effect.
        if (mClickGone) {
            setVisibility(GONE);
        }
        if (mCallback != null) {
            mCallback.onRetryClickListener();
        }
    }

    public interface Callback {
        void onRetryClickListener();
    }

    public interface TipCallback {
        void onClickListener();
    }
}

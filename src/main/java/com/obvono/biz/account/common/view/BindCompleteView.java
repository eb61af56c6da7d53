/*
 * Compound view that inflates the bind-complete layout into itself and shows an image, a name, an
 * info line, and either a single submit button or a layout with switch and unbind links. An
 * integer type set by the host chooses which of these are visible, and the setters fill in their
 * text and image. Taps on the three controls become codes 0, 1 and 2 and are passed to the host's
 * TypeClickListener.
 */
package com.obvono.biz.account.common.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvono.biz.account.R;
import com.obvono.lib.common.util.CharSequenceUtils;

/**
 * @describe bind complete layout
 */
public class BindCompleteView extends FrameLayout implements View.OnClickListener {

    /**
     * Receives 0 for the submit button, 1 for the switch text and 2 for the unbind text.
     */
    public static interface TypeClickListener {
        void onTypeClick(int type);
    }

    protected ImageView  image;
    protected TextView   nameText;
    protected TextView   infoText;
    protected Button     submitButton;
    protected TextView   switchText;
    protected TextView   unbindText;
    protected LinearLayout submitLayout;
    // current view type
    private   int               type;
    /**
     * Must be set before the user can tap, because onClick calls it without a null check.
     */
    private   TypeClickListener typeClickListener;

    // current view type
    public void setType(int type) {
        // Any value is stored, but only 0 to 3 change visibility; any other value leaves the
        // previous visibility as it was.
        this.type = type;
        //update current type view's visibility
        updateVisibility();
    }

    public void setTypeClickListener(TypeClickListener typeClickListener) {
        this.typeClickListener = typeClickListener;
    }

    public BindCompleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each constructor inflates and binds the child views, so the setters work as soon as the
        // view exists.
        inflateLayout(context);
    }

    public BindCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public BindCompleteView(Context context) {
        super(context);
        inflateLayout(context);
    }

    private void bindViews(View view) {
        image = (ImageView) view.findViewById(R.id.biz_account_bind_complete_img);
        nameText = (TextView) view.findViewById(R.id.biz_account_bind_complete_name_tv);
        infoText = (TextView) view.findViewById(R.id.biz_account_bind_complete_info_tv);
        //submit button
        submitButton = (Button) view.findViewById(R.id.biz_account_bind_complete_btn);
        switchText = (TextView) view.findViewById(R.id.biz_account_bind_complete_switch_tv);
        unbindText = (TextView) view.findViewById(R.id.biz_account_bind_complete_unbind_tv);
        submitLayout = (LinearLayout) view.findViewById(R.id.biz_account_bind_complete_submit_layout);
        //set listener
        submitButton.setOnClickListener(this);
        switchText.setOnClickListener(this);
        unbindText.setOnClickListener(this);
    }

    /**
     * Inflating with attachToRoot true adds the layout under this view and returns this view, so
     * bindViews searches that subtree.
     */
    private void inflateLayout(Context context) {
        // inflate layout
        View view = LayoutInflater.from(context).inflate(R.layout.view_bind_complete, this, true);
        bindViews(view);
    }

    /**
     * Only infoText, submitButton and submitLayout are toggled, and the button and the layout are
     * always opposite. For example, type 3 shows the info and the submit layout and hides the
     * button, while type 2 shows only the button.
     */
    private void updateVisibility() {
        switch (type) {
            case 0:
                infoText.setVisibility(VISIBLE);
                submitButton.setVisibility(VISIBLE);
                submitLayout.setVisibility(GONE);
                break;
            case 1:
                infoText.setVisibility(GONE);
                submitButton.setVisibility(GONE);
                submitLayout.setVisibility(VISIBLE);
                break;
            case 2:
                infoText.setVisibility(GONE);
                submitButton.setVisibility(VISIBLE);
                submitLayout.setVisibility(GONE);
                break;
            case 3:
                infoText.setVisibility(VISIBLE);
                submitButton.setVisibility(GONE);
                submitLayout.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    public void setSubmit(CharSequence text) {
        // Like setName and setInfo, writes through CharSequenceUtils.setText.
        CharSequenceUtils.setText(submitButton, text);
    }

    public void setName(CharSequence charSequence) {
        CharSequenceUtils.setText(nameText, charSequence);
    }

    public void setInfo(CharSequence charSequence) {
        CharSequenceUtils.setText(infoText, charSequence);
    }

    public void setImage(@DrawableRes int resId) {
        image.setImageResource(resId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.biz_account_bind_complete_btn) {
            typeClickListener.onTypeClick(0);
        } else if (id == R.id.biz_account_bind_complete_switch_tv) {
            typeClickListener.onTypeClick(1);
        } else if (id == R.id.biz_account_bind_complete_unbind_tv) {
            typeClickListener.onTypeClick(2);
        }
    }
}

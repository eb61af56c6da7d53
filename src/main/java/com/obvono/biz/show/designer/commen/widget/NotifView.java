/*
 * A compound view that inflates an icon and a label into itself and acts as a two-state
 * notification toggle through Checkable. Each constructor goes to initView, which finds the two
 * child views and then applies the checked attribute (false when absent) and an optional
 * background drawable. setChecked and toggle both end in setDrawable, which swaps the icon, the
 * text and the background color together, so the look follows the checked field.
 */
package com.obvono.biz.show.designer.commen.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvono.biz.show.R;

public class NotifView extends LinearLayout implements View.OnClickListener, Checkable {

    protected ImageView imageView;
    protected TextView textView;
    private boolean checked;
    private View root;

    public NotifView(Context context) {
        super(context);
        initView(context, null);
    }

    public NotifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public NotifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // inflate attaches the layout under this view and returns this view, so the two lookups
        // search this view's own tree.
        root = inflate(context, R.layout.biz_show_view_designer_notif, this);
        imageView = (ImageView) root.findViewById(R.id.biz_show_view_designer_notif_img);
        textView = (TextView) root.findViewById(R.id.biz_show_designer_view_notif_tv);
        TypedArray typedArray = null;
        try {
            // With null attrs, as from the one-argument constructor, the defaults apply: unchecked
            // and no background drawable.
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.NotifView);
            if (typedArray != null) {
                //默认为未关注
                boolean checked = typedArray.getBoolean(R.styleable.NotifView_checked, false);
                // Runs before the background attribute is read, so a background drawable from XML
                // replaces the state color set here until the next setChecked or toggle.
                setChecked(checked);
                Drawable background = typedArray.getDrawable(R.styleable.NotifView_background);
                if (background != null) {
                    setBackgroundDrawable(background);
                }
            }
        } finally {
            // Recycled in finally so the styled attributes are released even when reading them
            // throws.
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * 设置已关注/未关注的状态
     * @param checked
     */
    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
        }
        // Called even when the state is unchanged, so the first call from initView applies the
        // initial look.
        setDrawable(this.checked);
    }

    private void setDrawable(boolean checked) {
        Resources resources = getResources();
        Drawable drawable = resources.getDrawable(checked ? R.drawable.ic_design_notification_on : R.drawable.ic_design_notification_off);
        imageView.setImageDrawable(drawable);
        textView.setText(checked ? R.string.biz_show_designer_notif_on : R.string.biz_show_designer_notif_off);
        textView.setTextColor(Color.WHITE);
        // Checked uses the accent color and unchecked uses black, each taken as the default color
        // of its color state list, so other states of those lists are not used here.
        setBackgroundColor(checked ? resources.getColorStateList(R.color.colorAccents).getDefaultColor() : resources.getColorStateList(R.color.black).getDefaultColor());
    }

    @Override
    public void toggle() {
        // From false this calls setChecked(true), which switches to the on icon, the on text and
        // the accent background.
        setChecked(!checked);
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

}

// Stand-in for FlycoTabLayout's CommonTabLayout (com.flyco.tablayout; the app's fork), not served by any
// registry. A row of equal-width tabs built from CustomTabEntity data, not bound to a ViewPager: a tap
// selects a tab (or reports a reselect), the selected tab is drawn in the selected colour with its
// selected icon and an underline, and each tab carries a badge (MsgView) with a number or a dot.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;

import java.util.ArrayList;

public class CommonTabLayout extends FrameLayout {

    private static final int SELECTED_COLOR = 0xFF222222;
    private static final int UNSELECTED_COLOR = 0xFF888888;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private OnTabSelectListener listener;
    private int currentTab;
    private int iconGravity = Gravity.TOP;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setTabData(ArrayList<CustomTabEntity> entities) {
        if (entities == null || entities.isEmpty()) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        tabEntities.clear();
        tabEntities.addAll(entities);
        tabsContainer.removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            addTab(i);
        }
        if (currentTab >= tabEntities.size()) currentTab = 0;
        updateTabStyles();
    }

    private void addTab(final int position) {
        FrameLayout tab = new FrameLayout(getContext());
        TextView title = new TextView(getContext());
        title.setText(tabEntities.get(position).getTabTitle());
        title.setGravity(Gravity.CENTER);
        title.setTextSize(14);
        tab.addView(title, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        MsgView msgView = new MsgView(getContext());
        msgView.setVisibility(GONE);
        tab.addView(msgView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTab != position) {
                    setCurrentTab(position);
                    if (listener != null) listener.onTabSelect(position);
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            }
        });
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    private FrameLayout tabAt(int position) {
        if (position < 0 || position >= tabsContainer.getChildCount()) return null;
        return (FrameLayout) tabsContainer.getChildAt(position);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView title = getTitleView(i);
            boolean selected = i == currentTab;
            title.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            CustomTabEntity entity = tabEntities.get(i);
            int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            int left = iconGravity == Gravity.LEFT ? icon : 0;
            int top = iconGravity == Gravity.TOP ? icon : 0;
            int right = iconGravity == Gravity.RIGHT ? icon : 0;
            int bottom = iconGravity == Gravity.BOTTOM ? icon : 0;
            title.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
        invalidate();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Where a tab's icon sits next to its title: Gravity.LEFT, TOP, RIGHT or BOTTOM. */
    public void setIconGravity(int iconGravity) {
        this.iconGravity = iconGravity;
        updateTabStyles();
    }

    public void setCurrentTab(int position) {
        currentTab = position;
        updateTabStyles();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    /** The title view of a tab, or null when there is no such tab. */
    public TextView getTitleView(int position) {
        FrameLayout tab = tabAt(position);
        return tab == null ? null : (TextView) tab.getChildAt(0);
    }

    /** The badge of a tab, or null when there is no such tab. */
    public MsgView getMsgView(int position) {
        FrameLayout tab = tabAt(position);
        return tab == null ? null : (MsgView) tab.getChildAt(1);
    }

    /**
     * Shows the badge of a tab: the number when showNumber is set and num is above 0, otherwise a dot.
     */
    public void showMsg(int position, int num, boolean showNumber) {
        MsgView msg = getMsgView(position);
        if (msg == null) return;
        if (showNumber && num > 0) {
            msg.setText(num > 99 ? "99+" : String.valueOf(num));
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) msg.getLayoutParams();
            lp.width = LayoutParams.WRAP_CONTENT;
            lp.height = LayoutParams.WRAP_CONTENT;
            msg.setLayoutParams(lp);
        } else {
            msg.setText("");
            int dot = (int) dp(6);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) msg.getLayoutParams();
            lp.width = dot;
            lp.height = dot;
            msg.setLayoutParams(lp);
        }
        msg.setVisibility(VISIBLE);
    }

    /** Moves a tab's badge by these dp from the top end corner: leftPadding to the left, bottomPadding down. */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        MsgView msg = getMsgView(position);
        if (msg == null) return;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) msg.getLayoutParams();
        lp.rightMargin = (int) dp(leftPadding);
        lp.topMargin = (int) dp(bottomPadding);
        msg.setLayoutParams(lp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        FrameLayout tab = tabAt(currentTab);
        if (tab == null) return;
        float h = dp(2);
        canvas.drawRect(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight(), indicatorPaint);
    }
}

// Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout; the app's fork adds a custom
// message text per tab), not served by any registry. A scrollable row of tab titles bound to a ViewPager:
// a tap on a tab selects its page (or reports a reselect), paging marks the matching tab and draws an
// underline below it; each tab carries a badge (MsgView) and a small custom message text.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;

import java.util.ArrayList;
import java.util.List;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int SELECTED_COLOR = 0xFF222222;
    private static final int UNSELECTED_COLOR = 0xFF888888;

    private final LinearLayout tabsContainer;
    private final List<String> titles = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    private int currentTab;
    private float tabPadding;
    private float tabWidth;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attribute set goes only to the scroll view: none of the library's tl_ attributes
     * (indicator, colours, text size, padding) are read here, so the colours stay fixed and the
     * padding starts at 20dp.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        tabPadding = dp(20);
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /**
     * Unlike the library, which throws when the titles are empty or their count differs from the
     * adapter's page count, a null array here falls back to the adapter's page titles, and a
     * length mismatch is not checked.
     */
    public void setViewPager(ViewPager vp, String[] titleArray) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or its adapter can not be null");
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = vp;
        titles.clear();
        PagerAdapter adapter = vp.getAdapter();
        if (titleArray != null) {
            for (String t : titleArray) titles.add(t);
        } else {
            for (int i = 0; i < adapter.getCount(); i++) {
                CharSequence t = adapter.getPageTitle(i);
                titles.add(t == null ? "" : t.toString());
            }
        }
        vp.addOnPageChangeListener(this);
        currentTab = vp.getCurrentItem();
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            addTab(i, titles.get(i));
        }
        updateTabStyles();
    }

    private void addTab(final int position, String title) {
        FrameLayout tab = new FrameLayout(getContext());
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(14);
        int pad = (int) tabPadding;
        titleView.setPadding(pad, 0, pad, 0);
        tab.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        MsgView msgView = new MsgView(getContext());
        msgView.setVisibility(GONE);
        int dot = (int) dp(6);
        tab.addView(msgView, new FrameLayout.LayoutParams(dot, dot, Gravity.TOP | Gravity.END));

        TextView customMsg = new TextView(getContext());
        customMsg.setVisibility(GONE);
        tab.addView(customMsg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() != position) {
                    viewPager.setCurrentItem(position);
                    if (listener != null) listener.onTabSelect(position);
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            }
        });
        LinearLayout.LayoutParams lp = tabWidth > 0
                ? new LinearLayout.LayoutParams((int) tabWidth, LayoutParams.MATCH_PARENT)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, position, lp);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView title = getTitleView(i);
            title.setTextColor(i == currentTab ? SELECTED_COLOR : UNSELECTED_COLOR);
        }
        invalidate();
    }

    private FrameLayout tabAt(int position) {
        if (position < 0 || position >= tabsContainer.getChildCount()) return null;
        return (FrameLayout) tabsContainer.getChildAt(position);
    }

    private TextView getTitleView(int position) {
        return (TextView) tabAt(position).getChildAt(0);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int position) {
        currentTab = position;
        if (viewPager != null) viewPager.setCurrentItem(position);
        updateTabStyles();
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    /**
     * Takes pixels and rebuilds every tab, whereas the library's setTabPadding and setTabWidth
     * take dp and convert them.
     */
    public void setTabPadding(float padding) {
        this.tabPadding = padding;
        if (!titles.isEmpty()) notifyDataSetChanged();
    }

    public void setTabWidth(float width) {
        this.tabWidth = width;
        if (!titles.isEmpty()) notifyDataSetChanged();
    }

    /** The badge of a tab, or null when there is no such tab. */
    public MsgView getMsgView(int position) {
        FrameLayout tab = tabAt(position);
        return tab == null ? null : (MsgView) tab.getChildAt(1);
    }

    public void hideMsg(int position) {
        MsgView msg = getMsgView(position);
        if (msg != null) msg.setVisibility(GONE);
    }

    /** The fork's own message text at the top end of a tab (e.g. "NEW"), or null when there is no such tab. */
    public TextView getCustomMsgView(int position) {
        FrameLayout tab = tabAt(position);
        return tab == null ? null : (TextView) tab.getChildAt(2);
    }

    public void hideCustomMsgView(int position) {
        TextView msg = getCustomMsgView(position);
        if (msg != null) msg.setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        FrameLayout tab = tabAt(currentTab);
        if (tab == null) return;
        float h = dp(2);
        canvas.drawRect(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight(), indicatorPaint);
    }

    /**
     * Left empty, so the underline jumps to a tab only in onPageSelected and does not follow the
     * page while it is dragged, unlike the library's.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabStyles();
        FrameLayout tab = tabAt(position);
        if (tab != null) smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

// Stand-in for the InfiniteIndicator library (cn.lightsky.infiniteindicator), not served by any registry.
// A banner: an inner ViewPager (id "view_pager" of the app's resources) pages through the given pages,
// each drawn by the configured view binder and image loader; a row of dots marks the current page; with
// auto-scroll on it moves to the next page every few seconds and wraps round, pausing while touched.
package cn.lightsky.infiniteindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import cn.lightsky.infiniteindicator.indicator.AnimIndicator;

public class InfiniteIndicator extends RelativeLayout {

    private static final long INTERVAL_MS = 3000;

    private final ViewPager viewPager;
    private final AnimIndicator indicator;
    private final List<Page> pages = new ArrayList<>();
    private final LinkedList<View> recycled = new LinkedList<>();
    private IndicatorConfiguration configuration;
    private boolean started;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            int count = pages.size();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            if (started) {
                postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public InfiniteIndicator(Context context) {
        this(context, null);
    }

    public InfiniteIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfiniteIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        int id = getResources().getIdentifier("view_pager", "id", context.getPackageName());
        viewPager.setId(id != 0 ? id : View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new AnimIndicator(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (4 * getResources().getDisplayMetrics().density);
        addView(indicator, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setSelected(position);
            }
        });
    }

    public void init(IndicatorConfiguration configuration) {
        this.configuration = configuration;
        if (configuration.onPageChangeListener != null) {
            viewPager.addOnPageChangeListener(configuration.onPageChangeListener);
        }
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.removeRule(CENTER_HORIZONTAL);
        lp.removeRule(ALIGN_PARENT_LEFT);
        lp.removeRule(ALIGN_PARENT_RIGHT);
        if (configuration.position == IndicatorConfiguration.IndicatorPosition.Left_Bottom) {
            lp.addRule(ALIGN_PARENT_LEFT);
        } else if (configuration.position == IndicatorConfiguration.IndicatorPosition.Right_Bottom) {
            lp.addRule(ALIGN_PARENT_RIGHT);
        } else {
            lp.addRule(CENTER_HORIZONTAL);
        }
        indicator.setLayoutParams(lp);
        viewPager.setAdapter(new PageAdapter());
    }

    public Object getPagerIndicator() {
        return indicator;
    }

    public void notifyDataChange(List<Page> newPages) {
        pages.clear();
        if (newPages != null) {
            pages.addAll(newPages);
        }
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        indicator.setCount(pages.size());
        indicator.setSelected(viewPager.getCurrentItem());
    }

    public void start() {
        if (configuration == null || !configuration.autoScroll || started) {
            return;
        }
        started = true;
        postDelayed(scrollTask, INTERVAL_MS);
    }

    public void stop() {
        started = false;
        removeCallbacks(scrollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (configuration != null && configuration.stopWhileTouch && configuration.autoScroll) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(scrollTask);
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && started) {
                removeCallbacks(scrollTask);
                postDelayed(scrollTask, INTERVAL_MS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View convertView = recycled.poll();
            View view = configuration.viewBinder.bindView(getContext(), position, pages.get(position),
                    configuration.imageLoader, configuration.onPageClickListener, convertView, container);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View view = (View) object;
            container.removeView(view);
            recycled.add(view);
        }
    }
}

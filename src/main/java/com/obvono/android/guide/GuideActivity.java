/*
 * Shows the first-run guide: a pager of image pages with a row of page dots. The user leaves
 * either through the skip text or by dragging past the last page. Both exits go through
 * openMainActivity, which starts the main screen, stores the install markers and closes the guide.
 * Pages and dots are built once in onCreate from nailImages.
 */
package com.obvono.android.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.android.R;
import com.obvono.android.constants.MainAppConfig;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */

public class GuideActivity extends FragmentActivity {

    private List<View> viewList;
    /**
     * One page and one dot are created per entry, so these three drawables give pages 0 to 2.
     */
    private int[] nailImages = new int[] {R.drawable.app_main_guide_top1, R.drawable.app_main_guide_top2, R.drawable.app_main_guide_top3};
    protected ViewPager mPager;
    protected LinearLayout mDotsLayout;
    protected TextView mSkipTv;
    protected View mSkipLineView;
    /**
     * A drag sets this false, while settling or idle set it true. The last page opens the main
     * screen only if it is still false when idle is reached.
     */
    private boolean isScrolled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.app_main_activity_guide);
        // Views must be bound first, because initPager adds dots into mDotsLayout, and the adapter
        // needs the viewList that initPager fills.
        initView();
        initPager();
        mPager.setAdapter(new GuideAdapter(viewList));
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                LogUtils.w("pageIndex: " + position);
                // Each child gets the selected state for its index; ImageButton children also get
                // the black drawable when selected and the white one otherwise. For position 1,
                // child 1 turns black and children 0 and 2 turn white.
                for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
                    View v = mDotsLayout.getChildAt(i);
                    if (v instanceof ImageButton) {
                        ImageButton ibi = (ImageButton) v;
                        boolean isSelected = (i == position);
                        ibi.setImageDrawable(ContextCompat.getDrawable(ProxyFactory.getContext(),
                                (isSelected ? R.drawable.app_dot_black_selector : R.drawable.app_dot_white_selector)));
                    }
                    if (i == position) v.setSelected(true);
                    else v.setSelected(false);
                }
                // Both text hooks are empty, so page changes affect only the dots.
                if (position == 0)
                    showFirstGuidePageText();
                else
                    showOtherGuidePageTxtInfo(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (LogUtils.DEBUG) LogUtils.d("state:" + state, "isScrolled:" + isScrolled);
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // On the last page (index 2 with three images), a drag that reaches idle
                        // with no settling phase means the pager did not move, and this is treated
                        // as a swipe past the end.
                        if (mPager.getCurrentItem() == mPager.getAdapter().getCount() - 1 && !isScrolled) {
                            openMainActivity();
                        }
                        isScrolled = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        isScrolled = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        isScrolled = true;
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        mSkipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                openMainActivity();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Marks the guide as seen by clearing the first-install flag and saving the current version
     * code, then finishes so Back does not return here.
     */
    private void openMainActivity() {
        ZZUIBusDispatcher.gotoMain();
        MainAppConfig.updateFirstInstall();
        MainAppConfig.writeLastVersion();
        finish();
    }

    private void initPager() {
        viewList = new ArrayList<>();
        for (int i = 0; i < nailImages.length; i++) {
            viewList.add(initView(nailImages[i]));
        }
        initDotsArea(nailImages.length);
    }


    /**
     * 初始化下方的浮点,并将第一个点选中
     *
     * @param DotsNumber
     */
    private void initDotsArea(int DotsNumber) {
        for (int i = 0; i < DotsNumber; i++) {
            mDotsLayout.addView(initDot());
        }
        // Only the selected state is set for the first dot, because the page listener, which also
        // swaps drawables, does not run for the page shown at start.
        View view = mDotsLayout.getChildAt(0);
        view.setSelected(true);
    }

    private View initDot() {
        return LayoutInflater.from(getApplicationContext()).inflate(R.layout.app_main_activity_guide_layout_dot, null);
    }

    private void initView() {
        mPager = (ViewPager) findViewById(R.id.guide_viewpager);
        mDotsLayout = (LinearLayout) findViewById(R.id.app_main_guide_guide_dots);
        mSkipTv = (TextView) findViewById(R.id.app_main_guide_guide_skip);
        mSkipLineView = findViewById(R.id.app_main_guide_guide_skip_line_view);
    }

    /**
     * This overload inflates one page and puts the given drawable into its image view.
     */
    private View initView(int iconId) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.app_main_activity_guide_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.app_main_iguide_item_img);
        imageView.setImageResource(iconId);
        return view;
    }

    private void showFirstGuidePageText() {
    }

    private void showOtherGuidePageTxtInfo(int position) {
    }

    class GuideAdapter extends PagerAdapter {
        private List<View> data;

        public GuideAdapter(List<View> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        /**
         * Pages are built up front, so this only attaches the existing view and returns that same
         * view as the page key, which isViewFromObject compares by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(data.get(position));
            return data.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view without discarding it, so it can be attached again when its page
            // comes back.
            container.removeView(data.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}

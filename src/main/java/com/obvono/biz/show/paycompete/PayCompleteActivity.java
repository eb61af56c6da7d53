/*
 * Shows the payment-success screen. It reads the order number, price and presell and gift-card
 * flags from the launching intent, asks the presenter for recommended items, and shows them in a
 * grid below a header that is one third of the app height. As the list scrolls, the nav bar
 * background fades from transparent to white, the back icon tints from white to black, and the
 * title fades in once the header has scrolled past. After the recommendations arrive, a static
 * bind-phone interceptor may be invoked. The listener and the recycler read the heights set in
 * initHeight, so initView must run before setListener and initData.
 */
package com.obvono.biz.show.paycompete;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.constants.ext.OrderExtConstants;
import com.obvono.biz.resource.constants.ext.ShowExtConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.interceptor.ZZBindPhoneInterceptor;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.show.R;
import com.obvono.biz.show.paycompete.viewholder.PayCompleteGroup;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.proxy.impl.AccountManagerImpl;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.color.ColorUtil;
import com.obvono.lib.utils.layout.LayoutUtils;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;

import java.util.ArrayList;
import java.util.List;

public class PayCompleteActivity extends ZZBaseActivity<PayCompleteContact.Presenter> implements PayCompleteContact.View, View.OnClickListener, ZZItemClickListener {
    /**
     * Static, so it is shared by every instance of the screen and stays set between launches. It
     * is only invoked from showBindPhoneDialog, and only when non-null.
     */
    public static ZZBindPhoneInterceptor interceptor;

    private int mTopHeight;//上部区域的高度,应用高度的1/3
    private int mAnimHeight;//动画高度 1/3的高度 - navHeight
    private int mBottomHeight;//底部区域的高度和边距
    /**
     * The scroll distance, past mAnimHeight, over which the title fades from alpha 0 to 1.
     */
    private int navHeight;
    private boolean isPresell;
    private boolean isGiftCard;
    private String mOrderSn;
    private double price;
    protected LinearLayout mTopLayout;
    protected View mSpaceView;
    protected TextView mShowOrderTv;
    protected TextView mShowContinueBuyTv;
    protected RecyclerView mRecyclerView;
    protected ZZBaseAdapter<PayCompleteWrapper> mAdapter;
    protected List<PayCompleteWrapper> mBoxList;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already in place during base-class
        // creation.
        useWhiteStatusbar = false;
        // The application context, which initHeight and the scroll listener use for dimensions and
        // colors.
        mContext = getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setContentView(R.layout.biz_show_activity_pay_complete);
        mRecyclerView = findViewById(R.id.recycler_view);
        mTopLayout = findViewById(R.id.biz_show_pay_complete_top_layout);
        mSpaceView = findViewById(R.id.biz_show_pay_complete_scroll_space_view);
        mShowOrderTv = findViewById(R.id.biz_show_pay_complete_show_order_tv);
        mShowContinueBuyTv = findViewById(R.id.biz_show_pay_complete_show_continue_buy_tv);
        // The title starts fully transparent; only the scroll listener raises its alpha.
        navBarView.initViewWithType((byte) 7).title(R.string.biz_pay_payment_success).setTitleViewVisibilty(View.VISIBLE).setTitleViewAlpha(0f);
        initHeight();
        DevicesUtils.setStatusBarColorWithWhiteWord(this, R.color.lib_widget_black);

    }

    private void initHeight() {
        // Example: with an app height of 1920 and a nav bar of 144, mTopHeight is 640 and
        // mAnimHeight is 496.
        mTopHeight = DevicesUtils.getAppHeight(mContext) / 3;
        mAnimHeight = mTopHeight - ResUtils.getDimensionPixelOffset(mContext, R.dimen.biz_res_nav_bar_height);
        mBottomHeight = getResources().getDimensionPixelOffset(R.dimen.biz_show_pay_complete__bottom_height_and_margin);
        navHeight = getResources().getDimensionPixelSize(R.dimen.biz_res_nav_bar_height);
    }

    @Override
    public void setListener() {
        super.setListener();
        mShowOrderTv.setOnClickListener(this);
        mShowContinueBuyTv.setOnClickListener(this);
        // The top layout and the space view get the same height, so the space view covers the
        // header area while its alpha follows the scroll.
        LayoutUtils.setTopLayoutHeight(mTopLayout, mTopHeight);
        LayoutUtils.setTopLayoutHeight(mSpaceView, mTopHeight);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This is the absolute offset from the top, not the dy delta, so every call
                // recomputes the full visual state from scratch.
                int yScrollOffset = recyclerView.computeVerticalScrollOffset();

                if (LogUtils.DEBUG) LogUtils.d("recyclerView yScrollOffset: " + yScrollOffset);

                // Example: with mAnimHeight 496 and navHeight 144, an offset of 568 gives
                // (568-496)/144 = 0.5, so the title is half visible and the divider is shown.
                if (yScrollOffset >= mAnimHeight) {
                    float colorFraction = getCurrentColorFraction((yScrollOffset - mAnimHeight), navHeight);
                    navBarView.setBottomDividerShowStatus(true).setTitleViewAlpha(colorFraction);
                } else {
                    navBarView.setBottomDividerShowStatus(false).setTitleViewAlpha(0f);
                }

                // Example: an offset of 248 against mAnimHeight 496 gives 0.5, so the background
                // sits halfway between transparent white and white, and the back icon halfway
                // between white and black.
                float currentColorFraction = getCurrentColorFraction(yScrollOffset, mAnimHeight);
                int bgColor = ColorUtil.getNewColorByStartEndColor(mContext, currentColorFraction, R.color.white_transparent, R.color.lib_widget_white);
                navBarView.setBackgroundColor(bgColor);
                int backDrawableColor = ColorUtil.getNewColorByStartEndColor(mContext, currentColorFraction, R.color.lib_widget_white, R.color.lib_widget_black);
                navBarView.setBackDrawableAndFilter(backDrawableColor);

                // Example: an offset of 320 with mTopHeight 640 gives alpha 0.5; the value is
                // capped at 1 once the header has scrolled away.
                float spaceViewAlpha = Math.min(yScrollOffset / (float) mTopHeight, 1);
                mSpaceView.setAlpha(spaceViewAlpha);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter is built before the request is sent, so onRecommendComplete always finds it.
        // The intent is read before getOrderRecommend, so the order number and flags are already
        // set.
        setRecycler();
        getIntentData();

        if (isPresell) {
            mShowOrderTv.setText(R.string.biz_pay_payment_complete_show_coupon);
        } else {
            mShowOrderTv.setText(R.string.biz_pay_payment_complete_show_order);
        }

        // This comes after the presell check, so the gift-card label wins when both flags are
        // true.
        if (isGiftCard) {
            mShowOrderTv.setText(R.string.biz_pay_payment_complete_show_card);
        }

        getPresenter().getOrderRecommend(mOrderSn, price, isGiftCard);
    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView view) {
        // No fragment presenter is supplied; the screen's presenter comes from createPresenter.
        return null;
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mOrderSn = intent.getStringExtra("orderSn");
            // When an extra is missing, price falls back to 0 and the flags to false. A null
            // intent leaves every field at its default, including a null mOrderSn.
            price = intent.getDoubleExtra("price", 0);
            isPresell = intent.getBooleanExtra("isPresell", false);
            isGiftCard = intent.getBooleanExtra("isGiftCard", false);
        }
    }

    private void setRecycler() {
        mBoxList = new ArrayList<>();

        // Each row pairs an item layout with its column count: goods span two columns and the
        // title one. This matches the maxColumn values the presenter sets.
        int[][] bigBoxType = new int[][]{
                {R.layout.biz_show_item_home_shelf_goods, 2}
                , {R.layout.biz_show_item_pay_complete_title, 1}
        };

        ZZBaseItemGroup[] zzBigBoxItemGroups = new ZZBaseItemGroup[]{
                new PayCompleteGroup(bigBoxType)
        };

        // The list starts empty; onRecommendComplete fills it later through setDatas.
        mAdapter = new ZZBaseAdapter<>(this, null, mBoxList, zzBigBoxItemGroups);
        mRecyclerView.setLayoutManager(mAdapter.getLayoutManager());
        // The decoration takes mTopHeight and mBottomHeight, so initHeight must already have run.
        mRecyclerView.addItemDecoration(new PayCompleteDecoration<>(mAdapter, mTopHeight, mBottomHeight));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClickListener(int sectionPosition, int itemPositionInSection, int id_view, View v) {

    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {
    }

    @Override
    protected PayCompleteContact.Presenter createPresenter() {
        return new PayCompletePresenter();
    }

    @Override
    public void onRecommendComplete(boolean isFirst, List<PayCompleteWrapper> wrapper) {
        // A null list keeps the current rows, but the bind-phone check below still runs.
        if (mAdapter != null && wrapper != null) {
            mAdapter.setDatas(wrapper);
        }
        showBindPhoneDialog(isFirst);
    }

    private void showBindPhoneDialog(boolean isFirst) {
        AccountManagerImpl accountManager = new AccountManagerImpl();
        List<String> mobileList = accountManager.getMobileList();

        // The interceptor fires only for a first order, when the account has no mobile numbers,
        // and only if an interceptor has been set.
        if (isFirst && !CollectionsUtil.isNotEmpty(mobileList) && interceptor != null) {
            interceptor.onBindPhone();
        }
    }

    @Override
    public void onClick(View v) {
        // The tracking calls wrap the handler at its start and end, so they run for every click.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // The button goes to the coupon page for presell orders and to the paid order list
        // otherwise, then closes this screen.
        if (id == R.id.biz_show_pay_complete_show_order_tv) {
            if (isPresell) {
                ZZUIBusDispatcher.gotoCoupon();
            } else {
                ZZUIBusDispatcher.gotoOrderlist(OrderExtConstants.ORDER_TYPE_PAYED);
            }
            finish();
        } else if (id == R.id.biz_show_pay_complete_show_continue_buy_tv) {
            // Continue-buying is handed to a static handler if one is set; this screen is not
            // finished here.
            if (ShowExtConstants.payCompleteHandler != null) {
                ShowExtConstants.payCompleteHandler.handleContinueBuy(this);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Clamps curScrollY to the range 0 to needScroll and divides by needScroll. A needScroll of 0
     * or less returns 0, which avoids dividing by zero. Example: (600, 496) gives 1.0, (-10, 496)
     * gives 0, and (124, 496) gives 0.25.
     */
    private float getCurrentColorFraction(int curScrollY, int needScroll) {
        if (needScroll <= 0) {
            return 0f;
        }
        int elapsed = curScrollY > needScroll ? needScroll : (Math.max(curScrollY, 0));
        return elapsed / (float) needScroll;
    }
}

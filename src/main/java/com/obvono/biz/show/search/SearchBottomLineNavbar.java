/*
 * A search bar view that combines a text input, back, delete and cancel controls, and a row of
 * three sort filters (all, sales, price), and passes user actions to a SearchNavbarListener.
 * Typing and the keyboard search action are debounced through mHandler: each clears any pending
 * message of its kind and posts a new one delayed by INTERVAL, so only the last event within 150
 * ms becomes a hint request or a default-sorted search. Filter taps update selection, bold type
 * and the price arrow level, then ask the listener for results using the stored tag text.
 * setViewType switches between editable and click-only modes. Until setNavbarListener is called,
 * all listener requests are dropped.
 */
package com.obvono.biz.show.search;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.statistics.ZZSenorClickType;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.constant.ShowInnerConstants;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.activity.AppManager;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.system.InputMethodUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;

public class SearchBottomLineNavbar extends LinearLayout implements View.OnClickListener, SearchNavbarDataImpl {


    //Handler 消息类型（输入变化提示、回车搜索）
    private final int TYPE_HISTORY = 1;
    private final int TYPE_SEARCH = 2;

    protected LinearLayout mTopLayout;
    protected ImageView mSearchInputLeftImg;
    protected EditText mSearchInputEdit;
    protected ImageView mSearchDelImg;
    protected TextView mSearchCancelTv;
    protected ImageView mInputLeftBackImg;
    protected LinearLayout mTopSearchLayout, mFilterLayout;
    protected TextView mFilterAllTv, mFilterSaleNumTv, mFilterPriceTv;
    protected ImageView mFilterPriceImg;
    protected View mFilterDividerView;
    private View mDividerWhiteLineView;

    private SearchNavbarListener mNavbarListener;
    /**
     * Holds the three filter views in display order; setFilterOnClick and setDefFilter loop over
     * it so that exactly one filter ends up selected and bold.
     */
    private TextView[] mFilterTvArray;
    public static final String TAG_FILTER = "tag_filter";

    /**
     * Set by setViewType to 1, 2 or 3; handlerSearch checks it to decide whether to toggle the
     * delete icon.
     */
    private int mViewType;

    /**
     * Debounce delay in ms for both message types; e.g. keys typed 100 ms apart keep cancelling
     * each other, and the hint query runs 150 ms after the last one.
     */
    private final int INTERVAL = 150;


    public SearchBottomLineNavbar(Context context) {
        this(context, null);
    }

    public SearchBottomLineNavbar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SearchBottomLineNavbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SearchBottomLineNavbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        String userIsNewUser = ShowInnerConstants.isUserNewShelves();
        // Only the exact string "true" selects the bottom-line layout; null or any other value
        // falls back to the standard layout.
        int layoutId = "true".equals(userIsNewUser) ? R.layout.biz_show_search_navbar_bottom_line : R.layout.biz_show_search_navbar;
        View view = inflate(context, layoutId, this);
        mTopLayout = (LinearLayout) view.findViewById(R.id.biz_show_search_navbar_top_layout);
        mSearchInputLeftImg = (ImageView) view.findViewById(R.id.biz_show_search_navbar_input_left_img);
        mSearchInputEdit = (EditText) view.findViewById(R.id.biz_show_search_navbar_input_edit);
        mSearchDelImg = (ImageView) view.findViewById(R.id.biz_show_search_navbar_del_img);
        mSearchCancelTv = (TextView) view.findViewById(R.id.biz_show_search_navbar_cancel_tv);
        mInputLeftBackImg = (ImageView) view.findViewById(R.id.biz_show_search_navbar_input_left_back_img);

        mTopSearchLayout = (LinearLayout) view.findViewById(R.id.biz_show_search_navbar_top_search_layout);
        mFilterLayout = (LinearLayout) view.findViewById(R.id.biz_show_search_navbar_filter_layout);
        mFilterAllTv = (TextView) view.findViewById(R.id.biz_show_search_navbar_filter_all_tv);
        mFilterSaleNumTv = (TextView) view.findViewById(R.id.biz_show_search_navbar_filter_sale_num_tv);
        mFilterPriceTv = (TextView) view.findViewById(R.id.biz_show_search_navbar_filter_price_tv);
        mFilterPriceImg = (ImageView) view.findViewById(R.id.biz_show_search_navbar_filter_price_img);
        mFilterDividerView = view.findViewById(R.id.biz_show_search_navbar_filter_divider_view);
        mDividerWhiteLineView = view.findViewById(R.id.biz_show_search_navbar_filter_divider_white_line_view);
        // The shared tag marks these three views as filters; setFilterOnClick ignores any clicked
        // view that lacks it.
        mFilterAllTv.setTag(TAG_FILTER);
        mFilterSaleNumTv.setTag(TAG_FILTER);
        mFilterPriceTv.setTag(TAG_FILTER);
        mFilterTvArray = new TextView[]{mFilterAllTv, mFilterSaleNumTv, mFilterPriceTv};

        // The filter divider is shown only with the bottom-line layout.
        if ("true".equals(userIsNewUser)) {
            mFilterDividerView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mFilterDividerView, View.VISIBLE);
        } else {
            mFilterDividerView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mFilterDividerView, View.GONE);
        }

        // Starts with the all filter selected, which matches filterPriceLevel 0; unlike
        // setDefFilter, it is not made bold here.
        mFilterAllTv.setSelected(true);
        setListener();
        initData();
    }

    @Override
    public void setHint(CharSequence hintCs) {
        if (mSearchInputEdit != null) {
            mSearchInputEdit.setHint(hintCs);
        }
    }

    public void hideFilterLayout() {
        if (mFilterLayout != null) {
            mFilterLayout.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(mFilterLayout, GONE);
        }
    }

    public void showFilterLayout() {
        if (mFilterLayout != null) {
            mFilterLayout.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(mFilterLayout, VISIBLE);
        }
    }

    public String getHintStr() {
        return mSearchInputEdit != null ? mSearchInputEdit.getHint().toString() : null;
    }

    public String getInputStr() {
        return mSearchInputEdit != null ? mSearchInputEdit.getText().toString() : null;
    }

    public void setInputStr(CharSequence inputCs) {
        if (mSearchInputEdit != null) {
            mSearchInputEdit.setText(inputCs);
        }
    }

    public void setBackShow(boolean isShow) {
        if (mInputLeftBackImg != null) {
            mInputLeftBackImg.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    private void initData() {

    }


    /**
     * 标签
     */
    private String mTagText;

    /**
     * Writing the text into the input also fires afterTextChanged, which schedules a hint request
     * for it.
     */
    public void setTagText(String tagText) {
        this.mTagText = tagText;
        mSearchInputEdit.setText(mTagText);
    }

    /**
     * 默认筛选
     */
    public void setDefFilter() {
        // The target is fixed to the all filter, so each loop pass selects only that view and
        // resets the price arrow and filterPriceLevel to 0; the price and sales branches are not
        // reached from here.
        TextView tempTv = mFilterAllTv;
        for (int i = 0; i < mFilterTvArray.length; i++) {
            TextView tv = mFilterTvArray[i];
            boolean isDef = tv.equals(tempTv);
            if (isDef) {
                tv.setSelected(true);
                tv.setTypeface(null, Typeface.BOLD);
            } else {
                tv.setSelected(false);
                tv.setTypeface(null, Typeface.NORMAL);
            }
            if (tempTv.equals(mFilterPriceTv)) {
                if (filterPriceLevel == 0 || filterPriceLevel == 2) {
                    mFilterPriceImg.setImageLevel(1);
                    filterPriceLevel = 1;
                } else if (filterPriceLevel == 1) {
                    mFilterPriceImg.setImageLevel(2);
                    filterPriceLevel = 2;
                }
            } else if (tempTv.equals(mFilterAllTv)) {
                mFilterPriceImg.setImageLevel(0);
                filterPriceLevel = 0;
            } else if (tempTv.equals(mFilterSaleNumTv)) {
                mFilterPriceImg.setImageLevel(0);
                filterPriceLevel = 0;
            }
        }
    }

    /**
     * 价格筛选，0 默认，1、2 为两种排序方向
     */
    private int filterPriceLevel = 0;

    private void setListener() {
        mSearchDelImg.setOnClickListener(this);
        mSearchCancelTv.setOnClickListener(this);
        mInputLeftBackImg.setOnClickListener(this);
        mFilterAllTv.setOnClickListener(this);
        mFilterSaleNumTv.setOnClickListener(this);
        mFilterPriceTv.setOnClickListener(this);

        // The keyboard's search action schedules a TYPE_SEARCH message carrying the current text;
        // other actions return false so the default handling continues.
        mSearchInputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String string = v.getText().toString();
                    // Removing any pending search first means repeated presses within 150 ms
                    // produce a single search, carrying the latest text.
                    if (mHandler.hasMessages(TYPE_SEARCH)) {
                        mHandler.removeMessages(TYPE_SEARCH);
                    }
                    Message searchMes = new Message();
                    searchMes.obj = string;
                    searchMes.what = TYPE_SEARCH;
                    mHandler.sendMessageDelayed(searchMes, INTERVAL);
                    return true;
                }
                return false;
            }
        });

        mSearchInputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change cancels the pending hint message, so typing "abc" quickly yields one
                // hint request, 150 ms after the "c".
                if (mHandler.hasMessages(TYPE_HISTORY)) {
                    mHandler.removeMessages(TYPE_HISTORY);
                }
                Message historyMes = new Message();
                // The live Editable is posted rather than a copy of its text, so the handler reads
                // the text as it is at delivery time.
                historyMes.obj = s;
                historyMes.what = TYPE_HISTORY;
                mHandler.sendMessageDelayed(historyMes, INTERVAL);
                //不同字号查询
                if (StringUtils.isNotBlank(s.toString())) {
                    // Blank text, spaces included, drops to 12 in the else branch; the
                    // single-argument setTextSize treats these values as sp.
                    mSearchInputEdit.setTextSize(14);
                } else {
                    mSearchInputEdit.setTextSize(12);
                }
            }
        });
    }

    /**
     * Mode 1 gets a 15 dp left margin and editing; mode 2 gets no margin and leaves the back image
     * as it was; mode 3 also gets 15 dp. Any other value changes only mViewType.
     */
    public void setViewType(int type) {
        mViewType = type;
        if (type == 1) {//可输入：隐藏返回和删除，显示取消
            mInputLeftBackImg.setVisibility(GONE);
            mSearchDelImg.setVisibility(GONE);
            mSearchCancelTv.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(mSearchCancelTv, VISIBLE);
            setSearchLayoutMargin(DevicesUtils.dip2px(ProxyFactory.getContext(), 15));
            setEdEnable(true);
        } else if (type == 2) {//不可输入：显示删除，隐藏取消
            mSearchDelImg.setVisibility(VISIBLE);
            mSearchCancelTv.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(mSearchCancelTv, GONE);
            setSearchLayoutMargin(0);
            setEdEnable(false);
        } else if (type == 3) {//不可输入：整个顶部区域可点击
            mInputLeftBackImg.setVisibility(GONE);
            mSearchDelImg.setVisibility(GONE);
            mSearchCancelTv.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(mSearchCancelTv, GONE);
            // Type 3 routes taps on the whole top layout to onClick, which forwards them to the
            // listener.
            mTopLayout.setOnClickListener(this);
            setSearchLayoutMargin(DevicesUtils.dip2px(ProxyFactory.getContext(), 15));
            setEdEnable(false);
        }
    }

    public void setEditClick() {
        mSearchInputEdit.setOnClickListener(this);
    }

    public void setSearchLayoutMargin(int margin) {
        // Requires mTopSearchLayout's parent to supply margin layout params, otherwise the cast
        // fails; only the left margin changes.
        ViewGroup.MarginLayoutParams marginParams = (MarginLayoutParams) mTopSearchLayout.getLayoutParams();
        marginParams.leftMargin = margin;
        mTopSearchLayout.setLayoutParams(marginParams);
    }

    /**
     * Disabling also sets this view as the click listener, so taps on the read-only field reach
     * onClick and then the listener; enabling does not remove that listener.
     */
    public void setEdEnable(boolean isEnable) {
        mSearchInputEdit.setFocusable(isEnable);
        mSearchInputEdit.setFocusableInTouchMode(isEnable);
        mSearchInputEdit.setClickable(isEnable);
        if (!isEnable)
            mSearchInputEdit.setOnClickListener(this);
    }

    /**
     * Same as setEdEnable(false), except that the clickable state is left unchanged.
     */
    public void setEdNoEnable() {
        mSearchInputEdit.setFocusable(false);
        mSearchInputEdit.setFocusableInTouchMode(false);
        mSearchInputEdit.setOnClickListener(this);
    }

    /**
     * A Handler made with no arguments binds to the Looper of the thread that builds this view, so
     * construction has to happen on a thread with a Looper, normally the main thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TYPE_HISTORY) {
                Editable s = (Editable) msg.obj;
                handlerSearch(s);
            } else if (msg.what == TYPE_SEARCH) {
                String s = (String) msg.obj;
                if (mNavbarListener != null) {
                    mNavbarListener.getSearchGetAll(s, 0, true);//直接搜索回车。默认排序
                }
            }

        }
    };

    /**
     * Hides the delete icon for empty text and shows it otherwise, except in view type 2, where it
     * stays as setViewType left it; the listener is asked for suggestions even for an empty key.
     */
    private void handlerSearch(Editable s) {
        if (s != null) {
            String key = s.toString();
            boolean isVisible = s.length() == 0;
            if (mViewType != TYPE_SEARCH)
                TextUtils.setVisibility(mSearchDelImg, !isVisible);
            if (mNavbarListener != null)
                mNavbarListener.getSearchHint(key);
        }
    }

    @Override
    public void onClick(View v) {
        // Filter side effects run before the listener's onClick, so the listener already sees the
        // new selection and price level.
        VdsAgent.onClick(this, v);
        setFilterOnClick(v);
        if (mNavbarListener != null)
            mNavbarListener.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void setFilterOnClick(View v) {
        Object tagO = v.getTag();
        // tag 有值 为筛选，值不为空
        if (!(tagO instanceof String) || !TAG_FILTER.equals((String) tagO)) {
            // Delete, cancel, back, top layout and edit clicks return here and are only passed on
            // by onClick.
            return;
        }

        String filterText = null;

        for (int i = 0; i < mFilterTvArray.length; i++) {
            TextView tv = mFilterTvArray[i];
            boolean isSelect = tv.equals(v);
            if (isSelect) {
                tv.setSelected(true);
                tv.setTypeface(null, Typeface.BOLD);
            } else {
                tv.setSelected(false);
                tv.setTypeface(null, Typeface.NORMAL);
            }
        }

        // From level 0 or 1 the price goes to 2, and from 2 back to 1; isAsc is true at level 2
        // and false at level 1, so the first tap sorts ascending and the next one descending.
        if (v.equals(mFilterPriceTv)) {
            filterText = mFilterPriceTv.getText().toString();
            //拿到当前的level
            if (filterPriceLevel == 0 || filterPriceLevel == 1) {
                mFilterPriceImg.setImageLevel(2);
                filterPriceLevel = 2;
            } else if (filterPriceLevel == 2) {
                mFilterPriceImg.setImageLevel(1);
                filterPriceLevel = 1;
            }
            if (mNavbarListener != null)
                mNavbarListener.getSearchGetAll(mTagText, 2, filterPriceLevel != 1);
        } else if (v.equals(mFilterAllTv)) {
            // All and sales reset the price arrow to level 0, so the next price tap starts again
            // at level 2, ascending.
            filterText = mFilterAllTv.getText().toString();
            mFilterPriceImg.setImageLevel(0);
            filterPriceLevel = 0;
            if (mNavbarListener != null)
                mNavbarListener.getSearchGetAll(mTagText, 0, true);
        } else if (v.equals(mFilterSaleNumTv)) {
            filterText = mFilterSaleNumTv.getText().toString();
            mFilterPriceImg.setImageLevel(0);
            filterPriceLevel = 0;
            if (mNavbarListener != null)
                mNavbarListener.getSearchGetAll(mTagText, 1, true);
        }

        // Runs for every filter tap and reports the label of the tapped filter.
        ZZActivityViewScreenUtils.trackGoodsDetailClick(AppManager.getAppManager().currentActivity(), ZZSenorClickType.TYPE_appsearch_filter, filterText);
    }

    public void setNavbarListener(SearchNavbarListener listener) {
        this.mNavbarListener = listener;
    }

    public void setInputSelect(int index) {
        mSearchInputEdit.setSelection(index);
    }

    /**
     * Moves the cursor to the end right away, then focuses the field and opens the keyboard 200 ms
     * later through the view's message queue.
     */
    public void requestEditFocus() {
        if (mSearchInputEdit != null) {
            setInputSelect(mSearchInputEdit.getText().length());
            mSearchInputEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSearchInputEdit.requestFocus();//获取焦点 光标出现
                    InputMethodUtils.showKeyboard(mSearchInputEdit);
                }
            }, 200);
        }
    }


    public void hideEditFocus() {
        // Acts only in editable mode, because setEdEnable(false) and setEdNoEnable clear
        // focusability.
        if (mSearchInputEdit != null && mSearchInputEdit.isFocusable()) {
            InputMethodUtils.hideKeyboard(mSearchInputEdit);
        }
    }

    public ImageView getLeftImg() {
        return mInputLeftBackImg;
    }

    public void setDelGone() {
        if (mSearchDelImg != null)
            mSearchDelImg.setVisibility(GONE);
    }

    /**
     * The filter divider is made visible whatever the value of isVisible.
     */
    public void setFilterLayoutVisiable(boolean isVisible) {
        TextUtils.setVisibility(mFilterLayout, isVisible);
        TextUtils.setVisibility(mFilterDividerView, true);
    }

    public void setFilterWhiteShow(boolean isShow) {
        if (mDividerWhiteLineView != null) {
            TextUtils.setVisibility(mDividerWhiteLineView, isShow);
        }
    }
}

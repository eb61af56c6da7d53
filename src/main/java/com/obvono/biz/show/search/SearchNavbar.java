/*
 * Builds the search header: an input box with back, delete and cancel controls, plus a row of
 * three filter tabs (all, sales count, price). Text edits are debounced through mHandler: each
 * change cancels the pending message and reposts it after INTERVAL ms, so only the last edit
 * reaches handlerSearch and then SearchNavbarListener.getSearchHint. The keyboard's search action
 * is debounced the same way and ends in getSearchGetAll. Every click goes through onClick, which
 * first restyles the filter tabs and reports a sort request, then forwards the view to the
 * listener. setViewType chooses which controls show and whether the input takes focus or acts as a
 * button.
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
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.activity.AppManager;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.system.InputMethodUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;

/**
 * 商品搜索的头部搜索导航
 */
public class SearchNavbar extends LinearLayout implements View.OnClickListener, SearchNavbarDataImpl {

    /**
     * Tag set on the three filter tabs. setFilterOnClick ignores any clicked view whose tag is not
     * this string, which lets one onClick serve every control.
     */
    public final static String TAG_FILTER = "tag_filter";


    /**
     * Mode codes for setViewType; the third mode is tested as the literal 3.
     */
    private final int TYPE_HISTORY = 1;
    private final int TYPE_SEARCH = 2;
    /**
     * Debounce delay in milliseconds for both typed text and the keyboard search action.
     */
    private final int INTERVAL = 150;
    private int mViewType;
    private SearchNavbarListener mNavbarListener;

    protected ImageView mSearchInputLeftImg;
    protected EditText mSearchInputEdit;
    protected ImageView mSearchDelImg;
    protected TextView mSearchCancelTv;
    private LinearLayout mTopLayout;
    protected ImageView mInputLeftBackImg;
    protected LinearLayout mTopSearchLayout;

    protected LinearLayout mFilterLayout;

    protected TextView mFilterAllTv;
    protected TextView mFilterSaleNumTv;
    protected TextView mFilterPriceTv;
    protected ImageView mFilterPriceImg;
    protected View mFilterDividerView;

    /**
     * Filter tabs in display order; restyling loops over this array so that exactly one tab is
     * selected and bold.
     */
    private TextView[] mFilterTvArray;
    /**
     * Search key passed to getSearchGetAll when a filter tab is clicked. It stays null until
     * setTagText is called, even if the user types.
     */
    private String mTagText;

    /**
     * Receives the debounced messages: what 1 carries the live Editable from the TextWatcher, and
     * what 2 carries the string captured at the search action.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {

                // This Editable is the same object the EditText keeps editing, so its text is read
                // when the message fires, not when it was posted.
                Editable editable = (Editable) msg.obj;
                handlerSearch(editable);

            } else if (msg.what == 2) {
                String editable = (String) msg.obj;

                if (mNavbarListener != null) {
                    // Type 0 with desc true asks for the unsorted listing, the same request the
                    // all tab makes.
                    mNavbarListener.getSearchGetAll(editable, 0, true);
                }
            }
        }
    };

    public SearchNavbar(Context context) {
        this(context, null);
    }

    public SearchNavbar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SearchNavbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SearchNavbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    private void init(Context context) {
        View rootView = inflate(context, R.layout.biz_show_search_navbar, this);
        mTopLayout = rootView.findViewById(R.id.biz_show_search_navbar_top_layout);
        mSearchInputLeftImg =  rootView.findViewById(R.id.biz_show_search_navbar_input_left_img);
        mSearchInputEdit =  rootView.findViewById(R.id.biz_show_search_navbar_input_edit);
        mSearchDelImg =  rootView.findViewById(R.id.biz_show_search_navbar_del_img);
        mSearchCancelTv =  rootView.findViewById(R.id.biz_show_search_navbar_cancel_tv);
        mInputLeftBackImg =  rootView.findViewById(R.id.biz_show_search_navbar_input_left_back_img);

        mTopSearchLayout = rootView.findViewById(R.id.biz_show_search_navbar_top_search_layout);

        mFilterLayout =  rootView.findViewById(R.id.biz_show_search_navbar_filter_layout);

        mFilterAllTv =  rootView.findViewById(R.id.biz_show_search_navbar_filter_all_tv);
        mFilterSaleNumTv =  rootView.findViewById(R.id.biz_show_search_navbar_filter_sale_num_tv);
        mFilterPriceTv =  rootView.findViewById(R.id.biz_show_search_navbar_filter_price_tv);
        mFilterPriceImg =  rootView.findViewById(R.id.biz_show_search_navbar_filter_price_img);
        mFilterDividerView =  rootView.findViewById(R.id.biz_show_search_navbar_filter_divider_view);

        // These tags mark the views that setFilterOnClick handles; the other controls have no tag
        // and skip the filter logic.
        mFilterAllTv.setTag(TAG_FILTER);
        mFilterSaleNumTv.setTag(TAG_FILTER);
        mFilterPriceTv.setTag(TAG_FILTER);

        mFilterTvArray = new TextView[]{mFilterAllTv, mFilterSaleNumTv, mFilterPriceTv};

        // The all tab starts selected, matching filterPriceLevel 0 and the state that setDefFilter
        // restores.
        mFilterAllTv.setSelected(true);

        setListener();
        initData();
    }

    private void initData(){

    }

    /**
     * Applies one of three layouts; any other value changes nothing. History mode hides back and
     * delete, shows cancel, indents the search box by 15dp and lets the input take focus. Search
     * mode shows delete, hides cancel and turns the input into a clickable button. Mode 3 hides
     * all three side controls, indents by 15dp, makes the input a button and also routes clicks on
     * the top layout to onClick.
     */
    public void setViewType(int viewType) {
        mViewType = viewType;

        if (mViewType == TYPE_HISTORY) {
            mInputLeftBackImg.setVisibility(View.GONE);
            mFilterDividerView.setVisibility(View.GONE);
            // Each visibility change is mirrored to VdsAgent so the tracking SDK sees it.
            VdsAgent.onSetViewVisibility(mFilterDividerView, View.GONE);
            mSearchDelImg.setVisibility(View.GONE);
            mSearchCancelTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mSearchCancelTv, View.VISIBLE);
            setSearchLayoutMargin(DevicesUtils.dip2px(ProxyFactory.getContext(), 15));
            setEdEnable(true);
        } else if (mViewType == TYPE_SEARCH) {
            mSearchDelImg.setVisibility(View.VISIBLE);
            mSearchCancelTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mSearchCancelTv, View.GONE);
            mFilterDividerView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mFilterDividerView, View.GONE);
            setSearchLayoutMargin(0);
            setEdEnable(false);
        } else if(mViewType == 3){
            mInputLeftBackImg.setVisibility(View.GONE);
            mSearchDelImg.setVisibility(View.GONE);
            mSearchCancelTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mSearchCancelTv, View.GONE);

            mTopLayout.setOnClickListener(this);

            setSearchLayoutMargin(DevicesUtils.dip2px(ProxyFactory.getContext(), 15));

            setEdEnable(false);
        }


    }

    /**
     * Routes clicks on the input to onClick and on to the listener, without changing focusability.
     */
    public void setEditClick(){
        mSearchInputEdit.setOnClickListener(this);
    }

    /**
     * The value becomes the left margin of the search box, in pixels. The parent must supply
     * MarginLayoutParams for the cast to succeed.
     */
    public void setSearchLayoutMargin(int padding) {
        MarginLayoutParams mu = (MarginLayoutParams) mTopSearchLayout.getLayoutParams();
        mu.leftMargin = padding;
        // Reassigning the params makes the view request a new layout, so the margin takes effect.
        mTopSearchLayout.setLayoutParams(mu);
    }

    /**
     * 是否获取焦点
     * @param isEnable
     */
    public void setEdEnable(boolean isEnable){
        mSearchInputEdit.setFocusable(isEnable);
        mSearchInputEdit.setFocusableInTouchMode(isEnable);
        mSearchInputEdit.setClickable(isEnable);
        // View.setOnClickListener marks the view clickable again. A disabled input therefore still
        // delivers taps to onClick while never taking focus or opening the keyboard.
        if(!isEnable){
            mSearchInputEdit.setOnClickListener(this);
        }
    }

    /**
     * Same as setEdEnable(false) but leaves the clickable flag alone; attaching the listener makes
     * the view clickable anyway.
     */
    public void setEdNoEnable(){
        mSearchInputEdit.setFocusable(false);
        mSearchInputEdit.setFocusableInTouchMode(false);
        mSearchInputEdit.setOnClickListener(this);
    }

    /**
     * 设置输入框的提示文字
     *
     * @param title
     */
    @Override
    public void setHint(CharSequence title) {

        if (mSearchInputEdit != null) {
            mSearchInputEdit.setHint(title);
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
        if (mSearchInputEdit != null) {
            return mSearchInputEdit.getHint().toString();
        }
        return null;
    }

    public String getInputStr() {
        if (mSearchInputEdit != null) {
            return mSearchInputEdit.getText().toString();
        }
        return null;
    }

    /**
     * Setting text fires the TextWatcher, so this also schedules a debounced hint query.
     */
    public void setInputStr(CharSequence input) {
        if (mSearchInputEdit != null) {
            mSearchInputEdit.setText(input);
        }
    }

    /**
     * 左侧返回按钮是否显示
     *
     * @param show
     */
    public void setBackShow(boolean show) {
        if (mInputLeftBackImg != null) {
            mInputLeftBackImg.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置在tag模式下，输入框显示的值
     */
    public void setTagText(String tagText) {
        // Besides storing the filter key, setText triggers the TextWatcher and thus a debounced
        // getSearchHint call with the same text.
        mTagText = tagText;
        mSearchInputEdit.setText(mTagText);
    }

    /**
     * 设置默认Tab标签的点击样式
     */
    public void setDefFilter() {
        // Resets the tabs to the default: all selected and bold, the others normal, and the price
        // arrow at level 0 with filterPriceLevel 0. No listener is called here, so any data reload
        // is left to the caller.
        int size = mFilterTvArray.length;

        TextView oldChangeTabView = mFilterAllTv;

        for (int x = 0; x < size; x++) {
            TextView changeTabView = mFilterTvArray[x];
            if (changeTabView.equals(oldChangeTabView)) {
                changeTabView.setSelected(true);
                changeTabView.setTypeface(null, Typeface.BOLD);
            } else {
                changeTabView.setSelected(false);
                changeTabView.setTypeface(null, Typeface.NORMAL);

            }

            if(oldChangeTabView.equals(mFilterPriceTv)){
                switch (filterPriceLevel){
                    case 0:
                    case 2:
                        mFilterPriceImg.setImageLevel(1);
                        filterPriceLevel =  1;
                        break;
                    case 1:
                        mFilterPriceImg.setImageLevel(2);
                        filterPriceLevel = 2;
                        break;
                }
            }else if(oldChangeTabView.equals(mFilterAllTv)){
                mFilterPriceImg.setImageLevel(0);
                filterPriceLevel =  0;
            }else if(oldChangeTabView.equals(mFilterSaleNumTv)){
                mFilterPriceImg.setImageLevel(0);
                filterPriceLevel =  0;
            }

        }
    }

    /**
     * Shows or hides the filter row according to the flag; the divider is made visible in both
     * cases.
     */
    public void setFilterLayoutVisiable(boolean visiable){
        TextUtils.setVisibility(mFilterLayout, visiable);
        TextUtils.setVisibility(mFilterDividerView, true);
    }

    /**
     * Back, delete, cancel and the three tabs all share onClick. The input gets a click listener
     * only from setViewType, setEdEnable, setEdNoEnable or setEditClick.
     */
    private void setListener() {
        mSearchDelImg.setOnClickListener(this);
        mSearchCancelTv.setOnClickListener(this);
        mInputLeftBackImg.setOnClickListener(this);

        mFilterAllTv.setOnClickListener(this);
        mFilterSaleNumTv.setOnClickListener(this);
        mFilterPriceTv.setOnClickListener(this);

        mSearchInputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String editable = v.getText().toString();
                    // Dropping the pending message collapses repeated presses within 150 ms into a
                    // single getSearchGetAll call.
                    if (mHandler.hasMessages(2)) {
                        mHandler.removeMessages(2);
                    }

                    Message message = new Message();
                    message.obj = editable;
                    message.what = 2;
                    mHandler.sendMessageDelayed(message, INTERVAL);
                    return true;

                }
                return false;
            }
        });

        //输入监听扩展
        mSearchInputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Cancel and repost: typing "a", "ab", "abc" 100 ms apart fires handlerSearch
                // once, 150 ms after the last key, with "abc".
                if (mHandler.hasMessages(1)) {
                    mHandler.removeMessages(1);
                }
                Message message = new Message();
                message.obj = s;
                message.what = 1;
                mHandler.sendMessageDelayed(message, INTERVAL);

                // Non-blank text is drawn at size 14, and an empty or whitespace-only box at 12,
                // in scaled pixels, the setTextSize default; this also sets the size at which the
                // hint is drawn.
                if (StringUtils.isNotBlank(s.toString())) {
                    mSearchInputEdit.setTextSize(14);
                } else {
                    mSearchInputEdit.setTextSize(12);
                }
            }
        });
    }

    /**
     * 搜索的提示信息
     *
     * @param editable
     */
    private void handlerSearch(Editable editable) {
        // Reports every debounced text, including the empty string after clearing, so the listener
        // also learns when the box was emptied.
        if (editable != null) {
            // 当前输入的文本
            String queryKey = editable.toString();
            // 如果为空,则隐藏删除按钮
            boolean hideDel = (editable.length() == 0);

            // In search mode the delete icon stays as setViewType left it; in the other modes it
            // shows only while the box holds text.
            if (mViewType != TYPE_SEARCH) {
                TextUtils.setVisibility(mSearchDelImg, !hideDel);
            }

            if (mNavbarListener != null) {
                mNavbarListener.getSearchHint(queryKey);
            }
        }
    }

    /**
     * tab切换,显示列表数据
     */
    @Override
    public void onClick(View v) {
        // Order matters: filter styling and the sort request run before the generic listener sees
        // the click. For a tab, the listener gets getSearchGetAll first, then onClick.
        VdsAgent.onClick(this, v);

        setFilterOnClick(v);

        if (mNavbarListener != null) {
            mNavbarListener.onClick(v);
        }
        // Reports the click to the Sensors Data auto-tracking helper after all other handling.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Price sort state: 0 means price is not the active sort, 2 means high to low (arrow level 2),
     * and 1 means low to high (arrow level 1).
     */
    private int filterPriceLevel = 0;

    /**
     * Restyles the tabs for a clicked filter and asks the listener to reload, with type 0 for all,
     * 1 for sales count and 2 for price. It then reports the tab text to the click statistics.
     */
    private void setFilterOnClick(View v){
        String text = null;

        Object tag = v.getTag();
        if (tag instanceof String) {
            String filter = (String) tag;

            // 过滤非本模块中事件
            if (!TAG_FILTER.equals(filter)) {
                return;
            }

            // 设置 filter 选中和非选中的样式
            for (int i = 0; i < mFilterTvArray.length; i++) {
                TextView changeTabView = mFilterTvArray[i];

                // 判断出从本次事件选择的tab变量
                if (changeTabView.equals(v)) {
                    changeTabView.setSelected(true);
                    changeTabView.setTypeface(null, Typeface.BOLD);
                } else {
                    changeTabView.setSelected(false);
                    changeTabView.setTypeface(null, Typeface.NORMAL);

                }

            }

            // Price toggles. From 0 or 1, the first click goes to 2 with desc true; the next click
            // goes from 2 to 1 with desc false; a third click returns to 2. Clicking all or sales
            // in between resets the state to 0, so price restarts at high to low.
            if(v.equals(mFilterPriceTv)){
                /**
                 * true 高低
                 * false 低高
                 */
                boolean isDesc = true;
                switch (filterPriceLevel){
                    case 0:
                    case 1:
                        mFilterPriceImg.setImageLevel(2);
                        filterPriceLevel =  2;
                        break;
                    case 2:
                        mFilterPriceImg.setImageLevel(1);
                        filterPriceLevel = 1;
                        isDesc = false;
                        break;
                }
                text = mFilterPriceTv.getText().toString();
                if(mNavbarListener != null){
                    mNavbarListener.getSearchGetAll(mTagText, 2, isDesc);
                }


            }else if(v.equals(mFilterAllTv)){
                 text = mFilterAllTv.getText().toString();
                mFilterPriceImg.setImageLevel(0);
                filterPriceLevel =  0;

                if(mNavbarListener != null){
                    mNavbarListener.getSearchGetAll(mTagText, 0, true);
                }


            }else if(v.equals(mFilterSaleNumTv)){
                text = mFilterSaleNumTv.getText().toString();
                mFilterPriceImg.setImageLevel(0);
                filterPriceLevel =  0;

                if(mNavbarListener != null){
                    mNavbarListener.getSearchGetAll(mTagText, 1, true);
                }
            }

            // Runs for every tagged filter click, after the listener has been told.
            ZZActivityViewScreenUtils.trackGoodsDetailClick(AppManager.getAppManager().currentActivity(), ZZSenorClickType.TYPE_appsearch_filter, text);

        }
    }

    public void setNavbarListener(SearchNavbarListener listener) {
        mNavbarListener = listener;
    }

    /**
     * 设置光标位置
     *
     * @param index
     */
    public void setInputSelect(int index) {
        // index must lie within the current text length, since EditText.setSelection throws
        // otherwise.
        mSearchInputEdit.setSelection(index);
    }

    /**
     * The focus request only works when the input is focusable, as in history mode; requestFocus
     * on a non-focusable view does nothing.
     */
    public void requestEditFocus() {
        if (mSearchInputEdit != null) {
            // 移动光标到文本末尾
            setInputSelect(mSearchInputEdit.getText().length());
            // 延迟200ms,显示键盘
            mSearchInputEdit.postDelayed(new Runnable() {
                                             @Override
                                             public void run() {

                                                 mSearchInputEdit.requestFocus();

                                                 InputMethodUtils.showKeyboard(mSearchInputEdit);
                                             }
                                         }
                    , 200L);

        }
    }

    public void hideEditFocus() {
        // The keyboard is hidden only for a focusable input, and focus itself is not cleared.
        if (mSearchInputEdit != null && mSearchInputEdit.isFocusable()) {
            InputMethodUtils.hideKeyboard(mSearchInputEdit);
        }
    }

    public ImageView getLeftImg(){
        return mInputLeftBackImg;
    }

    /**
     * Hides delete in any mode; outside search mode, a later non-empty edit shows it again through
     * handlerSearch.
     */
    public void setDelGone(){
        if(mSearchDelImg != null){
            mSearchDelImg.setVisibility(GONE);
        }
    }


}

/*
 * Runs the product search screen: a navbar input, a hot/recommend tag cloud, a search-history tag
 * cloud, a suggestion overlay and a result fragment that is shown on top of them. Typing reaches
 * getSearchHint, which asks the presenter for suggestions, and the presenter answers in
 * onSearchHint, which fills the overlay. A submit from the keyboard, a suggestion, a hot tag or a
 * history tag ends in gotoSearchResultAndCache, which shows the result fragment, switches the
 * views, and writes the query to the front of the '$'-joined history kept in SearchConfig.
 * mViewType (0 for search mode, 1 for results) is the shared mode flag that setResultVisiable sets
 * and the navbar view type follows; it and the other query fields are saved and restored so
 * initData can rebuild the same mode.
 */
package com.obvono.biz.show.search;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexboxLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.config.SearchConfig;
import com.obvono.biz.resource.constants.ext.ShowExtConstants;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.statistics.ZZSenorMtkEventType;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.constant.ShowInnerConstants;
import com.obvono.biz.show.common.dispatcher.ShowClickDispatcher;
import com.obvono.biz.show.search.fragment.SearchResultFragment;
import com.obvono.biz.show.search.fragment.SearchResultPresenter;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.system.InputMethodUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchActivity extends ZZBaseActivity<SearchContact.Presenter> implements SearchContact.View, View.OnClickListener, SearchHintLayout.SearchHintClickListener, SearchNavbarListener, Animator.AnimatorListener, SearchResultFragment.SearchResultListener {
    /**
     * View tags put on the generated tag TextViews so onHotAndHistoryClick can tell a recommend
     * tag from a history tag.
     */
    private static final String TAG_RECOMMEND = "tag_recommend";
    private static final String TAG_HISTROY = "tag_history";
    /**
     * Fragment tag used by every lookup of the single result fragment, so add, show, hide and page
     * tracking all reach the same instance.
     */
    private static final String TAG_SEARCH_FRAGMENT = "search_fragment";
    /**
     * Starts at -1, so a fresh start goes to search mode in initData; setResultVisiable then sets
     * 0 for search mode and 1 for results.
     */
    private int mViewType = -1;
    private RelativeLayout mRootLayout;
    protected ScrollView mRootScrollLayout;
    protected FrameLayout mResultFrameLayout;
    protected SearchBottomLineNavbar mTempSearchNavbarView;
    protected ImageView mSearchClearImg;
    protected FlexboxLayout mHotTagFlexLayout;
    protected FlexboxLayout mHistoryTagFlexLayout;
    protected LinearLayout mHistoryLayout;
    protected TextView mHotTitleTv;
    protected TextView mHistoryTitleTv;
    protected LinearLayout mRecommendHistoryLayout;
    protected View mTopDividerView;
    private SearchHintLayout mSearchHintLayout;

    /**
     * Set once results have been shown and not cleared in this class; the cancel button uses it to
     * switch between results and search instead of finishing.
     */
    private boolean isAleadyShowResult;
    /**
     * Last submitted query, which initData passes back to the fragment when a restored mViewType
     * is 1.
     */
    private String mInputStr;
    /**
     * Text from the previous getSearchHint call, used to skip a repeat presenter request for
     * unchanged input.
     */
    private String mLastInputTag = "";
    /**
     * Parsed recommend models; a recommend tag's view id minus 1000 is its index in this list.
     */
    private List<SearchModel> mRecomSearchList;
    /**
     * Latest suggestions accepted by onSearchHint, reshown without a new request when the same
     * input comes back.
     */
    private ArrayList<String> searchHintDatas;

    /**
     * Entry source, read from the intent extra "search_from_int"; it picks the entry and exit
     * animations and is passed to the result fragment.
     */
    private int fromInt = ShowExtConstants.SEARCH_FROM_HOME_TAB;
    /**
     * Default navbar hint; when the hint still equals it, an empty submit starts no search.
     */
    private static final String DEF_SEARCH_EDIT_HINT = "搜索商品";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the window enter transition, so the view animations started from
        // runStartViewAnim are the only entry motion.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onSearchHint(ArrayList<String> searchHintDatas, String inputStr) {
        // Drops stale answers: the suggestions are used only if they were requested for the text
        // now in the box (trimmed). A reply for "ph" that arrives after the user typed "pho" is
        // logged and ignored.
        final String editStr = mTempSearchNavbarView.getInputStr();
        if (editStr != null && inputStr.equals(editStr.trim())) {
            this.searchHintDatas = searchHintDatas;
            if (!TextUtils.isEmpty(inputStr)) {
                LogUtils.d("mLastInputTag: " + editStr);
                showHintLayout(searchHintDatas);
            }
            LogUtils.w("显示联想");
        } else {
            LogUtils.e("搜索结果不一致");
        }
    }

    /**
     * Creates the overlay on first use, full size with a top margin of the search input height so
     * it covers everything below the navbar; every later call only makes it visible and swaps its
     * data.
     */
    private void showHintLayout(ArrayList<String> datas) {
        if (mSearchHintLayout == null) {
            mSearchHintLayout = new SearchHintLayout(this);
            mSearchHintLayout.setHintClickListener(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin = ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), R.dimen.biz_show_search_top_search_input_height2);
            mRootLayout.bringChildToFront(mSearchHintLayout);
            mRootLayout.addView(mSearchHintLayout, layoutParams);
        }

        if (null != mRootLayout) {
            mSearchHintLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mSearchHintLayout, View.VISIBLE);
            mSearchHintLayout.updateHintDatas(datas);
        }
    }

    @Override
    protected SearchContact.Presenter createPresenter() {
        return new SearchPresenter();
    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView zzMvpView) {
        if (zzMvpView instanceof SearchResultFragment) {
            return new SearchResultPresenter();
        }
        return null;
    }

    @Override
    public void initView() {
        // Binds every view field; setListener, initData and the click handlers dereference most of
        // these without null checks.
        setContentView(R.layout.biz_show_activity_search);
        mSearchClearImg = findViewById(R.id.biz_show_search_search_clear_img);
        mRootLayout = findViewById(R.id.biz_show_search_root_layout);
        mHotTitleTv = findViewById(R.id.biz_show_search_hot_title_tv);
        mHistoryTitleTv = findViewById(R.id.biz_show_search_history_title_tv);
        mHotTagFlexLayout = findViewById(R.id.biz_show_search_hot_tag_flex_layout);
        mHistoryTagFlexLayout = findViewById(R.id.biz_show_search_history_tag_flex_layout);
        mRecommendHistoryLayout = findViewById(R.id.biz_show_search_recommend_history_layout);
        mRootScrollLayout = findViewById(R.id.biz_show_search_root_scroll_layout);
        mTempSearchNavbarView = findViewById(R.id.biz_show_search_top__bittom_line_navbar_view);
        mResultFrameLayout = findViewById(R.id.biz_show_search_result_frame_layout);
        mHistoryLayout = findViewById(R.id.biz_show_search_history_layout);
        mTopDividerView = findViewById(R.id.biz_show_search_top_divider_view);
        if (null != mTopDividerView) {
            // The flag is compared as the string "true": then the divider is inset 15dp on each
            // side with the blank color, otherwise it spans the full width with the line color.
            String newType = ShowInnerConstants.isUserNewShelves();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTopDividerView.getLayoutParams();
            if ("true".equals(newType)) {
                params.leftMargin = DevicesUtils.dip2px(ProxyFactory.getContext(), 15);
                params.rightMargin = DevicesUtils.dip2px(ProxyFactory.getContext(), 15);
                mTopDividerView.setBackgroundResource(R.color.bg_blank);
            } else {
                params.leftMargin = 0;
                params.rightMargin = 0;
                mTopDividerView.setBackgroundResource(R.color.biz_show_search_line_color);
            }
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        mSearchClearImg.setOnClickListener(this);
        mTempSearchNavbarView.setNavbarListener(this);
        mTempSearchNavbarView.setEditClick();
        mRecommendHistoryLayout.setOnClickListener(this);
        mRootScrollLayout.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

            }
        });
    }

    @Override
    public void getSearchGetAll(final String inputStr, int viewType, boolean isKeyBoard) {
        if (!TextUtils.isEmpty(inputStr)) {
            gotoSearchResultAndCache(inputStr);
            setHintListLayoutGone();
        } else {
            String hintStr = mTempSearchNavbarView.getHintStr();
            if (!DEF_SEARCH_EDIT_HINT.equals(hintStr)) {
                if (onHintGoto(hintStr)) {
                    gotoSearchResultAndCache(hintStr);
                }
            }
            LogUtils.e("get all: 输入框为空，不提交搜索");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FragmentManager fragmentManager = getSupportFragmentManager();
        SearchResultFragment fragment = (SearchResultFragment) fragmentManager.findFragmentByTag(TAG_SEARCH_FRAGMENT);
        if (null != fragment && fragment.isVisible()) {
            trackFragment(fragment);
        } else {
            trackActivity();
        }
    }

    private void trackActivity() {
        ZZActivityViewScreenUtils.trackActivityOrFragment(SearchActivity.this, "搜索页面");
    }

    private void trackFragment(SearchResultFragment fragment) {
        ZZActivityViewScreenUtils.trackActivityOrFragment(fragment, null, null);
    }

    /**
     * Stores the query first (it is what gets saved for recreation), then shows the results,
     * switches the views to results mode, and finally persists the query to history and rebuilds
     * the history tags.
     */
    private void gotoSearchResultAndCache(String inputStr) {
        mInputStr = inputStr;
        showResultFragment(inputStr);
        setResultVisiable(true);
        cacheSearchTag(inputStr);
    }

    /**
     * When the navbar's tag is a SearchModel whose showName equals the hint, the result of
     * ShowClickDispatcher.handleGotoClick(model.goTo) decides whether a plain search follows; with
     * any other tag, or none, it returns true.
     */
    private boolean onHintGoto(String hintStr) {
        Object tag = mTempSearchNavbarView.getTag();
        if (tag != null && tag instanceof SearchModel) {
            SearchModel model = (SearchModel) tag;
            if (model != null && hintStr != null && hintStr.equals(model.showName)) {
                return ShowClickDispatcher.handleGotoClick(model.goTo);
            }
        }
        return true;
    }

    /**
     * @param isVisiable true: 搜索结果页显示
     *                   false：搜索页显示
     */
    private void setResultVisiable(boolean isVisiable) {
        // Results mode makes the navbar and the recommend/history layout INVISIBLE (they keep
        // their space) and hides the overlay; search mode hides the fragment first. Each
        // visibility change is mirrored to the analytics agent, and the navbar then gets view type
        // 2 in results mode and 1 in search mode.
        if (isVisiable) {
            isAleadyShowResult = true;
            mViewType = 1;
            mTempSearchNavbarView.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(mTempSearchNavbarView, View.INVISIBLE);
            mRecommendHistoryLayout.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(mRecommendHistoryLayout, View.INVISIBLE);
            setHintListLayoutGone();
        } else {
            hideResultFragment();
            mViewType = 0;
            mTempSearchNavbarView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mTempSearchNavbarView, View.VISIBLE);
            mRecommendHistoryLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mRecommendHistoryLayout, View.VISIBLE);
            LogUtils.d("result fragment: false");
        }
        mTempSearchNavbarView.setViewType(mViewType == 1 ? 2 : 1);
    }

    /**
     * History is one string of queries joined by '$', newest first. The first earlier copy of the
     * query is removed, the query goes to the front, and the list is cut to 40. Example: stored
     * "a$b$c" with input "b" gives [a,b,c], then [a,c], then [b,a,c], stored as "b$a$c". With no
     * stored history the query alone becomes the history; an empty query stores nothing, but the
     * tags are still rebuilt.
     */
    private void cacheSearchTag(String inputStr) {
        if (!TextUtils.isEmpty(inputStr)) {
            String listStr = SearchConfig.getSearchHistoryList();
            if (!TextUtils.isEmpty(listStr)) {
                String[] split = listStr.split("\\$");
                if (split != null) {
                    List<String> cacheHistoryList = new ArrayList<>(Arrays.asList(split));
                    for (String str : cacheHistoryList) {
                        if (str != null && str.equals(inputStr)) {
                            cacheHistoryList.remove(str);
                            break;
                        }
                    }
                    cacheHistoryList.add(0, inputStr);
                    // Cap of 40 entries; a shorter list keeps its own size as the loop bound.
                    int maxSize = 40;
                    if (cacheHistoryList.size() < maxSize) {
                        maxSize = cacheHistoryList.size();
                    }
                    StringBuilder sbTag = new StringBuilder();
                    if (CollectionsUtil.isNotEmpty(cacheHistoryList)) {
                        for (int i = 0; i < maxSize; i++) {
                            String strHis = cacheHistoryList.get(i);
                            if (null != strHis) {
                                // The last written entry gets no trailing '$', so the next split
                                // yields no empty tail.
                                if (i == maxSize - 1) {
                                    sbTag.append(strHis);
                                } else {
                                    sbTag.append(strHis + "$");
                                }
                            }
                        }
                    }

                    SearchConfig.setSearchHistoryList(sbTag.toString());
                }
            } else {
                SearchConfig.setSearchHistoryList(inputStr);
            }
        }
        setHistoryTagFromCache();
    }


    @Override
    public void getSearchHint(String inputStr) {
        LogUtils.d("inputStr: " + inputStr + "; viewtype: " + mViewType);
        if (!TextUtils.isEmpty(inputStr)) {
            if (!inputStr.equals(mLastInputTag)) {
                getPresenter().getSearchHint(inputStr.trim());
            } else {
                LogUtils.e("和上次一样");
                if (mViewType == 0) {
                    showHintLayout(searchHintDatas);
                } else {
                    setHintListLayoutGone();
                }
            }
        } else {
            setHintListLayoutGone();
            LogUtils.e("get hint: 输入框为空，不提交搜索");
            trackActivity();
        }
        mLastInputTag = inputStr;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        LogUtils.d("mViewType: " + mViewType);
        mTempSearchNavbarView.setViewType(mViewType == 1 ? 2 : 1);
        if (mViewType == 1) {
            showResultFragment(mInputStr);
            setResultVisiable(true);
        } else {
            setResultVisiable(false);
        }
        setHintAndRecommendList();
        runStartViewAnim();
    }

    private void runStartViewAnim() {
        // The intent extra overrides fromInt on each call; without an intent the current value
        // stays.
        Intent intent = getIntent();
        if (null != intent) {
            fromInt = intent.getIntExtra("search_from_int", ShowExtConstants.SEARCH_FROM_HOME_TAB);
        }

        // fromInt keeps SEARCH_FROM_HOME_TAB when the intent has no "search_from_int". Only then does
        // the navbar slide in as well. Every other source animates only the lower layout.
        if (fromInt == ShowExtConstants.SEARCH_FROM_HOME_TAB) {
            topStartSearchNavbarAnim();
            bottomStartLayoutAnim();
        } else {
            bottomStartLayoutAnim();
        }
    }

    private void bottomStartLayoutAnim() {
        // Instantly shifts the layout down by a third of the app height, then moves it back by the
        // same amount over 300 ms with deceleration. Example: an app height of 1800 px gives a 600
        // px offset that ends at zero.
        int height = DevicesUtils.getAppHeight(ProxyFactory.getContext());
        mRecommendHistoryLayout.animate().translationYBy(1 * height / 3).setDuration(0).start();
        mRecommendHistoryLayout.animate().translationYBy(-1 * height / 3).setInterpolator(new DecelerateInterpolator()).setDuration(300).start();
    }

    private void topStartSearchNavbarAnim() {
        // Same pattern horizontally: the navbar is moved a full app width to the right at once,
        // then slides back in over 300 ms.
        int width = DevicesUtils.getAppWidth(ProxyFactory.getContext());
        mTempSearchNavbarView.animate().translationXBy(width).setDuration(0).start();
        mTempSearchNavbarView.animate().translationXBy(-width).setInterpolator(new DecelerateInterpolator()).setDuration(300).start();
    }

    private void bottomStopLayoutAnim() {
        DevicesUtils.getAppHeight(ProxyFactory.getContext());
    }

    private void topStopSearchNavbarAnim() {
        DevicesUtils.getAppWidth(ProxyFactory.getContext());
    }

    /**
     * Hides the divider and, if the edit box is focusable, the keyboard. Only one result fragment
     * exists: the first call creates it with the query, fromInt and its own presenter and adds it
     * to the result frame, and later calls pass the new query through setInputStr and show it. The
     * commit allows state loss so it can run after state has been saved, and it is skipped while
     * finishing; the page view is tracked either way.
     */
    private void showResultFragment(String inputStr) {
        LogUtils.d("show fragment: " + inputStr);
        mTopDividerView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mTopDividerView, View.GONE);
        EditText searchEdit = mTempSearchNavbarView.mSearchInputEdit;
        if (searchEdit != null && searchEdit.isFocusable()) {
            InputMethodUtils.hideKeyboard(searchEdit);
        }
        FragmentManager fm = getSupportFragmentManager();
        SearchResultFragment fragment = (SearchResultFragment) fm.findFragmentByTag(TAG_SEARCH_FRAGMENT);
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        if (null == fragment) {
            fragment = SearchResultFragment.newInstance(inputStr, fromInt);
            fragment.setPresenter(new SearchResultPresenter());
            VdsAgent.onFragmentTransactionAdd(fragmentTransaction, R.id.biz_show_search_result_frame_layout, fragment, TAG_SEARCH_FRAGMENT,
                    fragmentTransaction.add(R.id.biz_show_search_result_frame_layout, fragment, TAG_SEARCH_FRAGMENT));
        } else {
            fragment.setInputStr(inputStr, fromInt);
            VdsAgent.onFragmentShow(fragmentTransaction, fragment, fragmentTransaction.show(fragment));
        }
        if (!isFinishing()) {
            fragmentTransaction.commitAllowingStateLoss();
        }

        trackFragment(fragment);
    }

    /**
     * Hides rather than removes the fragment, so it keeps its state and showResultFragment can
     * reuse it; nothing is committed when no fragment exists.
     */
    private void hideResultFragment() {
        mTopDividerView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mTopDividerView, View.VISIBLE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        SearchResultFragment fragment = (SearchResultFragment) fm.findFragmentByTag(TAG_SEARCH_FRAGMENT);
        if (fragment != null) {
            fragmentTransaction.hide(fragment);
            if (!isFinishing()) {
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Fills the navbar hint, then parses the recommend JSON from SearchConfig into SearchModel
     * tags (red styling when marked) and builds the history tags. Any exception, such as malformed
     * JSON, is printed and the rest of the method, history tags included, is skipped.
     */
    private void setHintAndRecommendList() {
        try {
            SearchUtils.fillSearchHint(mTempSearchNavbarView);
            String listStr = SearchConfig.getSearchRecommendList();
            if (!TextUtils.isEmpty(listStr)) {
                setHistoryLayoutInvisable(true);
                mRecomSearchList = JSON.parseArray(listStr, SearchModel.class);
                if (mRecomSearchList != null) {
                    int size = mRecomSearchList.size();
                    for (int i = 0; i < size; i++) {
                        SearchModel model = mRecomSearchList.get(i);
                        if (model != null) {
                            TextView textView = createTagTv(ProxyFactory.getContext(), model.showName, model.marked, i);
                            textView.setTag(TAG_RECOMMEND);
                            // The id encodes the list index (1000 + i). Null models are skipped
                            // without shifting the indexes, so the id-to-index mapping in
                            // onHotAndHistoryClick stays correct.
                            textView.setId(i + 1000);
                            textView.setOnClickListener(this);
                            mHotTagFlexLayout.addView(textView);
                        }
                    }
                }
            } else {
                setHistoryLayoutInvisable(false);
            }
            setHistoryTagFromCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 外层热门历史父布局
     */
    private void setHistoryLayoutInvisable(boolean isNotNull) {
        // true makes the outer hot/history layout VISIBLE and false makes it GONE; a missing view
        // is ignored.
        if (mHistoryLayout != null) {
            int visibility = isNotNull ? View.VISIBLE : View.GONE;
            mHistoryLayout.setVisibility(visibility);
            VdsAgent.onSetViewVisibility(mHistoryLayout, visibility);
        }
    }

    /**
     * Rebuilds the history tags from the stored string on every call, so callers only need to
     * update SearchConfig first. Empty pieces, as in "a$$b", are skipped, but ids stay 10000 +
     * split index. The height of a single tag is measured once, from the first tag created.
     */
    private void setHistoryTagFromCache() {
        if (mHistoryTagFlexLayout != null && mHistoryTagFlexLayout.getChildCount() > 0) {
            mHistoryTagFlexLayout.removeAllViews();
        }
        //历史搜索
        String hisList = SearchConfig.getSearchHistoryList();
        if (!TextUtils.isEmpty(hisList)) {
            setHistoryLayoutInvisable(true);
            String[] split = hisList.split("\\$");
            if (split != null) {
                int length = split.length;
                int mearseHeight = 0;
                for (int i = 0; i < length; i++) {
                    String tagStr = split[i];
                    if (!TextUtils.isEmpty(tagStr)) {
                        TextView textView = createTagTv(ProxyFactory.getContext(), tagStr, false, i);
                        if (mearseHeight == 0) {
                            mearseHeight = ViewUtils.getMearseHeight(textView);
                            LogUtils.d("mearseHeight: " + mearseHeight);
                        }
                        textView.setTag(TAG_HISTROY);
                        textView.setId(i + 10000);
                        textView.setOnClickListener(this);
                        mHistoryTagFlexLayout.addView(textView);
                    }
                }

                mHistoryLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mHistoryLayout, View.VISIBLE);
                mHistoryTagFlexLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mHistoryTagFlexLayout, View.VISIBLE);
                final int finalSingleTextHeight = mearseHeight;
                // Flex lines exist only after a layout pass, so the height cap is set in a posted
                // task: at most 3 lines, with 9dp gaps between them. Example: 5 lines, a tag
                // height of 60 px and 9dp = 27 px give 3*60 + 2*27 = 234 px; zero lines give 0.
                mHistoryTagFlexLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        List<FlexLine> flexLines = mHistoryTagFlexLayout.getFlexLines();
                        if (flexLines != null) {
                            int itemSize = (flexLines.size() > 3 ? 3 : flexLines.size());
                            int mrSpace = itemSize * finalSingleTextHeight + DevicesUtils.dip2px(ProxyFactory.getContext(), 9) * (itemSize > 0 ? (itemSize - 1) : 0);
                            LogUtils.d("history height: " + mrSpace);
                            ViewGroup.LayoutParams layoutParams = mHistoryTagFlexLayout.getLayoutParams();
                            if (layoutParams != null) {
                                layoutParams.height = mrSpace;
                                mHistoryTagFlexLayout.setLayoutParams(layoutParams);
                            }
                        }
                    }
                });
            }
        } else {
            // No stored history: the outer layout and the tag cloud are both set to GONE.
            setHistoryLayoutInvisable(false);
            mHistoryLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mHistoryLayout, View.GONE);
            //清楚历史纪录后，历史视图要隐藏
            mHistoryTagFlexLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mHistoryTagFlexLayout, View.GONE);
        }
    }

    /**
     * Builds one single-line, centered 12sp tag; isRed picks the red text color and red
     * background, otherwise the black text and normal background.
     */
    private TextView createTagTv(Context context, String tagStr, boolean isRed, int position) {
        TextView textView = new TextView(context);
        textView.setMaxLines(1);
        textView.setSingleLine(true);
        if (isRed) {
            textView.setTextColor(ContextCompat.getColorStateList(ProxyFactory.getContext(), R.color.biz_show_search_red_text_color));
            textView.setBackgroundResource(R.drawable.biz_show_search_red_tag_bg_drawable);
        } else {
            textView.setTextColor(ContextCompat.getColorStateList(ProxyFactory.getContext(), R.color.biz_show_black_text_color));
            textView.setBackgroundResource(R.drawable.biz_show_search_tag_bg_normal);
        }
        textView.setText(tagStr);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the same keys that onZZSaveInstanceState writes; a key missing from the bundle
        // gives 0, false or null.
        fromInt = savedInstanceState.getInt("fromInt");
        mViewType = savedInstanceState.getInt("mViewType");
        isAleadyShowResult = savedInstanceState.getBoolean("isAleadyShowResult");
        mInputStr = savedInstanceState.getString("mInputStr");
        mLastInputTag = savedInstanceState.getString("mLastInputTag");
        searchHintDatas = savedInstanceState.getStringArrayList("searchHintDatas");
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {
        outState.putInt("fromInt", fromInt);
        outState.putInt("mViewType", mViewType);
        outState.putBoolean("isAleadyShowResult", isAleadyShowResult);
        outState.putString("mInputStr", mInputStr);
        outState.putString("mLastInputTag", mLastInputTag);
        outState.putStringArrayList("searchHintDatas", searchHintDatas);
    }

    @Override
    public void onSearchAllResult(List<Box> data) {

    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        final int id = v.getId();
        onHotAndHistoryClick(v, id);

        if (id == R.id.biz_show_search_search_clear_img) {
            setHistoryLayoutInvisable(false);
            setHintListLayoutGone();
            SearchConfig.setSearchHistoryList("");
            mHistoryTagFlexLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mHistoryTagFlexLayout, View.GONE);
            mHistoryLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mHistoryLayout, View.GONE);
            mHistoryTagFlexLayout.removeAllViews();
        } else if (id == R.id.biz_show_search_navbar_del_img) {
            mTempSearchNavbarView.setInputStr("");
            mTempSearchNavbarView.requestEditFocus();
            setHintListLayoutGone();
        } else if (id == R.id.biz_show_search_navbar_cancel_tv) {
            if (isAleadyShowResult) {
                if (mViewType == 1) {
                    setResultVisiable(false);
                } else {
                    showResultFragment("");
                    setResultVisiable(true);
                    setHintListLayoutGone();
                }
            } else {
                finish();
                onFinishAnim();
            }
        } else if (id == R.id.biz_show_search_navbar_input_left_back_img) {
            finish();
            onFinishAnim();
        } else if (id == R.id.biz_show_search_recommend_history_layout) {
            mTempSearchNavbarView.hideEditFocus();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onResultBackSearch(String inputClickStr) {
        if (!TextUtils.isEmpty(inputClickStr)) {
            mTempSearchNavbarView.setTagText(inputClickStr);
            mTempSearchNavbarView.requestEditFocus();
            if (null != mSearchHintLayout) {
                mSearchHintLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mSearchHintLayout, View.VISIBLE);
            }
        } else {
            mTempSearchNavbarView.setTagText("");
            mTempSearchNavbarView.requestEditFocus();
        }
        setResultVisiable(false);
    }

    /**
     * A recommend tag maps its id back to a list index (id 1003 gives index 3), records a
     * discount-word or hot-word event depending on marked, and searches its text only when
     * handleGotoClick returns true. A history tag searches its text directly.
     */
    private void onHotAndHistoryClick(View v, int id) {
        Object tagObj = v.getTag();
        if (tagObj instanceof String) {
            String tags = (String) tagObj;
            if (TAG_RECOMMEND.equals(tags)) {
                if (id >= 1000) {
                    int position = id - 1000;
                    SearchModel item = CollectionsUtil.getItem(mRecomSearchList, position);
                    if (item != null) {
                        ZZActivityViewScreenUtils.trackMktEvent(SearchActivity.this, item.marked ? ZZSenorMtkEventType.TYPE_appsearch_discountword : ZZSenorMtkEventType.TYPE_appsearch_hotword, item.showName, null, item.goTo, position);
                        if (ShowClickDispatcher.handleGotoClick(item.goTo)) {
                            getTagResult(v);
                        }
                    }
                }
            } else if (TAG_HISTROY.equals(tags)) {
                getTagResult(v);
            }
        }
    }

    /**
     * Uses the tag's visible text as the query.
     */
    private void getTagResult(View v) {
        if (v instanceof TextView) {
            TextView textView = (TextView) v;
            if (textView != null) {
                gotoSearchResultAndCache(textView.getText().toString());
            }
        }
    }

    private void setHintListLayoutGone() {
        if (null != mSearchHintLayout) {
            mSearchHintLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mSearchHintLayout, View.GONE);
        }
    }

    @Override
    public void onHintClick(String hintTag) {
        setHintListLayoutGone();
        getSearchGetAll(hintTag, 0, true);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.biz_show_anim_slide_out_down);
    }

    private void onFinishAnim() {
        // Chooses the exit helpers by the same fromInt test the entry animation uses.
        if (fromInt == ShowExtConstants.SEARCH_FROM_HOME_TAB) {
            topStopSearchNavbarAnim();
            bottomStopLayoutAnim();
        } else {
            bottomStopLayoutAnim();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}

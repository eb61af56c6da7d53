/*
 * Wraps a SmartRefreshLayout that holds a RecyclerView and combines the frame's pull-to-refresh
 * with a separate load-more footer attached to the list. A pull on the frame reaches
 * Callback.onRefreshBegin through the frame's refresh listener. Load more runs through the
 * listener that enableLoadMore installs on ZZRecyclerViewHeaderFooter, which shows the spinner and
 * calls onLoadMoreBegin. Callers end each cycle with refreshComplete, loadMoreComplete or
 * noMoreData. noMoreData turns off footer loading and shows a tip, and tapping the footer retries
 * unless that tip equals the no-more string resource. The callback field is read when each event
 * fires, while header views keep their own reference, which setCallback updates.
 */
package com.obvono.lib.widget.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.utils.DisplayUtils;
import com.obvono.lib.widget.R;

public class ZZSmartRefreshLayout extends RelativeLayout {
    protected SmartRefreshLayout libWidgetRefreshViewFrame;
    protected ZZRecyclerViewHeaderFooter libWidgetRefreshViewFooter;
    protected LoadMoreCircleFooter libWidgetRefreshPbLoadMore;
    protected TextView libWidgetRefreshTvNomore;
    protected LinearLayout libWidgetRefreshLlNomore;
    protected RecyclerView libWidgetRefreshRcv;
    protected View rootView;
    /**
     * Guards initView so the layout is inflated and the listeners are installed at most once per
     * instance.
     */
    private boolean initialized;
    /**
     * Receives refresh, load-more and pull-down events; it may be null, and every call site checks
     * before calling it.
     */
    private Callback callback;

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public ZZSmartRefreshLayout(Context context) {
        super(context);

        initView(context, null);
    }

    public ZZSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    public ZZSmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        if (initialized) return;
        initialized = true;

        // With attrs null, as from the one-argument constructor, both defaults of true apply, so
        // an instance built in code gets pull refresh enabled.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZZSmartRefreshLayout, 0, 0);
        //是否可以下拉刷新
        boolean pullRefreshEnable = a.getBoolean(R.styleable.ZZSmartRefreshLayout_zzrl_pull_refresh_enable, true);
        //是否可以加载更多
        a.getBoolean(R.styleable.ZZSmartRefreshLayout_zzrl_pull_loadmore_enable, true);
        a.recycle();

        // Inflating with attachToRoot true returns this layout, so the lookups below search its
        // new children.
        View view = LayoutInflater.from(context).inflate(R.layout.lib_widget_smart_refresh_layout, this, true);

        libWidgetRefreshViewFrame = view.findViewById(R.id.lib_widget_refresh_view_frame);
        libWidgetRefreshViewFooter = view.findViewById(R.id.lib_widget_refresh_view_footer);

        libWidgetRefreshPbLoadMore = view.findViewById(R.id.lib_widget_refresh_pb_loading);
        libWidgetRefreshTvNomore = view.findViewById(R.id.lib_widget_refresh_tv_nomore);
        libWidgetRefreshLlNomore = view.findViewById(R.id.lib_widget_refresh_ll_nomore);
        libWidgetRefreshRcv = view.findViewById(R.id.lib_widget_refresh_rcv);

        // Tapping the footer compares the shown tip with biz_res_nomore_text. A matching tip means
        // the end was reached and nothing loads. Any other tip passed to noMoreData, such as an
        // error message, makes the tap a retry.
        libWidgetRefreshViewFooter.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (LogUtils.DEBUG) {
                    LogUtils.d("点击加载更多重试");
                }

                CharSequence currentNoMoreText = libWidgetRefreshTvNomore.getText();
                String noMoreTextStr = currentNoMoreText.toString();
                String currentLoadTextStr = ResUtils.getString(ProxyFactory.getContext(), R.string.biz_res_nomore_text);
                if (currentLoadTextStr.equals(noMoreTextStr)) {
                    LogUtils.d("已经没有更多了，机会不加载了");
                } else {
                    resetNoMoreDataAndRetryLoadMore();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Runs after the lookups because initData configures the frame found above.
        initData(context, pullRefreshEnable);
    }

    private void initData(Context context, boolean pullRefreshEnable) {

        // Two separate instances are needed because one view can have only one parent, even though
        // the header and footer share a style.
        ZZStyleHeader smallBottomHeader =
                //header和footer都用同一种样式，表明可以从上到下刷新，也可以从下往上刷新
                createSquareHeaderOrFooter(context);
        ZZStyleHeader smallHeader = createSquareHeaderOrFooter(context);
        // When false, no header, footer or refresh listener is installed here; refresh can still
        // be toggled later through setPullToRefresh.
        if (pullRefreshEnable) {
            libWidgetRefreshViewFrame.setRefreshHeader(smallBottomHeader);
            libWidgetRefreshViewFrame.setRefreshFooter(smallHeader);
            libWidgetRefreshViewFrame.setEnableRefresh(true);

            //因为用的是recyclerview自建的加载更多footer，所以这里不允许刷新框架自己的loadmore
            libWidgetRefreshViewFrame.setEnableLoadmore(false);

            libWidgetRefreshViewFrame.setOnRefreshListener(new OnRefreshListener() {
                @Override public void onRefresh(RefreshLayout refreshlayout) {
                    if (LogUtils.DEBUG) {
                        LogUtils.d("开始下拉刷新");
                    }
                    if (callback != null) callback.onRefreshBegin();
                }
            });
        }
    }

    /**
     * During construction the callback is still null, so these views start without one until
     * setCallback is called. Padding is 20 dp above and below the content.
     */
    private ZZStyleHeader createSquareHeaderOrFooter(Context context) {
        ZZStyleHeader smallZZHeader = new ZZStyleHeader(context);
        smallZZHeader.setCallback(callback);
        int verticalPadding = DisplayUtils.dp2px(20.0F);
        smallZZHeader.setPadding(0, verticalPadding, 0, verticalPadding);
        return smallZZHeader;
    }

    public SmartRefreshLayout getSmallRefreshLayout() {
        return libWidgetRefreshViewFrame;
    }

    /**
     * Moves the whole frame, header and list together, down by offset pixels through its top
     * margin; setLayoutParams requests a new layout.
     */
    public void setHeaderViewTopOffset(int offset) {
        ViewGroup.MarginLayoutParams lp =
                (MarginLayoutParams) libWidgetRefreshViewFrame.getLayoutParams();
        lp.topMargin = offset;
        libWidgetRefreshViewFrame.setLayoutParams(lp);
    }

    /**
     * 是否允许下拉刷新
     */
    public void setPullToRefresh(boolean enabled) {
        if (libWidgetRefreshViewFrame != null) libWidgetRefreshViewFrame.setEnableRefresh(enabled);
    }

    /**
     * Starts the frame's own refresh animation, which reaches the refresh listener and so
     * onRefreshBegin, but only if initData installed that listener.
     */
    public void autoRefresh() {
        libWidgetRefreshViewFrame.autoRefresh();
    }

    /**
     * Also passes the callback to the current header when it is a ZZStyleHeader, so its pull-down
     * progress reaches the new callback.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
        if (this.libWidgetRefreshViewFrame != null) {
            RefreshHeader refreshHeader = libWidgetRefreshViewFrame.getRefreshHeader();
            if (refreshHeader != null) {
                View headView = refreshHeader.getView();
                if (headView instanceof ZZStyleHeader) {
                    ((ZZStyleHeader) headView).setCallback(callback);
                }
            }
        }
    }

    public RecyclerView getRecyclerView() {
        return libWidgetRefreshRcv;
    }

    /**
     * Re-enables footer loading, so paging can resume after an earlier noMoreData; the no-more row
     * stays as it is until resetNoMoreData or the next load-more hides it.
     */
    public void refreshComplete() {
        libWidgetRefreshViewFooter.setLoadEnable(true);
        libWidgetRefreshViewFrame.finishRefresh();
    }

    /**
     * Ends load more on the frame, on the footer and on the spinner. INVISIBLE keeps the spinner's
     * space so the footer height does not jump.
     */
    public void loadMoreComplete() {
        LogUtils.d("load more comlete");

        libWidgetRefreshViewFrame.finishLoadmore();

        libWidgetRefreshViewFooter.loadMoreComplete();
        libWidgetRefreshPbLoadMore.stopRefreshing();
        libWidgetRefreshPbLoadMore.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(libWidgetRefreshPbLoadMore, View.INVISIBLE);
    }

    /**
     * Hides the no-more row and lets the footer trigger loading again; no load is started here.
     */
    public void resetNoMoreData() {
        libWidgetRefreshLlNomore.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(libWidgetRefreshLlNomore, View.INVISIBLE);
        libWidgetRefreshViewFooter.setLoadEnable(true);
    }


    /**
     * 重新尝试加载更多的意义，就是在当前最后一个item不是用户的，即自己绘制的情况下，如果还有更多数据，那么当前就是有无更多数据的状态
     * 无更多数据的显示view。切换回原始的转圈圈的view，然后直接回调已开始加载更多
     */
    public void resetNoMoreDataAndRetryLoadMore() {
        // Footer loading is re-enabled before the spinner starts and before the callback fires, so
        // the load the callback begins can finish normally.
        resetNoMoreData();
        libWidgetRefreshPbLoadMore.startRefreshing();
        libWidgetRefreshPbLoadMore.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(libWidgetRefreshPbLoadMore, View.VISIBLE);

        if (callback != null) callback.onLoadMoreBegin();
    }

    /**
     * 停止转圈圈，并隐藏loadmore的view
     */
    public void resetShowLoadMore() {
        // Null check lets this be called whether or not the spinner view was found in the layout.
        if (libWidgetRefreshPbLoadMore != null) {
            libWidgetRefreshPbLoadMore.stopRefreshing();
            libWidgetRefreshPbLoadMore.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(libWidgetRefreshPbLoadMore, View.INVISIBLE);
        }
    }

    /**
     * Footer自动向上滚动的时候，距离底部的偏移量，当不想footer紧贴item布置局的时候，可以用该方法
     */
    public void setBottomOffset(int bottomOffset) {
        libWidgetRefreshViewFooter.setBottomOffset(bottomOffset);
    }

    public void setBottomFooterScrollOffset(int bottomFooterScrollOffset) {
        libWidgetRefreshViewFooter.setBottomFooterScrollOffset(bottomFooterScrollOffset);
    }

    /**
     * 设置nomore的view的可见性
     */
    public void setNoMoreViewVisibility(int visibility) {
        libWidgetRefreshLlNomore.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(libWidgetRefreshLlNomore, visibility);
    }

    /**
     * loadmore结束，并显示无更多数据的提示
     */
    public void noMoreData(String tip) {
        // Calls loadMoreComplete first so the running cycle is closed, then disables footer
        // loading so scrolling no longer triggers it. The tip text decides the footer tap: the
        // biz_res_nomore_text string makes taps do nothing, and any other text turns the tap into
        // a retry.
        loadMoreComplete();
        libWidgetRefreshViewFooter.setLoadEnable(false);
        libWidgetRefreshPbLoadMore.stopRefreshing();
        libWidgetRefreshPbLoadMore.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(libWidgetRefreshPbLoadMore, View.INVISIBLE);
        libWidgetRefreshTvNomore.setText(tip);
        libWidgetRefreshTvNomore.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(libWidgetRefreshTvNomore, View.VISIBLE);
        libWidgetRefreshLlNomore.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(libWidgetRefreshLlNomore, View.VISIBLE);
    }

    /**
     * Each call makes the footer visible, installs a new load-more listener and attaches the
     * footer to the RecyclerView again.
     */
    public void enableLoadMore() {
        libWidgetRefreshViewFooter.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(libWidgetRefreshViewFooter, View.VISIBLE);
        libWidgetRefreshViewFooter.setLoadMoreListener(new ZZRecyclerViewHeaderFooter.OnLoadMoreListener() {
            // Hides any earlier no-more tip before the spinner starts, so the two never show
            // together during a load.
            @Override public void onLoadMore() {
                if (LogUtils.DEBUG) {
                    LogUtils.d("开始加载更多");
                }
                libWidgetRefreshTvNomore.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(libWidgetRefreshTvNomore, View.INVISIBLE);
                libWidgetRefreshLlNomore.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(libWidgetRefreshLlNomore, View.INVISIBLE);
                libWidgetRefreshPbLoadMore.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(libWidgetRefreshPbLoadMore, View.VISIBLE);
                libWidgetRefreshPbLoadMore.startRefreshing();
                if (callback != null) callback.onLoadMoreBegin();
            }
        });

        libWidgetRefreshViewFooter.attachTo(libWidgetRefreshRcv, false);
    }

    /**
     * 对现有的LoadMore的默认样式，进行边距设置
     */
    public void setLoadMoreMargin(int left, int top, int height) {
        // The left value is also used for the right margin, so the footer stays centred. For
        // example, (16, 8, 120) gives 16 px on both sides, 8 px above and a height of 120 px.
        ViewGroup.MarginLayoutParams lp =
                (MarginLayoutParams) libWidgetRefreshViewFooter.getLayoutParams();
        lp.leftMargin = left;
        lp.topMargin = top;
        lp.rightMargin = left;
        lp.height = height;
        libWidgetRefreshViewFooter.setLayoutParams(lp);
    }

    /**
     * Disabling uses GONE, so the footer takes no space, and also turns off the frame's own load
     * more.
     */
    public void setEnableLoadmore(boolean enableLoadmore) {
        if (enableLoadmore) {
            enableLoadMore();
        } else {
            libWidgetRefreshViewFooter.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(libWidgetRefreshViewFooter, View.GONE);
            libWidgetRefreshViewFrame.setEnableLoadmore(false);
        }
    }

    /**
     * Turns on the frame's own pull-up load more, which initData switches off; with pull refresh
     * enabled, the frame's footer is the second ZZStyleHeader.
     */
    public void enableSmartRefresh() {
        libWidgetRefreshViewFrame.setEnableLoadmore(true);
    }

    public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        libWidgetRefreshViewFooter.setSpanSizeLookup(spanSizeLookup);
    }

    /**
     * onPullDownBegin is called on every header pull-down step, carrying the drag percent, not
     * only when a pull starts.
     */
    public interface Callback {
        void onRefreshBegin();

        void onLoadMoreBegin();

        void onPullDownBegin(float percent);
    }
}

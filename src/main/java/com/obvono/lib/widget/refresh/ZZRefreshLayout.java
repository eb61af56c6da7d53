/*
 * Wraps a RecyclerView in a layout that offers pull-to-refresh at the top and load-more at the
 * bottom, reporting both to one RefreshCallback. Construction inflates the layout once and picks
 * one of two RecyclerViews, depending on whether pull refresh is enabled. It then installs a
 * separately created SquareHeader as the pull header. Load-more works only after setupLoadMore
 * attaches the footer to the list. From then on, the footer's trigger or a tap on it shows the
 * loading square and calls onLoadMoreBegin, and callers end each cycle with finishRefresh,
 * hideLoading or showNoMore.
 */
package com.obvono.lib.widget.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.utils.DisplayUtils;
import com.obvono.lib.widget.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class ZZRefreshLayout extends RelativeLayout {

    /**
     * Guards init so the layout is inflated and wired only once per instance.
     */
    private boolean initialized;
    protected PtrClassicFrameLayout ptrFrame;
    protected RecyclerView recyclerView;
    /**
     * The square from the inflated layout, used as the load-more indicator; it is a different
     * instance from the pull header made in setupPtr.
     */
    protected ZZRecyclerViewHeaderFooter footer;
    protected SquareHeader header;
    protected LinearLayout noMoreLayout;
    protected TextView noMoreText;
    private RefreshCallback callback;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        callback = null;
    }

    public ZZRefreshLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ZZRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ZZRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (!initialized) {
            initialized = true;
            // Reads the pull-refresh flag, which defaults to true when the attribute is absent or
            // no attributes were given; the array is recycled right after.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ZZRefreshLayout, 0, 0);
            //是否支持下拉刷新
            boolean pullRefreshable = array.getBoolean(R.styleable.ZZRefreshLayout_zzrl_pull_refresh_enable, true);
            array.recycle();
            View view = LayoutInflater.from(context).inflate(R.layout.lib_widget_refresh_layout, this, true);
            ptrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.lib_widget_refresh_view_frame);
            footer = (ZZRecyclerViewHeaderFooter) view.findViewById(R.id.lib_widget_refresh_view_footer);
            header = (SquareHeader) view.findViewById(R.id.lib_widget_refresh_pb_loading);
            noMoreText = ((TextView) view.findViewById(R.id.lib_widget_refresh_tv_nomore));
            noMoreLayout = (LinearLayout) view.findViewById(R.id.lib_widget_refresh_ll_nomore);

            // With pull refresh, the list inside the ptr frame is used and the frame is shown;
            // otherwise the second list is used and the frame keeps the visibility set in the
            // layout.
            if (pullRefreshable) {
                this.recyclerView = (RecyclerView) view.findViewById(R.id.lib_widget_refresh_rcv);
                this.ptrFrame.setVisibility(View.VISIBLE);
            } else {
                this.recyclerView = (RecyclerView) view.findViewById(R.id.lib_widget_refresh_rcv2);
            }

            this.recyclerView.setVisibility(View.VISIBLE);

            // Tapping the footer runs the same path as loadMore: it clears the no-more state,
            // restarts the square and notifies the callback.
            footer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LogUtils.DEBUG) {
                        LogUtils.d("点击加载更多重试");
                    }
                    loadMore();
                }
            });

            setupPtr(context, pullRefreshable);
        }
    }

    private void setupPtr(Context context, boolean pullRefreshable) {
        // Built here with the callback held during construction, which is still null; setCallback
        // later passes the real callback to this header.
        SquareHeader header = new SquareHeader(context);
        header.setCallback(callback);
        header.setPadding(0, DisplayUtils.dp2px(20), 0, DisplayUtils.dp2px(20));
        if (pullRefreshable) {
            ptrFrame.setHeaderView(header);
            ptrFrame.addPtrUIHandler(header);
            ptrFrame.setEnabledNextPtrAtOnce(true);
            ptrFrame.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    if (LogUtils.DEBUG) {
                        LogUtils.d("开始下拉刷新");
                    }
                    if (callback != null) {
                        callback.onRefreshBegin();
                    }
                }
            });
        }
    }

    public void setPullToRefresh(boolean enable) {
        if (ptrFrame != null) {
            ptrFrame.setPullToRefresh(enable);
        }
    }

    /**
     * Also passes the callback to the pull header, so its pull progress reaches onPullDownBegin.
     */
    public void setCallback(RefreshCallback callback) {
        this.callback = callback;
        if (ptrFrame != null) {
            View view = ptrFrame.getHeaderView();
            if (view instanceof SquareHeader) {
                ((SquareHeader) view).setCallback(callback);
            }
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    //-------------------
    //      APIs
    //-------------------

    public void finishRefresh() {
        // Re-enables footer loading. refreshComplete then makes the frame call
        // onUIRefreshComplete, which stops the pull header's animation.
        footer.setLoadEnable(true);
        // 结束下拉刷新
        ptrFrame.refreshComplete();
    }

    /**
     * Stops and hides only the load-more square; the pull header is stopped through finishRefresh.
     */
    public void hideLoading() {
        footer.finishLoading();
        header.stop();
        header.setVisibility(INVISIBLE);
    }

    public void hideNoMore() {
        noMoreLayout.setVisibility(INVISIBLE);
        footer.setLoadEnable(true);
    }

    /**
     * Clears any no-more state and re-enables the footer before showing the spinning square and
     * notifying the callback.
     */
    public void loadMore() {
        hideNoMore();
        header.restart();
        header.setVisibility(VISIBLE);
        if (callback != null) {
            callback.onLoadMoreBegin();
        }
    }

    public void setBottomOffset(int offset){
        footer.setBottomOffset(offset);
    }

    public void setNoMoreViewVisibility(int visible) {
        noMoreLayout.setVisibility(visible);
    }

    /**
     * Disables further load-more from the footer until hideNoMore or finishRefresh enables it
     * again, then shows the given tip.
     */
    public void showNoMore(@Nullable String noMoreTip) {
        hideLoading();
        footer.setLoadEnable(false);
        header.stop();
        header.setVisibility(INVISIBLE);
        noMoreText.setText(noMoreTip);
        noMoreText.setVisibility(View.VISIBLE);
        noMoreLayout.setVisibility(VISIBLE);
    }

    public void setupLoadMore() {
        footer.setVisibility(View.VISIBLE);
        footer.setLoadMoreListener(new ZZRecyclerViewHeaderFooter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                //加载更多
                if (LogUtils.DEBUG) {
                    LogUtils.d("开始加载更多");
                }
                noMoreText.setVisibility(INVISIBLE);
                noMoreLayout.setVisibility(INVISIBLE);
                header.setVisibility(VISIBLE);
                header.restart();
                if (callback != null) {
                    callback.onLoadMoreBegin();
                }
            }
        });
        // Must run after construction, since it attaches the footer to whichever list init chose.
        footer.attachTo(recyclerView, false);
    }

    public interface RefreshCallback {
        /**
         * Called on each pull position change with the indicator's current percent.
         */
        void onPullDownBegin(float progress);

        void onLoadMoreBegin();

        void onRefreshBegin();
    }

    public void setSpanSizeLookup(@Nullable GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        footer.setSpanSizeLookup(spanSizeLookup);
    }
}

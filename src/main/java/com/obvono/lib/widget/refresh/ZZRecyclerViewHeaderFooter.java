package com.obvono.lib.widget.refresh;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A view laid over a RecyclerView that travels with the list's end (or start, as a header): an
 * item decoration keeps room for it after the last row, and scrolling moves it below that row.
 * Scrolling down onto it asks the listener to load more, once, until the load is reported done.
 */
public class ZZRecyclerViewHeaderFooter extends FrameLayout {

    private RecyclerView mRecyclerView;
    private boolean mIsHeader;
    private boolean mLoadEnable = true;
    private boolean mLoading;
    private int mBottomOffset;
    private int mBottomFooterScrollOffset;
    private GridLayoutManager.SpanSizeLookup mSpanSizeLookup;
    private LoadMoreListener mLoadMoreListener;

    private final RecyclerView.ItemDecoration mDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION || !isInEdgeRow(position, state.getItemCount())) {
                return;
            }
            int space = footerHeight() + mBottomOffset;
            if (mIsHeader) {
                outRect.top = space;
            } else {
                outRect.bottom = space;
            }
        }
    };

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            onListScrolled(dy);
        }
    };

    public ZZRecyclerViewHeaderFooter(Context context) {
        super(context);
    }

    public ZZRecyclerViewHeaderFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZZRecyclerViewHeaderFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void attachTo(RecyclerView recyclerView, boolean isHeader) {
        if (mRecyclerView != null) {
            mRecyclerView.removeItemDecoration(mDecoration);
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        mRecyclerView = recyclerView;
        mIsHeader = isHeader;
        if (recyclerView == null) {
            return;
        }
        recyclerView.addItemDecoration(mDecoration);
        recyclerView.addOnScrollListener(mScrollListener);
        post(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null) {
                    mRecyclerView.invalidateItemDecorations();
                    onListScrolled(0);
                }
            }
        });
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.mLoadMoreListener = listener;
    }

    /**
     * While disabled, scrolling onto the footer asks for nothing.
     */
    public void setLoadEnable(boolean loadEnable) {
        this.mLoadEnable = loadEnable;
        if (loadEnable) {
            mLoading = false;
        }
    }

    public void loadMoreComplete() {
        mLoading = false;
    }

    public void finishLoading() {
        mLoading = false;
    }

    /**
     * Extra room kept between the last row and the end of the list, below this view.
     */
    public void setBottomOffset(int bottomOffset) {
        this.mBottomOffset = bottomOffset;
        if (mRecyclerView != null) {
            mRecyclerView.invalidateItemDecorations();
        }
    }

    /**
     * How far before the end of the list the load starts.
     */
    public void setBottomFooterScrollOffset(int bottomFooterScrollOffset) {
        this.mBottomFooterScrollOffset = bottomFooterScrollOffset;
    }

    public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        this.mSpanSizeLookup = spanSizeLookup;
    }

    /**
     * Its height; before its first layout (it was gone until load-more was switched on) the height
     * it is laid out at, so the edge row's room below it is never 0 and the view never lies over
     * that row.
     */
    private int footerHeight() {
        return getHeight() > 0 || getLayoutParams() == null ? getHeight() : Math.max(0, getLayoutParams().height);
    }

    private boolean isInEdgeRow(int position, int itemCount) {
        if (itemCount <= 0) {
            return false;
        }
        int edge = mIsHeader ? 0 : itemCount - 1;
        if (position == edge) {
            return true;
        }
        RecyclerView.LayoutManager lm = mRecyclerView == null ? null : mRecyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) lm;
            GridLayoutManager.SpanSizeLookup lookup = mSpanSizeLookup != null ? mSpanSizeLookup : grid.getSpanSizeLookup();
            int spanCount = grid.getSpanCount();
            return lookup.getSpanGroupIndex(position, spanCount) == lookup.getSpanGroupIndex(edge, spanCount);
        }
        return false;
    }

    private void onListScrolled(int dy) {
        RecyclerView rv = mRecyclerView;
        if (rv == null || rv.getAdapter() == null) {
            return;
        }
        int itemCount = rv.getAdapter().getItemCount();
        View edgeChild = null;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            int pos = rv.getChildAdapterPosition(child);
            if (itemCount > 0 && pos == (mIsHeader ? 0 : itemCount - 1)) {
                edgeChild = child;
                break;
            }
        }
        if (edgeChild == null) {
            // the edge row is off screen: move this view out of the parent's bounds
            setTranslationY(-(getTop() + getHeight()));
            return;
        }
        // the list's top in this view's parent: the list may sit in a frame placed below that parent's top
        int rvTop = -getTop();
        for (View v = rv; v != null && v != getParent(); v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            rvTop += v.getTop();
        }
        if (mIsHeader) {
            setTranslationY(rvTop + edgeChild.getTop() - footerHeight());
            return;
        }
        int footerTop = rv.getLayoutManager() == null ? edgeChild.getBottom()
                : rv.getLayoutManager().getDecoratedBottom(edgeChild) - footerHeight() - mBottomOffset;
        setTranslationY(rvTop + footerTop);
        if (dy > 0 && mLoadEnable && !mLoading && mLoadMoreListener != null
                && footerTop <= rv.getHeight() + mBottomFooterScrollOffset) {
            mLoading = true;
            mLoadMoreListener.onLoadMore();
        }
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public interface OnLoadMoreListener extends LoadMoreListener {
    }
}

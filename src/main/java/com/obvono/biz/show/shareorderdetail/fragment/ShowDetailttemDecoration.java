/*
 * Sets the spacing for the staggered grid used by the detail list. Rows that span the full width
 * get no offsets. Each cell inside a span gets a top gap, a wide margin on the outer screen edge
 * and a narrow one toward the other column. The adapter is used to look up the wrapper for a
 * position, and onDrawOver walks the visible children and reads the item-type tag on each one.
 */
package com.obvono.biz.show.shareorderdetail.fragment;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.obvono.biz.show.R;
import com.obvono.biz.show.shareorderdetail.ShowWrapper;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;

public class ShowDetailttemDecoration extends RecyclerView.ItemDecoration {

  /**
   * Its color and anti-aliasing are set in the constructor.
   */
  private final Paint linePaint = new Paint();

  private int viewHeight = 0;
  /**
   * Must match the layout manager's span count, because the right-column test compares the span
   * index with spanCount - 1.
   */
  private int spanCount = 2;
  private int dp20 = DevicesUtils.dip2px(ProxyFactory.getContext(), 20.0F);//边正屏的间距
  private int dp15 = DevicesUtils.dip2px(ProxyFactory.getContext(), 15.0F);//上下间距
  private int dp25 = DevicesUtils.dip2px(ProxyFactory.getContext(), 25);
  private int dp6 = DevicesUtils.dip2px(ProxyFactory.getContext(), 6);

  private ZZBaseAdapter<ShowWrapper> adapter;

  public ShowDetailttemDecoration(ZZBaseAdapter<ShowWrapper> adapter) {
    this.adapter = adapter;
    linePaint.setColor(Color.parseColor("#e4e4e4"));
    linePaint.setAntiAlias(true);
  }

  @Override public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
    super.getItemOffsets(outRect, itemPosition, parent);
  }

  /**
   * The view's layout params are cast to StaggeredGridLayoutManager.LayoutParams, so the
   * RecyclerView must use a staggered grid. Example: a cell in span 0 gets left dp20 and right
   * dp6, and a cell in span 1 gets left dp6 and right dp20. The gap between the columns is then
   * dp6 + dp6, the outer edges get dp20, each cell gets dp15 on top and the bottom offset is 0.
   */
  @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    int itemPosition = parent.getChildAdapterPosition(view);
    // If no wrapper is found, itemType stays 0.
    ShowWrapper wrapper = adapter.getItem(itemPosition);
    int itemType = 0;
    if(null != wrapper){
      itemType = wrapper.option.getItemType();
    }

    RecyclerView.LayoutParams genericLayoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
    StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) genericLayoutParams;
    if(layoutParams.isFullSpan()){

      outRect.set(0, 0, 0,0);

    }else{

      int index = layoutParams.getSpanIndex();
      int adapterPosition = layoutParams.getViewLayoutPosition();
      int count = parent.getAdapter().getItemCount();
      final boolean left = index == 0;
      final boolean right = index == (spanCount - 1);
      final boolean top = index < spanCount;
      // This is true for the last spanCount positions. For example, with 10 items and 2 spans,
      // positions 8 and 9 are true.
      final boolean bottom = adapterPosition >= (count - spanCount);
      LogUtils.d("left: "+ left +"; right: "+ right +"; top: "+ top +"; bottom: "+ bottom );
      //直接找每一个item自己的位置
      outRect.set((left ? dp20 : dp6), dp15, (right ? dp20 : dp6),  0);
    }

  }

  @Override public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    super.onDrawOver(c, parent, state);

    int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View view = parent.getChildAt(i);

      // Each visible child must carry an Integer under R.id.id_item_type, because the cast unboxes
      // the tag.
      int itemType = (int) view.getTag(R.id.id_item_type);
    }
  }
}

/*
 * A list row that hosts a horizontal RecyclerView of tags. initView wires a ZZBaseAdapter with one
 * LandTagItemGroup and a horizontal LinearLayoutManager. bindData pushes the getter's tab list
 * into that adapter. A scroll listener saves the layout manager's state on every scroll-state
 * change. bindData restores that state, so the strip keeps its scroll offset when the row is
 * rebound.
 */
package com.obvono.biz.show.boxlist.viewholder;

import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.show.R;
import com.obvono.biz.show.boxlist.entity.BoxListTab;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.list.item.ZZBaseItemGroup;

import java.util.List;

public class LandTaglistItem extends ZZBaseItem<BoxListTab.BoxListTabGetter> {

  protected View rootView;
  protected RecyclerView rv;
  private ZZBaseAdapter<BoxListTab> adapter;
  /**
   * Last saved layout manager state. It is null until the first scroll-state change, and while it
   * is null bindData leaves the scroll position alone.
   */
  private Parcelable recyclerViewState;

  public LandTaglistItem(FragmentActivity activity, Fragment fragment) {
    super(activity, fragment);
  }

  @Override
  public void initView(View convertView) {
    rv = (RecyclerView) convertView.findViewById(R.id.biz_show_item_boxlist_landtaglist_rv);
    int[][] layoutCounts = new int[][]{
        {R.layout.biz_show_item_boxlist_landtag, 1}
    };
    ZZBaseItemGroup[] groups = new ZZBaseItemGroup[]{
        new LandTagItemGroup(layoutCounts),
    };
    // The adapter is created only once for this item object. A repeated initView attaches the same
    // adapter, with its data, to the newly found RecyclerView.
    if (adapter == null) {
      adapter = new ZZBaseAdapter<>(activity, fragment, null, groups);
    }
    LinearLayoutManager manager = new LinearLayoutManager(activity,
        LinearLayoutManager.HORIZONTAL, false);
    rv.setLayoutManager(manager);
    rv.setAdapter(adapter);

    rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // 记录滚动位置，重新绑定数据时恢复
        recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }

    });
  }

  @Override
  public void bindData(BoxListTab.BoxListTabGetter data, int position) {
    List<BoxListTab> datas = data.getBoxListTabs();
    // Needs initView to have run first, because the adapter is null until then.
    adapter.setDatas(datas);

    if (recyclerViewState != null) {
      rv.getLayoutManager().onRestoreInstanceState(recyclerViewState);
    }
  }

  @Override
  public void setListener() {

  }
}

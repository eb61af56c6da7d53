/*
 * Shows one second-level shelf's goods and banners in a refreshable list. The host calls bindData
 * with tag ids and names before the view is created. onCreateView sets an analytics page variable
 * from the names. initView styles the list and installs the adapter and decoration. initData
 * passes the ids to the presenter and starts the first fetch. Goods and banner clicks send
 * tracking events, and banner clicks also open the banner's url. Ids, names and the first-row
 * margin are saved and restored with the instance state.
 */
package com.obvono.biz.show.goodsshelf.goodslist;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.statistics.ZZSenorMtkEventType;
import com.obvono.biz.resource.ui.refresh.ZZBaseSmartRefreshFragment;
import com.obvono.biz.show.R;
import com.obvono.biz.show.goodsshelf.goodslist.viewholder.GoodsListGroup;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.sdk.statistics.GrowingHelper;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;

public class GoodsListFragment extends ZZBaseSmartRefreshFragment<GoodsListWrapper, GoodsListContact.Presenter> implements GoodsListContact.View, ZZItemClickListener {
    private String onelevel;
    private String onelevelName;
    private String twolevel;
    private String twolevelName;
    /**
     * Tracking is skipped when the same box is clicked again in a row. setBoxId can seed this
     * value.
     */
    private long boxId;//记录是哪件货 以此处理统计点击是否是相邻子商品
    /**
     * In pixels. It is passed to GoodsListItemDecoration as the top space, and a non-zero value
     * also adds bottom padding to the loading view.
     */
    private int firstRowTopMargin = DevicesUtils.dip2px(ProxyFactory.getContext(), 10);//默认10dp
    /**
     * Set only when the host context implements TabRefreshListener. Otherwise refreshes are not
     * forwarded.
     */
    private TabRefreshListener mTabRefreshListener;

    public interface TabRefreshListener {
        void onChildRefresh();
    }

    @Override
    protected int getErrorImage() {
        return 0;
    }

    public void setFirstRowTopMargin(int firstRowTopMargin) {
        this.firstRowTopMargin = firstRowTopMargin;
    }

    /**
     * Must be called before initData, which passes the ids to the presenter. Names must also be
     * set before onCreateView, which builds the page variable from them.
     */
    public void bindData(String onelevel, String onelevelName, String twolevel, String twolevelName) {
        this.onelevel = onelevel;
        this.onelevelName = onelevelName;
        this.twolevel = twolevel;
        this.twolevelName = twolevelName;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof TabRefreshListener) {
                mTabRefreshListener = (TabRefreshListener) context;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the base view is built, so the page variable is set from the names bound
        // earlier.
        setAliasName();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void setAliasName() {
        // Both names are required. The value joins them with "_", so "Food" and "Snacks" give
        // "Food_Snacks".
        if (StringUtils.isNotEmpty(onelevelName) && StringUtils.isNotEmpty(twolevelName)) {
            GrowingHelper.setPageVariable(this, "App_PageName_Shelves_Secondary", StringUtils.append(onelevelName, "_", twolevelName));
        }
    }

    @Override
    public void initView() {
        super.initView();
        refreshLayout.setBackgroundColor(Color.parseColor("#f6f6f6"));
        setLoadingPadding();
        setAdapter();
    }

    private void setLoadingPadding() {
        // With a non-zero first-row margin, the loading view's bottom padding is set to the tab
        // height dimension. Its other sides keep their padding.
        if (firstRowTopMargin != 0) {
            loadingView.setPadding(loadingView.getPaddingLeft(), loadingView.getPaddingTop(), loadingView.getPaddingRight(), ProxyFactory.getContext().getResources().getDimensionPixelSize(R.dimen.biz_show_goodslistcontainer_tab_height));
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Ids are handed to the presenter before the first fetch so that the request carries them.
        getPresenter().bindData(onelevel, twolevel);
        prepareFetchFirstData();
    }

    private void setAdapter() {
        int[][] itemTypes = new int[][]{{R.layout.biz_show_item_img, 1}, {R.layout.biz_show_item_shelfgoods, 2}};
        ZZBaseItemGroup[] itemGroups = new ZZBaseItemGroup[1];
        itemGroups[0] = new GoodsListGroup(itemTypes);
        // An existing adapter is kept, so allDatas stays bound to the same adapter across initView
        // calls.
        if (adapter == null) {
            adapter = new ZZBaseAdapter<>(getContainerActivity(), this, allDatas, itemGroups);
        }
        recyclerView.setLayoutManager(adapter.getLayoutManager());
        recyclerView.addItemDecoration(new GoodsListItemDecoration(firstRowTopMargin, adapter));
        recyclerView.setAdapter(adapter);
        refreshLayout.enableLoadMore();
    }

    @Override
    protected String getErrorText() {
        return getString(R.string.biz_show_goodslist_null);
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {
        // Keys here must match those read in onZZRestoreInstanceState.
        outState.putString("onelevel", onelevel);
        outState.putString("onelevelName", onelevelName);
        outState.putString("twolevel", twolevel);
        outState.putString("twolevelName", twolevelName);
        outState.putInt("firstRowTopMargin", firstRowTopMargin);
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {
        onelevel = savedInstanceState.getString("onelevel");
        onelevelName = savedInstanceState.getString("onelevelName");
        twolevel = savedInstanceState.getString("twolevel");
        twolevelName = savedInstanceState.getString("twolevelName");
        // A missing margin restores as 0. The loading padding is then skipped and the decoration
        // adds no top space.
        firstRowTopMargin = savedInstanceState.getInt("firstRowTopMargin", 0);
    }

    public void setBoxId(long boxId) {
        this.boxId = boxId;
    }

    @Override
    public void onItemClickListener(int pos, int itemType, int action, View view) {
        if (adapter == null) {
            return;
        }
        // getItem can return null, and the click is then ignored.
        GoodsListWrapper ollData = adapter.getItem(pos);
        if (ollData == null) {
            return;
        }
        // Item types are layout resource ids, matching the pairs given to GoodsListGroup.
        if (itemType == R.layout.biz_show_item_shelfgoods) {
            Box box = ollData.getBox();
            if (box != null) {
                // Example: clicking box 5 twice tracks only the first click, and a following click
                // on box 7 is tracked again. boxId is updated after every goods click either way.
                if (box.boxId != boxId) {
                    ZZActivityViewScreenUtils.trackMktEvent(getContainerActivity(), ZZSenorMtkEventType.TYPE_mobilesort_second_class_itembox, twolevelName, "\u79fb\u52a8\u7aef\u4e8c\u7ea7\u8d27\u67b6\u9875", box.name, twolevel, box.goTo, pos);
                }
                boxId = box.boxId;
            }
        } else if (itemType == R.layout.biz_show_item_img) {
            if (ollData.getBaseImg() != null) {
                BaseImg bannerHeader = ollData.getBaseImg();
                ZZActivityViewScreenUtils.trackMktEvent(getContainerActivity(), ZZSenorMtkEventType.TYPE_mobilesort_second_class_banner, twolevelName + "-banner", "\u79fb\u52a8\u7aef\u4e8c\u7ea7\u8d27\u67b6\u9875", bannerHeader.bannerSlogan, twolevel, null, pos);
            }
            // Runs even when tracking was skipped. handleBannerItemClick re-reads the item and
            // checks its banner itself.
            handleBannerItemClick(pos);
        }
    }

    private void handleBannerItemClick(int pos) {
        if (adapter != null) {
            GoodsListWrapper ollData = adapter.getItem(pos);
            if (ollData != null) {
                BaseImg bannerHeader = ollData.getBaseImg();
                // Navigation needs a banner with a non-empty url. Otherwise the click does nothing
                // more.
                if (bannerHeader != null && StringUtils.isNotEmpty(bannerHeader.url)) {
                    ZZUIBusDispatcher.gotoWapPage(null, bannerHeader.url);
                }
            }
        }
    }

    @Override
    public void onRefreshBegin() {
        super.onRefreshBegin();
        // The host is told after the base refresh has started.
        if (mTabRefreshListener != null) {
            mTabRefreshListener.onChildRefresh();
        }
    }
}

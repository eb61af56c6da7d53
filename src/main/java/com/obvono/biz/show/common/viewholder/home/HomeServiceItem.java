/*
 * Shows the home-page service block as a row of child icons in a nested RecyclerView, with one
 * bound HomeService feeding the icons. initView builds the adapter, whose cells come from
 * HomeShelSlideGroup, and registers a touch listener for child taps. initView must run before
 * setListener and bindData, because both use the views it looks up. bindData stores the service
 * and swaps its child list into the adapter. A child tap looks up the entry at that position in
 * the stored service's list and opens its tag's goTo url as a web page, while a tap on the block
 * itself goes to handleItemClickListener.
 */
package com.obvono.biz.show.common.viewholder.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.widget.recyclerview.RecyclerItemClickListener;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.mainhome.HomeService;
import com.obvono.biz.show.common.entity.mainhome.HomeTag;
import com.obvono.biz.show.mainhome.home.MainHomeWrapper;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的服务模块
 */
public class HomeServiceItem extends ZZBaseItem<HomeService.HomeServiceGetter> implements View.OnClickListener {

    protected RelativeLayout mServiceRootLayout;
    protected ImageView mServiceBgImg;
    protected RecyclerView mServiceChildRv;
    protected TextView mServiceTitleTv;
    /**
     * Created once in initView. Each bindData replaces its data instead of building a new adapter.
     */
    private ZZBaseAdapter<MainHomeWrapper> mServiceChildAdpter;
    private List<MainHomeWrapper> mServiceChildList;
    protected View rootView;
    /**
     * Replaced on every bindData, so child taps resolve against the service bound most recently.
     */
    private HomeService mHomeService;

    public HomeServiceItem(FragmentActivity fragmentActivity, Fragment fragment) {
        super(fragmentActivity, fragment);
    }

    @Override
    public void initView(View convertView) {
        rootView = convertView;
        this.mServiceTitleTv = (TextView) convertView.findViewById(R.id.biz_show_item_home_service_title_tv);
        this.mServiceChildRv = (RecyclerView) convertView.findViewById(R.id.biz_show_item_home_service_child_rv);
        this.mServiceBgImg = (ImageView) convertView.findViewById(R.id.biz_show_item_home_service_bg_img);
        this.mServiceRootLayout = (RelativeLayout) convertView.findViewById(R.id.biz_show_item_home_service_root_layout);


        // The adapter is built on this list. bindData gives the adapter an empty list when the
        // service has an empty or null child list, so no previous children stay in the adapter.
        mServiceChildList = new ArrayList<>();
        // A one-row table that pairs the child icon layout with a second value and is handed to
        // HomeShelSlideGroup. The group maps that layout id to HomeServiceChildItem.
        int[][] childLayoutIds = new int[1][2];
        childLayoutIds[0][0] = R.layout.biz_show_item_home_service_child_icon;
        childLayoutIds[0][1] = 4;
        ZZBaseItemGroup[] itemGroups = new ZZBaseItemGroup[] {
                new HomeShelSlideGroup(childLayoutIds)
        };

        mServiceChildAdpter = new ZZBaseAdapter<>(activity, fragment, mServiceChildList, itemGroups);

        new LinearLayoutManager(ProxyFactory.getContext());
        // The layout manager comes from the adapter, so the RecyclerView arranges its cells the
        // way the adapter's item groups expect.
        mServiceChildRv.setLayoutManager(mServiceChildAdpter.getLayoutManager());
        mServiceChildRv.setAdapter(mServiceChildAdpter);
        // The reported position is used as an index into the bound service's child list.
        mServiceChildRv.addOnItemTouchListener(new RecyclerItemClickListener(ProxyFactory.getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogUtils.d("service tag click");
                onChildIconTagClickEvent(position);
            }
        }));
    }

    private void onChildIconTagClickEvent(int position) {
        // The wrapper is read from mHomeService, not from the adapter. The null check covers a
        // missing entry.
        MainHomeWrapper mainHomeWrapper = CollectionsUtil.getItem(mHomeService.getServiceChildList(), position);
        if (mainHomeWrapper != null) {
            HomeTag tag = mainHomeWrapper.getHomeTag();
            // Nothing opens unless the tag and its goTo are both present.
            if (tag != null && tag.goTo != null) {
                ZZUIBusDispatcher.gotoWapPage("", tag.goTo.url);
            }
        }
    }

    @Override
    public void setListener() {
        rootView.setOnClickListener(this);
        mServiceChildRv.setOnClickListener(this);
    }

    @Override
    public void bindData(HomeService.HomeServiceGetter baseGetter, int position) {
        // The position is written to both clickable views on every bind, so a reused view never
        // keeps an older position.
        rootView.setTag(position);
        mServiceChildRv.setTag(position);
        mHomeService = baseGetter.getHomeService();
        List<MainHomeWrapper> childList = mHomeService.getServiceChildList();
        if (CollectionsUtil.isNotEmpty(childList)) {
            // The adapter receives the service's own list. An empty or null list is replaced by a
            // new empty one.
            mServiceChildAdpter.setDatas(childList);
        } else {
            mServiceChildAdpter.setDatas(new ArrayList<MainHomeWrapper>());
        }
    }

    @Override
    public void onClick(View view) {
        // The analytics calls come before and after the shared click handling, which is keyed by
        // this block's layout id.
        VdsAgent.onClick(this, view);
        handleItemClickListener(view, R.layout.biz_show_item_home_service);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

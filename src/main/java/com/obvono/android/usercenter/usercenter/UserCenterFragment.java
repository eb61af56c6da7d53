package com.obvono.android.usercenter.usercenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.android.R;
import com.obvono.android.usercenter.common.entity.MeUnread;
import com.obvono.android.usercenter.common.entity.UserCenterEnumType;
import com.obvono.android.usercenter.common.entity.UserCenterItemModel;
import com.obvono.android.usercenter.common.viewholder.UserCenterItemGroup;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.ui.ZZBaseFragment;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZItemClickListener;

import java.util.List;

/**
 * 用户中心 ("me" tab, and the body of UserCenterActivity): the profile header with the order
 * badges and the list of the user's pages. The unread counts are fetched each time it shows.
 */
public class UserCenterFragment extends ZZBaseFragment<UserCenterContact.Presenter>
        implements UserCenterContact.View, ZZItemClickListener {

    protected RecyclerView mRecyclerView;
    private ZZBaseAdapter<UserCenterItemModel> recyclerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.app_fragment_usercenter, container, false);
    }

    @Override
    public void initView() {
        navBarView = getView().findViewById(R.id.app_ucenter_navbar);
        mRecyclerView = getView().findViewById(R.id.app_ucenter_container_rv);
        Bundle bundle = getArguments();
        boolean showNavbar = bundle == null || bundle.getBoolean("is_show_navbar", true);
        navBarView.initViewWithType((byte) 2).attachActivity(getContainerActivity())
                .setBottomDividerShowStatus(false).title(R.string.app_ucenter_title);
        navBarView.setVisibility(showNavbar ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        List<UserCenterItemModel> dataList = getPresenter().prepareItemCellData(UserCenterEnumType.PROFILE);
        recyclerAdapter = new ZZBaseAdapter<>(getContainerActivity(), this, dataList, UserCenterItemGroup.userCenterGroup());
        mRecyclerView.setLayoutManager(recyclerAdapter.getLayoutManager());
        mRecyclerView.setAdapter(recyclerAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            getPresenter().fetchUnReadCount();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getPresenter() != null) {
            getPresenter().fetchUnReadCount();
        }
    }

    /**
     * The counts go to the profile header: the order badges, and the message dot when any message
     * is unread.
     */
    @Override
    public void updateUnReadMsgCount(Object object) {
        if (!(object instanceof MeUnread) || recyclerAdapter == null) {
            return;
        }
        MeUnread meUnread = (MeUnread) object;
        List<UserCenterItemModel> dataList = recyclerAdapter.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            UserCenterItemModel model = dataList.get(i);
            if (model.cellType == UserCenterEnumType.PROFILE) {
                model.meUnread = meUnread;
                model.hasUnRead = meUnread.msgNotReadMe + meUnread.msgNotReadSys > 0;
                recyclerAdapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onItemClickListener(int position, int type, int id, View view) {
        if (recyclerAdapter == null) {
            return;
        }
        UserCenterItemModel model = recyclerAdapter.getItem(position);
        if (model == null || model.cellType == null) {
            return;
        }
        switch (model.cellType) {
            case COUPON:
                ZZUIBusDispatcher.gotoMyCoupon();
                break;
            case GIFT_CARD:
                ZZUIBusDispatcher.gotoMyGiftCard();
                break;
            case FAV:
                ZZUIBusDispatcher.gotoMyFav(0);
                break;
            case ADDRESS:
                ZZUIBusDispatcher.gotoAddressPage(0L, true);
                break;
            case SHARE_ORDER:
                ZZUIBusDispatcher.gotoShowCenter();
                break;
            case VIP:
                ZZUIBusDispatcher.gotoVip();
                break;
            case CONTACT:
                ZZUIBusDispatcher.gotoContactPage(getContainerActivity());
                break;
            case SETTINGS:
                ZZUIBusDispatcher.gotoTarget("activity://app/settings");
                break;
            default:
                break;
        }
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {
    }
}

/*
 * Shows the user's addresses and either opens the add/edit screen or, in order mode, picks one
 * address and reports it through EventBus. initData builds the adapter, reads the intent extras,
 * then asks the presenter to fetch. The presenter answers through onComplete, which swaps in the
 * new list, stores the count in GlobConfig and, in order mode, settles which row is selected. The
 * add/edit screen is opened for a result; when it reports back, the screen either closes or
 * reloads. mSelectId and mFromUuid come from the incoming AddressEvent and are reused by the
 * selection logic, every outgoing event and the editor route.
 */
package com.obvono.biz.address.addresslist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.address.R;
import com.obvono.biz.address.common.constants.AddrInnerConstants;
import com.obvono.biz.address.common.entity.Address;
import com.obvono.biz.address.common.viewholder.AddrListGroup;
import com.obvono.biz.resource.config.GlobConfig;
import com.obvono.biz.resource.constants.ext.AddressExtConstants;
import com.obvono.biz.resource.event.AddressEvent;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.lib.bus.uibus.ZZUIBus;
import com.obvono.lib.bus.uibus.route.ActivityRoute;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.widget.errorview.ZZErrorView;
import com.obvono.lib.widget.loadingview.ZZLoadingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists the user's addresses. Type ADDR_TYPE_ACCOUNT opens the editor on a row tap. Type
 * ADDR_TYPE_ORDER is the order-address picker: tapping a row marks it, posts an AddressEvent and
 * closes the screen.
 */
public class AddressListActivity extends ZZBaseActivity<AddressListContact.Presenter>
        implements AddressListContact.View, View.OnClickListener, ZZItemClickListener {
    protected RecyclerView bizAddressListRv;
    protected TextView bizAddressListToAddAddrTv;
    // 当前Activity的入口类别 10001:下单选择地址入口  10002:点击条目进入编辑
    private int mFromType;
    // 业务调用方 如果业务需要Address  带此参数 回传
    private long mFromUuid;
    /**
     * Address id already chosen by the caller; in order mode the row with an equal id is marked
     * selected. It stays null when the incoming event has no id, so no row can match by id.
     */
    private String mSelectId;
    /**
     * Replaced by onComplete with the presenter's list, which is null after a failed fetch; the
     * click handler checks for null before iterating.
     */
    private List<Address> mData = new ArrayList<>();
    private ZZBaseAdapter<Address> mAdapter;

    @Override
    protected AddressListContact.Presenter createPresenter() {
        return new AddressListPresenter();
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onZZRestoreInstanceState(Bundle inState) {

    }

    @Override
    public void initView() {
        setContentView(R.layout.biz_address_activity_address_list);
        loadingView = (ZZLoadingView) findViewById(R.id.biz_address_loadingview);
        bizAddressListRv = (RecyclerView) findViewById(R.id.biz_address_list_rv);
        errorView = (ZZErrorView) findViewById(R.id.biz_address_zzerror_view);
        bizAddressListToAddAddrTv = (TextView) findViewById(R.id.biz_address_list_to_add_addr_btn);
        // In order mode, getIntentData later replaces this title with the select-address title.
        navBarView.initViewWithType((byte) 2).title(R.string.biz_address_my_address_title);
    }

    @Override
    public void setListener() {
        super.setListener();
        bizAddressListToAddAddrTv.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle bundle) {
        // The adapter must exist before the fetch, because onComplete does nothing while mAdapter
        // is null.
        setRecycler();
        getIntentData();
        // The presenter does not use the keyword; the boolean is copied onto each parsed Address
        // as isLeftSelectShow and is true only in order mode.
        getPresenter().fetchListData("", mFromType == AddressExtConstants.ADDR_TYPE_ORDER);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mFromType = intent.getIntExtra("biz_address_from_type_int", 0);
            if (mFromType == AddressExtConstants.ADDR_TYPE_ORDER) {
                navBarView.initViewWithType((byte) 2).title(R.string.biz_address_select_address_title);
            }
            // The event carries the caller's uuid, which is echoed back in outgoing events and
            // passed to the editor, and the caller's chosen address id; an empty id leaves
            // mSelectId unchanged.
            AddressEvent event = intent.getParcelableExtra("biz_address_addr_event");
            if (event != null) {
                mFromUuid = event.uuid;
                String addrId = event.addressId;
                if (!TextUtils.isEmpty(addrId)) {
                    mSelectId = addrId;
                }
            }
        }
    }

    private void setRecycler() {
        bizAddressListRv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        setAdapter();
    }

    private void setAdapter() {
        mData = new ArrayList<>();
        // Both the address-row and title-row layouts are registered; getAddrToAddActivity skips
        // items that have a title.
        int[][] itemTypes = {{R.layout.biz_address_item_addr_list, 1}, {R.layout.biz_address_item_addr_title, 1}};
        ZZBaseItemGroup[] itemGroups = new ZZBaseItemGroup[1];
        itemGroups[0] = new AddrListGroup(itemTypes);
        // The adapter starts on this empty list; onComplete later hands it the fetched list
        // through setDatas.
        mAdapter = new ZZBaseAdapter<>(this, null, mData, itemGroups);
        bizAddressListRv.setAdapter(mAdapter);
    }

    /**
     * 跳转到地址添加 编辑页面 3001 跳转添加 3002 跳转编辑
     *
     * @param item address
     */
    private void toAddrAddActivity(Address item, int flag) {
        // If no route is registered for this path, nothing opens and no result will arrive.
        ActivityRoute route = ZZUIBus.getRoute("activity://biz_address/add_modify");
        if (route != null) {
            // On add (AddrAdd_AddAddr) item is null. Only the id is skipped; the null item is still
            // passed, along with the flag.
            if (item != null) route.withParams("biz_address_id", item.addressId);
            route.withParams("biz_address_item", item);
            route.withParams("biz_address_add", flag);
            //下单选择地址入口
            route.withParams("biz_address_from_type_int", mFromType);
            route.withParams("common_activity_id", mFromUuid);
            // Request code 10001 is the one onActivityResult checks for. It is unrelated to the
            // from-type ADDR_TYPE_ORDER, which has the same value.
            route.withOpenMethodStartForResult(this, 10001);
            route.open();
        }
    }

    /**
     * A null list is treated as size 0 and shows the empty-address image. For example, a fetch
     * returning 3 addresses stores 3 in GlobConfig and reports Success, which hides the empty
     * view.
     */
    @Override
    public void onComplete(List<Address> data) {
        if (mAdapter != null) {
            mData = data;
            mAdapter.setDatas(mData);
            int size = (data != null) ? data.size() : 0;
            // The count is written on every completion, so a failed fetch records 0.
            GlobConfig.setAddressCount(size);
            if (size == 0) {
                handleErrorViewStatus(R.drawable.biz_addr_empty_addr);
            } else {
                // A reload that finds addresses hides the empty view again: a non-zero count only hides it.
                handleErrorViewStatus(ZZNetErrorType.Success, size, 0, null, null);
            }
            // Only order mode changes selection here; in account mode each row's isSelect is left
            // as parsed.
            if (mFromType == AddressExtConstants.ADDR_TYPE_ORDER) {
                updateSelectStatusInEditModel();
            }
        }
    }

    /**
     * 如果是下单来的直接更新选择地址
     */
    private void updateSelectStatusInEditModel() {
        // Choice order: the row whose id equals mSelectId; otherwise the last default row, since
        // the loop overwrites defaultAddr; otherwise the first row with a non-empty id. A fallback
        // choice is also posted as an event. Example: mSelectId "7" with rows 3 (default) and 5
        // matches nothing, so row 3 is selected and announced.
        List<Address> data = mData;
        if (CollectionsUtil.isNotEmpty(data)) {
            boolean isSelected = false;
            Address defaultAddr = null;
            Address firstAddr = null;
            for (Address address : data) {
                String addressId = address.addressId;
                if (StringUtils.isNotEmpty(addressId)) {
                    // The assignment sets isSelect on every row that has an id, clearing stale
                    // marks from earlier loads. Rows with an empty id keep their old flag and are
                    // never candidates.
                    if (address.isSelect = addressId.equals(mSelectId)) {
                        isSelected = true;
                    }
                    if (address.isDefault) {
                        defaultAddr = address;
                    }
                    if (firstAddr == null) {
                        firstAddr = address;
                    }
                }
            }
            if (!isSelected) {
                if (defaultAddr != null) {
                    defaultAddr.isSelect = true;
                    sendAddressEvent(defaultAddr);
                } else if (firstAddr != null) {
                    firstAddr.isSelect = true;
                    sendAddressEvent(firstAddr);
                }
            }
            // The flags were changed in place, so the adapter has to redraw.
            mAdapter.notifyDataSetChanged();
        } else {
            handleErrorViewStatus(R.drawable.biz_addr_empty_addr);
        }
    }

    @Override
    public void onClick(View v) {
        // The click is reported to the two analytics libraries before and after it is handled.
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.biz_address_list_to_add_addr_btn) {
            toAddrAddActivity(null, AddrInnerConstants.AddrAdd_AddAddr);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from the editor request counts; any other code, including a cancel,
        // leaves the list unchanged.
        if (resultCode == 1 && requestCode == 10001) {
            boolean delete = false;
            if (data != null) {
                delete = data.getBooleanExtra("isDelete", false);
            }
            // After a save in order mode the picker closes, and no event is posted from here. A
            // delete reloads so the removed row disappears. Account mode always reloads.
            if (mFromType == AddressExtConstants.ADDR_TYPE_ORDER && !delete) {
                finish();
            } else {
                getPresenter().fetchListData("", mFromType == AddressExtConstants.ADDR_TYPE_ORDER);
            }
        }
    }

    @Override
    public void onItemClickListener(int position, int itemId, int viewId, View view) {
        // Only address rows react to taps; title rows are ignored.
        if (itemId == R.layout.biz_address_item_addr_list) {
            // The edit icon opens the editor in every mode.
            if (viewId == R.id.biz_address_item_addr_edit_img) {
                getAddrToAddActivity(position);
            } else {
                if (mFromType == AddressExtConstants.ADDR_TYPE_ACCOUNT) {
                    getAddrToAddActivity(position);
                } else if (mFromType == AddressExtConstants.ADDR_TYPE_ORDER) {
                    if (mData != null && mAdapter != null) {
                        Address addr = mAdapter.getItem(position);
                        if (addr != null) {
                            // All marks are cleared so that only the tapped row stays selected.
                            // The event is posted before finish closes the picker.
                            for (Address address : mData) {
                                address.isSelect = false;
                            }
                            addr.isSelect = true;
                            sendAddressEvent(addr);
                            finish();
                        }
                    }
                }
            }
        }
    }

    private void sendAddressEvent(Address first) {
        // The event echoes mFromUuid from the incoming event, together with the row's id, display
        // name, display address, consignee and mobile.
        AddressEvent event = new AddressEvent(mFromUuid, "" + first.addressId, first.getNameShow(), first.getAddressShow());
        event.consignee = first.consignee;
        event.mobile = first.mobile;
        EventBus.getDefault().post(event);
        if (LogUtils.DEBUG) {
            LogUtils.d("Send AddressEvent");
        }
    }

    private void getAddrToAddActivity(int position) {
        // An item with a non-null title is a header and never opens the editor.
        Address addr = mAdapter.getItem(position);
        if (addr.title == null) {
            toAddrAddActivity(addr, AddrInnerConstants.AddrAdd_UpdateAddr);
        }
    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView view) {
        return null;
    }
}

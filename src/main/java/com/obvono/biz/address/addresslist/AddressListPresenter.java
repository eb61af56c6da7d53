/*
 * Fetches the user's addresses with a GET request that requires login, then parses the "rows"
 * array with fastjson and gives the list to the view with default addresses first. fetchListData
 * stores the mode flag and the ZZNet in fields. onDidCompleted ignores completions from any other
 * ZZNet, so only the latest request reaches the view. A failed request, a missing "rows" array or
 * a parse error yields null or an empty list, and the view is still called. onDestroy cancels and
 * recycles the pending request.
 */
package com.obvono.biz.address.addresslist;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.address.R;
import com.obvono.biz.address.common.entity.Address;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.utils.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddressListPresenter extends ZZBasePresenter<AddressListContact.View> implements AddressListContact.Presenter, ZZNetCallback {

    /**
     * Set by the latest fetch before its request is sent, and copied onto every parsed Address.
     */
    private boolean isLeftSelectShow = false;
    private ZZNet mAddrListNet;
    private String mUrl;

    @Override
    public void initData() {

    }

    @Override
    public void fetchListData(String keyword, boolean isLeftSelectShow) {
        showLoading();
        this.isLeftSelectShow = isLeftSelectShow;
        mUrl = BaseAPI.getHttpApiUrl("/me/addresses/api2");
        mAddrListNet = new ZZNet.Builder().url(mUrl).requestType(ZZNetRequestType.HttpGet).callback(this).needLogin(true).build();
        mAddrListNet.sendRequest();
    }

    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse response) {
        // Each fetch replaces mAddrListNet, so completions of earlier requests are dropped here.
        if (mAddrListNet != null && mAddrListNet == net) {
            boolean success = response.errorType == ZZNetErrorType.Success;
            List<Address> data = null;
            if (success) {
                try {
                    JSONObject object = JSON.parseObject(response.rawString);
                    if (object != null) {
                        // "rows" is read back as a string and parsed again in createAddrData; if
                        // it is missing or empty, data stays null.
                        String rows = object.getString("rows");
                        if (!TextUtils.isEmpty(rows)) {
                            data = createAddrData(rows);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The view is held weakly; if it is gone, neither onComplete nor dismissLoading runs.
            AddressListContact.View view = getWeakView().get();
            if (view != null) {
                view.onComplete(data);
                dismissLoading();
            }
        }
    }

    /**
     * Splits the rows into default and other addresses while keeping their order, then joins them
     * defaults first. For example, [A, B (default), C] becomes [B, A, C]. Null entries are
     * dropped, and a parse failure yields an empty list rather than null.
     */
    private List<Address> createAddrData(String rows) {
        List<Address> result = new ArrayList<>();
        List<Address> defaultAddr = new ArrayList<>();
        List<Address> normalAddr = new ArrayList<>();
        List<Address> addresses = null;
        try {
            addresses = JSON.parseArray(rows, Address.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (addresses != null) {
            for (int i = 0; i < addresses.size(); i++) {
                Address address = addresses.get(i);
                if (address != null) {
                    address.initFields();
                    address.isLeftSelectShow = isLeftSelectShow;
                    // Each row gets the address-row layout type and one column, matching the type
                    // the screen's click handler reacts to.
                    address.option.itemType(R.layout.biz_address_item_addr_list).maxColumn(1);
                    if (address.isDefault) {
                        defaultAddr.add(address);
                    } else {
                        normalAddr.add(address);
                    }
                }
            }
        }
        if (!defaultAddr.isEmpty()) {
            result.addAll(defaultAddr);
        }
        if (!normalAddr.isEmpty()) {
            result.addAll(normalAddr);
        }
        return result;
    }

    /**
     * 即将发起网络请求
     *
     * @param net ZZ Net
     */
    @Override
    public void onWillStart(ZZNet net) {

    }

    /**
     * 返回api是否可用
     *
     * @param net ZZNet 对象
     */
    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> params) {
        return true;
    }

    @Override
    public void onDestroy() {
        if (mAddrListNet != null) {
            // The request is cancelled before it is recycled, so a late response is not delivered
            // to a destroyed view.
            mAddrListNet.cancelRequest();
            mAddrListNet.recycle();
        }
        super.onDestroy();
    }
}

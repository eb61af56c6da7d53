/*
 * Runs the address-edit network calls for one view. Each public request method stores its inputs
 * and a request type in fields, sets mUrl and calls sendReq, which builds a ZZNet with needLogin
 * set and this presenter as callback, then shows loading. As ZZNetCallback methods, paramsForApi
 * supplies the request parameters and onDidCompleted receives the response. Both read the shared
 * fields, so they reflect whichever request was started last. onDidCompleted parses the JSON for
 * that request type, hands the result to the matching view callback, shows a toast and hides
 * loading; onDestroy cancels the last built request.
 */
package com.obvono.biz.address.addressedit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.address.common.constants.AddrInnerConstants;
import com.obvono.biz.address.common.entity.Address;
import com.obvono.biz.address.common.entity.Area;
import com.obvono.biz.address.common.entity.AreaEvent;
import com.obvono.biz.address.common.entity.AreaType;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.utils.text.TextUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddressAddPresenter extends ZZBasePresenter<AddressAddContact.View>
        implements AddressAddContact.Presenter, ZZNetCallback {
    /**
     * This request state is shared between the request methods and the callbacks, and each new
     * request overwrites it.
     */
    private String mUrl;
    private int mReqType;
    private int mAreaId;
    private int mAreaType;
    private Address mAddress = null;
    private int mPostType;
    private String mAddrId;
    private ZZNet mAddrAddNet;
    private String mProvince;
    private String mCity;
    private String mDistrict;
    private String mStreet;
    private boolean mIsUpdate;

    @Override
    public void initData() {

    }

    @Override
    public void onDelAddress(String address, int reqType, int postType) {
        this.mReqType = reqType;
        this.mPostType = postType;
        this.mAddrId = address;
        // The address id is part of the path. No body params are sent (paramsForApi returns true
        // for AddrAdd_DelAddr).
        mUrl = BaseAPI.getHttpApiUrl("/me/address/del/", mAddrId);
        sendReq(ZZNetRequestType.HttpPost);
    }

    @Override
    public void onPostAddress(Address address, int reqType, int postType) {
        this.mAddress = address;
        this.mReqType = reqType;
        this.mPostType = postType;
        // mUrl becomes the create or update path, or an empty string for post type 0, or null for
        // any other post type.
        mUrl = createUrl();
        sendReq(ZZNetRequestType.HttpPost);
    }

    @Override
    public void getAreaList(int areaId, int areaType, int reqType, boolean isUpdate) {
        this.mAreaId = areaId;
        this.mAreaType = areaType;
        this.mReqType = reqType;
        this.mUrl = BaseAPI.getHttpApiUrl("/app/region");
        // When isUpdate is true the result is posted as an event instead of going to
        // onGetAreaComplete; see onDidCompleted.
        this.mIsUpdate = isUpdate;
        this.sendReq(ZZNetRequestType.HttpGet);
    }

    @Override
    public void getAllAreaList(int reqType) {
        this.mReqType = reqType;
        this.mUrl = BaseAPI.getHttpApiUrl("/region/listAllRegion");
        this.sendReq(ZZNetRequestType.HttpGet);
    }

    @Override
    public void getAddrId(String province, String city, String district, String street, int reqType) {
        this.mProvince = province;
        this.mCity = city;
        this.mDistrict = district;
        this.mStreet = street;
        this.mReqType = reqType;
        this.mUrl = BaseAPI.getHttpApiUrl("/app/getRegion");
        this.sendReq(ZZNetRequestType.HttpGet);
    }


    private void sendReq(ZZNetRequestType netRequestType) {
        mAddrAddNet = new ZZNet.Builder()
                .url(mUrl)
                .requestType(netRequestType)
                .callback(this)
                .needLogin(true)
                .build();
        // Loading is shown after the request is sent, and the dismissLoading in onDidCompleted
        // runs only when the view is still alive.
        mAddrAddNet.sendRequest();
        showLoading();
    }

    // post types: AddrAdd_AddAddr create, AddrAdd_UpdateAddr update
    private String createUrl() {
        if (mPostType == AddrInnerConstants.AddrAdd_AddAddr) {
            mUrl = BaseAPI.getHttpApiUrl("/me/address/create");
        } else if (mPostType == AddrInnerConstants.AddrAdd_UpdateAddr) {
            mUrl = BaseAPI.getHttpApiUrl("/me/address/update");
        } else if (mPostType == 0) {
            return "";
        } else {
            return null;
        }
        return mUrl;
    }

    // request types: AddrAdd_PostAddr post address, AddrAdd_GetArea area list, AddrAdd_DelAddr
    // delete address, ADDRADD_LOCA_ID region ids by name, AddrAdd_NewGetArea all regions
    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> params) {
        // Request types not matched below fall through and return false.
        boolean status = false;
        if (mReqType == AddrInnerConstants.AddrAdd_GetArea) {
            // Area requests send only the parent region id, as pid.
            params.put("pid", mAreaId + "");
            status = true;
        } else if (mReqType == AddrInnerConstants.AddrAdd_PostAddr) {
            return addAddrParams(params);
        } else if (mReqType == AddrInnerConstants.AddrAdd_DelAddr) {
            return true;
        } else if (mReqType == AddrInnerConstants.ADDRADD_LOCA_ID) {
            // The lookup by name needs province, city and district, and returns false without
            // adding parameters if any of them is empty. The street is never sent but is kept for
            // the callback.
            if (TextUtils.isEmpty(mProvince) || TextUtils.isEmpty(mCity)
                    || TextUtils.isEmpty(mDistrict)) {
                return false;
            }
            params.put("province", mProvince);
            params.put("city", mCity);
            params.put("distinct", mDistrict);
            return true;
        } else if (mReqType == AddrInnerConstants.AddrAdd_NewGetArea) {
            return true;
        }
        return status;
    }

    private boolean addAddrParams(Map<String, String> params) {
        if (mAddress == null) {
            return false;
        }
        params.put("consignee", mAddress.consignee);
        params.put("mobile", mAddress.mobile);
        // Region codes are turned into strings by concatenation. addressId is added only for
        // updates, so a create request never sends one.
        params.put("province", "" + mAddress.province);
        params.put("city", "" + mAddress.city);
        params.put("district", "" + mAddress.district);
        params.put("address", mAddress.address);
        params.put("isDefault", "" + mAddress.isDefault);
        params.put("zipcode", mAddress.zipcode);
        if (mPostType == AddrInnerConstants.AddrAdd_UpdateAddr) {
            params.put("addressId", mAddress.addressId + "");
        }
        return true;
    }

    @Override
    public void onWillStart(ZZNet net) {

    }

    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse response) {
        // Parsing happens only on success. Any exception is printed and leaves the parsed values
        // null, and the view callbacks below still run with those nulls and the response's
        // errorMsg.
        boolean success = response.errorType == ZZNetErrorType.Success;
        List<Area> areaList = null;
        List<Area> addrList = null;
        Address address = null;
        if (success) {
            try {
                JSONObject jsonObject = JSON.parseObject(response.rawString);
                if (jsonObject != null) {
                    // Each request type reads its own key: row for a saved address, rows for child
                    // areas, regionList for ids by name and provinceList for all regions. A delete
                    // parses nothing.
                    if (mReqType == AddrInnerConstants.AddrAdd_PostAddr) {
                        String row = jsonObject.getString("row");
                        if (!TextUtils.isEmpty(row)) {
                            address = JSON.parseObject(row, Address.class);
                        }
                    } else if (mReqType == AddrInnerConstants.AddrAdd_GetArea) {
                        String rows = jsonObject.getString("rows");
                        if (!TextUtils.isEmpty(rows)) {
                            areaList = JSON.parseArray(rows, Area.class);
                        }

                        // For an update, the first returned area is posted on the default EventBus
                        // as a City-level AreaEvent, and onGetAreaComplete is skipped below.
                        if (mIsUpdate) {
                            AreaEvent event = new AreaEvent(areaList.get(0), AreaType.City);
                            EventBus.getDefault().post(event);
                        }
                    } else if (mReqType == AddrInnerConstants.AddrAdd_DelAddr) {

                    } else if (mReqType == AddrInnerConstants.ADDRADD_LOCA_ID) {
                        String row = jsonObject.getString("regionList");
                        if (!TextUtils.isEmpty(row)) {
                            addrList = JSON.parseArray(row, Area.class);
                        }
                    } else if (mReqType == AddrInnerConstants.AddrAdd_NewGetArea) {
                        String provinceList = jsonObject.getString("provinceList");
                        if (!TextUtils.isEmpty(provinceList)) {
                            areaList = JSON.parseArray(provinceList, Area.class);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The view is held weakly; if it is gone, no callback runs and loading is not dismissed
        // here.
        AddressAddContact.View view = getWeakView().get();
        if (view != null) {
            if (mReqType == AddrInnerConstants.AddrAdd_PostAddr) {
                view.onPostAddrComplete(success, address, response.errorMsg, mPostType);
            } else if (mReqType == AddrInnerConstants.AddrAdd_GetArea) {
                if (!mIsUpdate) {
                    view.onGetAreaComplete(areaList, mAreaType);
                }
            } else if (mReqType == AddrInnerConstants.AddrAdd_DelAddr) {
                view.onDelComplete(success, response.errorMsg);
            } else if (mReqType == AddrInnerConstants.ADDRADD_LOCA_ID) {
                view.onGetIdComplete(addrList, mStreet, mReqType);
            } else if (mReqType == AddrInnerConstants.AddrAdd_NewGetArea) {
                view.onGetAllAreaComplete(areaList, mReqType);
            }
            // Every request type, failed ones included, ends with onToastShow before loading is
            // hidden.
            view.onToastShow(success, response.errorMsg);
            dismissLoading();
        }
    }


    @Override
    public void onDestroy() {
        // Only the most recently built request is cancelled and recycled, since sendReq replaces
        // mAddrAddNet each time.
        if (mAddrAddNet != null) {
            mAddrAddNet.cancelRequest();
            mAddrAddNet.recycle();
        }
        super.onDestroy();
    }

}

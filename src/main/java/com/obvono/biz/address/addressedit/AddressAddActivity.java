/*
 * Add-or-edit screen for an address record (consignee, mobile, region, detail text and default
 * flag): it fills the form from an Address in the intent, lets the user choose province, city and
 * district, validates the input and hands the result to its presenter. Regions can be chosen with
 * a three-wheel options picker fed by onGetAllAreaComplete, or one level at a time through
 * AreaEvent messages on the default EventBus handled by onVoteEvent. Three Area fields hold the
 * current choice and are shared by the picker, the event handler, onGetIdComplete, saved state and
 * submission. Presenter callbacks report save and delete results; these toast, set result code 1,
 * post an AddressEvent when a source type was given, and finish.
 */
package com.obvono.biz.address.addressedit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.address.R;
import com.obvono.biz.address.addressarea.SelectAreaFragment;
import com.obvono.biz.address.common.constants.AddrInnerConstants;
import com.obvono.biz.address.common.entity.Address;
import com.obvono.biz.address.common.entity.Area;
import com.obvono.biz.address.common.entity.AreaEvent;
import com.obvono.biz.address.common.entity.AreaType;
import com.obvono.biz.resource.config.GlobConfig;
import com.obvono.biz.resource.event.AddressEvent;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.resource.widget.navbar.ZZNavBarView;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.InputMethodUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.ToastUtils;
import com.obvono.lib.widget.dialog.ZZAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddressAddActivity extends ZZBaseActivity<AddressAddContact.Presenter> implements AddressAddContact.View,
        View.OnClickListener {

    /**
     * The three input rows below get view ids 0, 1 and 2 from setUniqueId, replacing the ids they
     * had in the layout.
     */
    protected AddrInputLayout mNameInputLayout;
    protected AddrInputLayout mPhoneInputLayout;
    protected AddrInputLayout mProvinceInputLayout;
    protected TextView mmDelTv;
    protected LinearLayout mAddrDescLayout;
    protected TextView mAddrDescTitleTv;
    protected EditText mAddrDescContentEt;
    protected CheckBox mIsDefLayout;
    protected TextView bizAddressAddSubmitTv;
    private Context mContext;
    private Address mAddress;

    /**
     * Click handler for the region row. It checks the layout id it was built with, not v.getId(),
     * so it still matches after setUniqueId has replaced the row's id with 2.
     */
    class AreaChildClickListener implements View.OnClickListener {

        private int resId;

        public AreaChildClickListener(int resId) {
            super();
            this.resId = resId;
        }

        @Override
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            hideKeyboard();
            if (resId == R.id.biz_address_add_addr_province_input_Layout) {
                // Only the name and phone rows are searched for focus; the keyboard is hidden from
                // whichever of them holds it.
                final EditText focusEt = findFocusView(new AddrInputLayout[]{mNameInputLayout, mPhoneInputLayout});
                if (focusEt != null) {
                    InputMethodUtils.hideKeyboard(focusEt);
                }
                // Once a full area tree has been loaded, later clicks reuse it and reopen the
                // picker without a new presenter request.
                if (CollectionsUtil.isNotEmpty(mProvincereaList)) {
                    onGetAllAreaComplete(mProvincereaList, AddrInnerConstants.AddrAdd_NewGetArea);
                } else {
                    getPresenter().getAllAreaList(AddrInnerConstants.AddrAdd_NewGetArea);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Region ids checked in onVoteEvent; only the keys are read, the names are never used.
     */
    private HashMap<Integer, String> specialCitys = new HashMap<>();
    /**
     * Set from the last city AreaEvent: true when that city has no children.
     */
    private boolean isNullArea;

    /**
     * Mode read from the intent and compared with AddrAdd_UpdateAddr and AddrAdd_AddAddr; it is
     * also passed as the last argument of onPostAddress.
     */
    private int mPostType;
    /**
     * 0 when the intent has no source type, in which case postAddNewAddress posts nothing.
     */
    private int mFromType;
    private long mFromUuid;

    @Override
    protected AddressAddContact.Presenter createPresenter() {
        return new AddressAddPresenter();
    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView view) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the application context used for toasts is already
        // set for any code the base onCreate runs.
        mContext = getApplicationContext();
        super.onCreate(savedInstanceState);
        // Registration is what lets onVoteEvent receive AreaEvent; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.biz_address_activity_address_add);
        mNameInputLayout = findViewById(R.id.biz_address_add_person_name_input_Layout);
        mPhoneInputLayout = findViewById(R.id.biz_address_add_person_phone_input_Layout);
        mProvinceInputLayout = findViewById(R.id.biz_address_add_addr_province_input_Layout);
        // Must run after the three findViewById calls above, because it overwrites the ids of the
        // views they return.
        setUniqueId();
        bizAddressAddSubmitTv = (TextView) findViewById(R.id.biz_address_add_submit_btn);
        mIsDefLayout = (CheckBox) findViewById(R.id.biz_address_add_addr_is_def_Layout);

        mPhoneInputLayout.setInputType(InputType.TYPE_CLASS_PHONE);
        bizAddressAddSubmitTv.setOnClickListener(this);
        mProvinceInputLayout.setEditClickable(null);
        mProvinceInputLayout.setOnClickListener(this);
        // The row gets two listeners: the activity's onClick finds id 2, which matches neither of
        // its branches, so only the keyboard is hidden there; this child listener is the one that
        // opens the picker.
        mProvinceInputLayout.setOnChildClickListener(new AreaChildClickListener(R.id.biz_address_add_addr_province_input_Layout));

        mmDelTv = (TextView) findViewById(R.id.biz_address_add_addr_del_tv);
        mmDelTv.setOnClickListener(this);
        mAddrDescTitleTv = (TextView) findViewById(R.id.biz_address_add_addr_addr_desc_title_tv);
        mAddrDescContentEt = (EditText) findViewById(R.id.biz_address_add_addr_addr_desc_content_et);
        mAddrDescLayout = (LinearLayout) findViewById(R.id.biz_address_add_addr_addr_desc_layout);
    }

    /**
     * Gives the three rows ids 0, 1 and 2 in array order.
     */
    private void setUniqueId() {
        AddrInputLayout[] inputs = new AddrInputLayout[]{
                mNameInputLayout,
                mPhoneInputLayout,
                mProvinceInputLayout
        };
        for (int i = 0; i < inputs.length; i++) {
            inputs[i].setId(i);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Default empty record; getData replaces it when the intent carries an address.
        mAddress = new Address();
        // The steps run in order: getData sets mPostType, which setNavBarTitle reads, and
        // initLocationDialog builds the picker that onGetAllAreaComplete later fills and shows.
        getData();
        setNavBarTitle();
        initSpcialCity();
        initLocationDialog();
    }

    private void setNavBarTitle() {
        // AddrAdd_UpdateAddr is the edit mode and gets a delete action in the nav bar;
        // AddrAdd_AddAddr is add. With no intent, mPostType stays 0 and neither title branch runs.
        if (mPostType == AddrInnerConstants.AddrAdd_UpdateAddr) {
            navBarView.title(R.string.biz_address_my_address_update_title);
            navBarView.initViewWithType((byte) 5).rightText(R.string.biz_address_add_addr_del)
                    .setBottomDividerShowStatus(false)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Only a click on the right-hand text view of the nav bar opens the
                            // delete confirmation.
                            if (ZZNavBarView.isRightTextViewClick(v.getId())) {
                                delAddress();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
        } else if (mPostType == AddrInnerConstants.AddrAdd_AddAddr) {
            navBarView.initViewWithType((byte) 2);
            navBarView.title(R.string.biz_address_my_address_add_title);
        }
        navBarView.setBottomDividerShowStatus(false);
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to 0 for the mode, source id and source type.
            mPostType = intent.getIntExtra("biz_address_add", 0);
            // 获取地址的来源ID
            mFromUuid = intent.getLongExtra("common_activity_id", 0);
            // 获取地址的来源Type
            mFromType = intent.getIntExtra("biz_address_from_type_int", 0);
            Address address = intent.getParcelableExtra("biz_address_item");

            // The three Areas are rebuilt from the address ids and names, so the picker can
            // preselect them and a submit without changes sends the same ids back.
            if (address != null) {
                mAddress = address;
                mProvinceArea = new Area(mAddress.province, mAddress.provinceName);
                mCityArea = new Area(mAddress.city, mAddress.cityName);
                mAreaArea = new Area(mAddress.district, mAddress.districtName);
                // Writes into the views, so initView must already have run.
                setData(address);
            } else {
                // Without an address the screen is always in add mode, whatever mode the intent
                // asked for.
                mPostType = AddrInnerConstants.AddrAdd_AddAddr;
            }
        }
    }

    private void setData(Address address) {
        mNameInputLayout.setContent(address.consignee);
        if (!TextUtils.isEmpty(address.consignee)) {
            // Puts the cursor after the last character of the name.
            mNameInputLayout.setSelection(address.consignee.length());
        }
        mPhoneInputLayout.setContent(address.mobile);
        mProvinceInputLayout.setContent(address.provinceName + " " + address.cityName + " " + address.districtName);
        mAddrDescContentEt.setText(address.address);
        mIsDefLayout.setChecked(address.isDefault);
    }

    private Area mProvinceArea;
    private Area mCityArea;
    private Area mAreaArea;
    /**
     * 地区选择
     */
    @Subscribe
    public void onVoteEvent(AreaEvent areaEvent) {
        Area area = areaEvent.mArea;
        if (area == null) return;
        int type = areaEvent.mAreaType;
        if (type == AreaType.Province) {
            setArea(mProvinceInputLayout, area);
            mProvinceArea = area;
        } else if (type == AreaType.City) {
            mCityArea = area;
            isNullArea = area.hasChildren ? false : true;
        } else if (type == AreaType.Area) {
            mAreaArea = area;
        }
        // Checked for any level. When the chosen area's regionId is a key of specialCitys, the
        // presenter is asked again for areas with AreaType.City and the AddrAdd_GetArea tag.
        if (specialCitys.containsKey(area.regionId)) {
            getPresenter().getAreaList(area.regionId, AreaType.City, AddrInnerConstants.AddrAdd_GetArea, true);
        }
    }

    @Override
    public void onPostAddrComplete(boolean isSucess, Address address, String message, int tag) {
        if (isSucess) {
            // Chooses the add or modify message by comparing the tag with AddrAdd_AddAddr; any
            // other tag counts as modify.
            if (tag == AddrInnerConstants.AddrAdd_AddAddr) {
                ToastUtils.showToast(this, R.string.biz_address_add_success, true);
            } else {
                ToastUtils.showToast(this, R.string.biz_address_modify_success, true);
            }
            setResult(1, null);
            // The event goes out before finish, and the has-address flag is set after it; finish
            // does not stop the method, so that line still runs.
            postAddNewAddress(address, false);
            finish();
            // 设置有地址标记
            GlobConfig.setHasAddress(true);
        } else {
            // A server message takes priority; the built-in add or modify failure text is used
            // only when it is empty or null.
            if(TextUtils.isEmpty(message)){
                if (tag == AddrInnerConstants.AddrAdd_AddAddr) {
                    message = getString(R.string.biz_address_add_fail);
                } else {
                    message = getString(R.string.biz_address_modify_fail);
                }
            }
            ToastUtils.showToast(mContext, message, false);
        }
    }

    /**
     * Posts an AddressEvent that carries mFromUuid, the address id, display strings, consignee,
     * mobile and the delete flag. Nothing is posted when mFromType is 0 or addr is null.
     */
    private void postAddNewAddress(Address addr, boolean isDel) {
        if (mFromType == 0) return;
        if (addr != null) {
            // Called before getNameShow and getAddressShow read the record.
            addr.initFields();
            AddressEvent addrEvent = new AddressEvent(mFromUuid,
                    addr.addressId,
                    addr.getNameShow(),
                    addr.getAddressShow());
            addrEvent.isDelete = isDel;
            addrEvent.consignee = addr.consignee;
            addrEvent.mobile = addr.mobile;
            EventBus.getDefault().post(addrEvent);
            if (LogUtils.DEBUG) {
                LogUtils.d("Send AddressEvent");
            }
        }
    }

    @Override
    public void onGetAreaComplete(List<Area> areaList, int tag) {
        if (areaList != null && !areaList.isEmpty()) {
            Area coveredArea = null;
            if (tag == AreaType.Area) {
                coveredArea = mAreaArea;
            } else if (tag == AreaType.Province) {
                coveredArea = mProvinceArea;
            } else if (tag == AreaType.City) {
                coveredArea = mCityArea;
            }
            // The raw cast needs the list to be an ArrayList at run time.
            SelectAreaFragment.newInstance((ArrayList) areaList, tag, coveredArea).showDialog(getSupportFragmentManager());
        }
    }

    private void initSpcialCity() {
        specialCitys.put(2, "北京");
        specialCitys.put(25, "上海");
        specialCitys.put(27, "天津");
        specialCitys.put(32, "重庆");
        specialCitys.put(33, "香港");
        specialCitys.put(34, "澳门");
        specialCitys.put(35, "台湾");
    }

    @Override
    public void onDelComplete(boolean isSucess, String message) {
        // The server message is toasted whether deletion worked or not; the flag is passed as the
        // success style.
        if (!TextUtils.isEmpty(message)) ToastUtils.showToast(mContext, message, isSucess);
        if (isSucess) {
            Intent data = new Intent();
            // Tells the caller that the record was deleted rather than saved; a save sets the same
            // result code with no data.
            data.putExtra("isDelete", true);
            setResult(1, data);
            // mAddress still holds the deleted record's id, so listeners get the id of the removed
            // address with isDelete true.
            postAddNewAddress(mAddress, true);
            finish();

            // 若是删完所有地址则设置为无地址
            if (GlobConfig.getAddressCount() <= 1) {
                GlobConfig.setHasAddress(false);
            }
        }
    }

    @Override
    public void onToastShow(boolean isSucess, String message) {
        if (!TextUtils.isEmpty(message))
            ToastUtils.showToast(mContext, message, isSucess);
    }


    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {
        // Each saved value replaces a field only when it is non-null, so values set by getData
        // survive a missing key.
        Address address = savedInstanceState.getParcelable("addr");
        if (address != null) mAddress = address;
        Area provinceArea = savedInstanceState.getParcelable("mProvinceArea");
        if (provinceArea != null) mProvinceArea = provinceArea;
        Area cityArea = savedInstanceState.getParcelable("mCityArea");
        if (cityArea != null) mCityArea = cityArea;
        Area areaArea = savedInstanceState.getParcelable("mAreaArea");
        if (areaArea != null) mAreaArea = areaArea;
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {
        // Null Areas are saved as null and then skipped on restore.
        outState.putParcelable("addr", mAddress);
        outState.putParcelable("mProvinceArea", mProvinceArea);
        outState.putParcelable("mCityArea", mCityArea);
        outState.putParcelable("mAreaArea", mAreaArea);
    }

    /**
     * Asks the user to enable location and, on confirm, opens the system Settings screen in a new
     * task.
     */
    private void showOpenLocatDialog() {
        // Strings come through ProxyFactory's context, not the activity.
        Context appContext = ProxyFactory.getContext();
        ZZAlertDialog dialog = ZZAlertDialog.newInstance(
                ResUtils.getString(appContext, R.string.biz_address_addr_locat_failed_title),
                ResUtils.getString(appContext, R.string.biz_address_addr_locat_failed_info),
                ResUtils.getString(appContext, R.string.biz_address_addr_locat_failed_to_open),
                ResUtils.getString(appContext, R.string.biz_address_addr_locat_failed_cancel), new ZZAlertDialog.Callback() {
                    @Override
                    public void onAlertDialogButtonClick(String buttonText, int action, Object object) {
                        switch (action) {
                            case ZZAlertDialog.BUTTON_CONFIRM:
                                try {
                                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivityForResult(intent, 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
        // The dialog is not shown once the activity is finishing; the state-loss-tolerant show is
        // used for the same reason.
        if (!isFinishing()) {
            dialog.showAllowingStateLoss(getSupportFragmentManager(), AddressAddActivity.class.getSimpleName());
        }
        LogUtils.e("定位失败请去设置里开启定位");
    }

    @Override
    public void onGetIdComplete(List<Area> areaList, String addrDesc, int tag) {
        if (CollectionsUtil.isNotEmpty(areaList)) {
            Area area = null;
            String province = null;
            String city = null;
            String district = null;
            area = CollectionsUtil.getItem(areaList, 0);
            if (area != null) {
                mProvinceArea = area;
                province = area.regionName;
            }
            area = CollectionsUtil.getItem(areaList, 1);
            if (area != null) {
                mCityArea = area;
                city = area.regionName;
            }
            area = CollectionsUtil.getItem(areaList, 2);
            if (area != null) {
                mAreaArea = area;
                district = area.regionName;
            }
            if (mProvinceInputLayout != null) {
                // The row text is rebuilt from the names found, joined with single spaces.
                mProvinceInputLayout.setContent(province + " " + city + " " + district);
            }
            // The detail text is replaced only when a non-empty description came back.
            if (mAddrDescContentEt != null && !TextUtils.isEmpty(addrDesc)) {
                mAddrDescContentEt.setText((addrDesc));
            }
        }
    }

    /**
     * Returns the content EditText of the first row that has focus, skipping null rows or rows
     * with no content view; null when none is focused.
     */
    private EditText findFocusView(AddrInputLayout[] inputLayouts) {
        for (AddrInputLayout inputLayout : inputLayouts) {
            if (inputLayout != null
                    && inputLayout.mContentTv != null
                    && inputLayout.mContentTv.isFocused()) {
                return inputLayout.mContentTv;
            }
        }
        return null;
    }

    /**
     * Picker data set by onGetAllAreaComplete: provinces, then cities per province, then districts
     * per city, each outer list indexed by province position.
     */
    private List<Area> mProvincereaList;
    private List<List<Area>> mCityAreaList;
    private List<List<List<Area>>> mAreaAreaList;

    /**
     * Built once in initLocationDialog and reused for every load of the area tree.
     */
    private OptionsPickerView<Area> mLocationOPickerView;

    private void initLocationDialog() {
        // Reads the three parallel lists built in onGetAllAreaComplete. An out-of-range index or a
        // missing list is caught and the text is left as it was. The stored Areas are then left
        // as they were too.
        mLocationOPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                try {
                    String province;
                    String city;
                    String district;
                    Area p = mProvincereaList.get(options1);
                    province = p.getPickerViewText();
                    Area c = mCityAreaList.get(options1).get(options2);
                    city = c.getPickerViewText();
                    Area a = mAreaAreaList.get(options1).get(options2).get(options3);
                    district = a.getPickerViewText();
                    mProvinceArea = p;
                    mCityArea = c;
                    mAreaArea = a;
                    mProvinceInputLayout.setContent(province + " " + city + " " + district);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        })
                .setLayoutRes(R.layout.lib_widget_normal_custom_picker_view, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // returnData hands the current wheel positions to the select
                                // listener above, so confirming is the only path that changes the
                                // stored Areas from this picker.
                                mLocationOPickerView.returnData();
                                mLocationOPickerView.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // Cancel just closes the picker; the region row and the stored
                                // Areas stay unchanged.
                                mLocationOPickerView.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                })
                .isCenterLabel(false)
                .setDividerColor(Color.GRAY)
                .build();

    }

    /**
     * Caches the tree for AreaChildClickListener and flattens it into the picker's three levels:
     * cities per province, and districts per city. Provinces or cities without children get an
     * empty entry. Each wheel starts at the index of the stored Area with the same regionId, or 0 when
     * none matches. For example, a stored province found at position 3 opens the first wheel at 3.
     * The tag is not used.
     */
    @Override
    public void onGetAllAreaComplete(List<Area> areaList, int tag) {
        // The same list object is kept, so the next click on the region row reuses it.
        mProvincereaList = areaList;
        // Both nested lists are rebuilt from scratch on every load.
        mCityAreaList = new ArrayList<>();
        mAreaAreaList = new ArrayList<>();
        // Each wheel opens at 0 unless a stored Area matches below.
        int provinceIndex = 0;
        int cityIndex = 0;
        int areaIndex = 0;
        if (CollectionsUtil.isNotEmpty(areaList)) {
            for (int i = 0, count = areaList.size(); i < count; i++) {
                Area area = areaList.get(i);
                if (area != null) {
                    // Matched by regionId, not by object, so Areas built from the intent or
                    // restored state are found too.
                    if (mProvinceArea != null && area.regionId == mProvinceArea.regionId){
                        provinceIndex = i;
                        LogUtils.d("provinceIndex: " + provinceIndex);
                    }
                    List<Area> children = area.children;
                    if (CollectionsUtil.isNotEmpty(children)) {
                        // The province's own children list becomes the city wheel for that
                        // province.
                        mCityAreaList.add(children);
                        List<List<Area>> areaChildren = new ArrayList<>();
                        if (CollectionsUtil.isNotEmpty(children)) {
                            for (int j = 0, areaCount = children.size(); j < areaCount; j++) {
                                Area a = children.get(j);
                                if (a != null) {
                                    // cityIndex is a position inside one province's list; if
                                    // several provinces hold a match, the last one scanned wins.
                                    // The same applies to areaIndex.
                                    if(mCityArea != null && a.regionId == mCityArea.regionId){
                                        cityIndex = j;
                                        LogUtils.d("areaIndex: " + areaIndex);
                                    }
                                    List<Area> lastArea = a.children;
                                    if (CollectionsUtil.isNotEmpty(lastArea)) {
                                        areaChildren.add(lastArea);
                                        for(int k = 0,level2Count = lastArea.size();k<level2Count;k++){
                                            a = lastArea.get(k);
                                            if(a != null && mAreaArea != null && a.regionId == mAreaArea.regionId){
                                                areaIndex = k;
                                                LogUtils.d("children is null: " + CollectionsUtil.isNotEmpty(a.children));
                                                LogUtils.d("areaIndex: " + areaIndex);
                                            }
                                        }
                                    } else {
                                        // A city with no districts still takes a slot, so district
                                        // lists stay lined up with city positions.
                                        areaChildren.add(new ArrayList<Area>());
                                    }
                                }
                            }
                            mAreaAreaList.add(areaChildren);
                        }
                    } else {
                        // A province with no cities still gets a slot in both nested lists.
                        mCityAreaList.add(new ArrayList<Area>());
                        mAreaAreaList.add(new ArrayList<List<Area>>());
                    }
                }
            }
        }
        // The three indices are set before the data and before show, so the picker opens on the
        // matched wheel positions.
        mLocationOPickerView.setSelectOptions(provinceIndex, cityIndex, areaIndex);
        // With an empty or null tree the picker is not filled or shown.
        if (CollectionsUtil.isNotEmpty(areaList) && mLocationOPickerView != null) {
            mLocationOPickerView.setPicker(areaList, mCityAreaList, mAreaAreaList);
            mLocationOPickerView.show();
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // The keyboard is hidden on every click handled here, before the id is checked.
        hideKeyboard();
        if (id == R.id.biz_address_add_submit_btn) {
            checkInputIsNull();
        } else if (id == R.id.biz_address_add_addr_del_tv) {
            delAddress();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Asks for confirmation; only the confirm button calls the presenter's delete with the current
     * address id, and the result comes back through onDelComplete.
     */
    private void delAddress() {
        ZZAlertDialog dialog = ZZAlertDialog.newInstance(getString(R.string.biz_address_prompt),
                getString(R.string.biz_address_toast_add_addr_del),
                getString(R.string.biz_address_confirm),
                getString(R.string.biz_address_cancel), new ZZAlertDialog.Callback() {
                    @Override
                    public void onAlertDialogButtonClick(String buttonText, int action, Object object) {
                        switch (action) {
                            case ZZAlertDialog.BUTTON_CONFIRM:
                                getPresenter().onDelAddress(mAddress.addressId, AddrInnerConstants.AddrAdd_DelAddr, AddrInnerConstants.AddrAdd_UpdateAddr);
                                break;
                        }
                    }
                });
        if (!isFinishing()) {
            dialog.showAllowingStateLoss(getSupportFragmentManager(), AddressAddActivity.class.getSimpleName());
        }
    }

    /**
     * Checks name, phone, region and detail in that order and stops at the first failure with a
     * toast. Fields that already passed are written into mAddress, so a later failure leaves those
     * values set on it.
     */
    private void checkInputIsNull() {
        String consignee = mNameInputLayout.getContent();
        // The row titles are read to build the empty-field messages; the phone and region titles
        // are fetched but not kept.
        String name = mNameInputLayout.getTitle();
        String mobile = mPhoneInputLayout.getContent();
        mPhoneInputLayout.getTitle();
        String locatContent = mProvinceInputLayout.getContent();
        mProvinceInputLayout.getTitle();
        String details = mAddrDescContentEt.getText().toString();
        String detailsTitle = mAddrDescTitleTv.getText().toString();
        boolean isDefault = mIsDefLayout.isChecked();

        if (checkInputIsNull(consignee, name)) return;
        mAddress.consignee = consignee;
        // A phone that fails TextUtils.isPhone gets its own error toast, whether it is empty or
        // malformed.
        if (!TextUtils.isPhone(mobile)) {
            ToastUtils.showToast(this, R.string.biz_address_phone_error, false);
            return;
        }
        mAddress.mobile = mobile;
        // The region is checked by the row text, not by the stored Areas.
        if (checkInputIsNullAndTip(locatContent, getResources().getString(R.string.biz_address_add_addr_location_error_tip)))
            return;

        // Ids are copied only from non-null Areas, so in edit mode ids from the intent stay when
        // nothing was picked.
        if (mProvinceArea != null) mAddress.province = mProvinceArea.regionId;
        if (mCityArea != null) mAddress.city = mCityArea.regionId;
        if (mAreaArea != null) mAddress.district = mAreaArea.regionId;

        if (checkInputIsNull(details, detailsTitle)) return;
        mAddress.address = details;
        // Zip code is always sent as an empty string.
        mAddress.zipcode = "";
        mAddress.isDefault = isDefault;

        // The presenter reports back through onPostAddrComplete, which picks its toast by
        // comparing its tag with AddrAdd_AddAddr.
        getPresenter().onPostAddress(mAddress, AddrInnerConstants.AddrAdd_PostAddr, mPostType);
    }

    /**
     * Returns true and toasts a prompt built from the field's title when content is empty or null;
     * callers then stop validating.
     */
    private boolean checkInputIsNull(String content, String name) {
        if (TextUtils.isEmpty(content)) {
            content = addMsgPreffix(name);
            ToastUtils.showToast(mContext, content, false);
            return true;
        }
        return false;
    }

    /**
     * Like the check above but toasts a fixed tip instead of a prompt built from a title.
     */
    private boolean checkInputIsNullAndTip(String content, String tip) {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(mContext, tip, false);
            return true;
        }
        return false;
    }

    /**
     * Prefixes the title with the prompt text and removes every ASCII colon; a title "收货人:" gives
     * "请输入收货人". A full-width colon is not removed.
     */
    private String addMsgPreffix(String name) {
        String content = StringUtils.append("请输入", name);
        if (content.contains(":")) {
            content = content.replace(":", "");
        }
        return content;
    }

    /**
     * Shows only the region name, and does nothing when either argument is null.
     */
    private void setArea(AddrInputLayout inputLayout, Area area) {
        if (inputLayout != null && area != null) {
            inputLayout.setContent(area.regionName);
        }
    }
}

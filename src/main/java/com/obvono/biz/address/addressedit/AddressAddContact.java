/*
 * Pairs the address-edit presenter's requests with the view callbacks that receive their results:
 * child areas by parent id, the full region list, region ids looked up by name, and saving or
 * deleting an address. Several callbacks carry back the request or post type given to the request,
 * so the view can tell the results apart.
 */
package com.obvono.biz.address.addressedit;

import com.obvono.biz.address.common.entity.Address;
import com.obvono.biz.address.common.entity.Area;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

import java.util.List;

public interface AddressAddContact {
    public interface Presenter extends ZZMvpPresenter<AddressAddContact.View> {
        void getAreaList(int areaId, int areaType, int reqType, boolean isUpdate);

        void getAllAreaList(int reqType);

        void getAddrId(String province, String city, String district, String street, int reqType);

        void onPostAddress(Address address, int reqType, int postType);

        void onDelAddress(String address, int reqType, int postType);
    }

    public interface View extends ZZBaseMvpView {
        void onGetAreaComplete(List<Area> list, int areaType);

        void onGetAllAreaComplete(List<Area> list, int reqType);

        void onGetIdComplete(List<Area> addrId, String street, int reqType);

        void onPostAddrComplete(boolean success, Address address, String errorMsg, int postType);

        void onDelComplete(boolean success, String errorMsg);

        void onToastShow(boolean success, String errorMsg);
    }
}

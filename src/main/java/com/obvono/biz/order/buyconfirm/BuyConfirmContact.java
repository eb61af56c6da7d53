/*
 * MVP contract for the buy-confirm screen. The presenter fetches item or suite data and reforms
 * raw server text into BuyConfirmWrapper lists. The view renders either such a list from the API
 * or a single cart entry. A separate fragment pair lets a fragment presenter reform data and push
 * changed wrapper lists to a fragment view.
 */
package com.obvono.biz.order.buyconfirm;

import com.obvono.biz.resource.buyconfirm.entity.BuyConfirmWrapper;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

import java.util.List;

public interface BuyConfirmContact {
    interface View extends ZZBaseMvpView {
        void renderViewWithDataFromCart(BuyConfirmWrapper confirmItemEntity);

        void renderViewWithDataFromApi(List<BuyConfirmWrapper> list,String itemNeedSelectSuiteId);
    }

    interface FragmentView {
        void onDataChanged(List<BuyConfirmWrapper> wrappers);
    }

    interface Presenter extends ZZMvpPresenter<View> {
        void requestConfirmItemData(String itemId, String subrefId,String itemNeedSelectSuiteId);

        void requestConfirmSuiteData(String suiteId);

        void updateViewWithServerData(String rawString, BuyConfirmPresenter.BuyConfirmRequestType type, String itemId, String suiteId, String itemBuySkuId,String itemNeedSelectSuiteId);
    }

    interface FragmentPresenter {
        void reformFragmentData();
    }
}

/*
 * Contract between the payment-complete screen and its presenter: the screen requests
 * recommendations for an order, and the presenter returns grid rows plus a first-order flag.
 */
package com.obvono.biz.show.paycompete;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

import java.util.List;

public class PayCompleteContact {
    public interface View extends ZZBaseMvpView {
        void onRecommendComplete(boolean isFirst, List<PayCompleteWrapper> wrapper);
    }

    public interface Presenter extends ZZMvpPresenter<PayCompleteContact.View> {
        void getOrderRecommend(String orderSn, double price, boolean isGiftCard);
    }
}

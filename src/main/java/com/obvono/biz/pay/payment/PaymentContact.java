/*
 * Declares the contract between the payment screen and its presenter. The view receives outcomes,
 * errors, the QR-code fallback and Huabei installment data. The presenter takes the PayInfo,
 * starts payment, gets activity results and queries installments.
 */
package com.obvono.biz.pay.payment;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.obvono.biz.pay.common.entity.HuabeiInfo;
import com.obvono.biz.pay.common.entity.PayInfo;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

import java.util.List;

public class PaymentContact {

    interface View extends ZZBaseMvpView {
        void gotoFinalPage(boolean isSuccess, String errorMsg);

        void noticeErrorMsg(String errorMsg);

        /**
         * Called instead of the normal flow to open QR-code payment.
         */
        void gotoQRCodePayFragment();

        void handleHuabeiInfo(List<HuabeiInfo> infos, String huabeiTint);

        FragmentActivity getActivity();
    }

    interface Presenter extends ZZMvpPresenter<View> {
        void setPayInfo(PayInfo mPayInfo);

        /**
         * Expects setPayInfo to have been called first. The activity passes the PayInfo during
         * initData.
         */
        void startPay();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void queryHuabeiInfo();
    }
}

/*
 * Declares the MVP contract for the QR code payment dialog: the presenter is asked for a code of a
 * given pixel size and drives the view through loading, bitmap delivery and closing with the
 * result.
 */
package com.obvono.biz.pay.qrcode;

import android.graphics.Bitmap;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;

public class QRCodePayContact {


    interface Presenter extends ZZMvpPresenter<QRCodePayContact.View> {


        /**
         * The fragment passes the image view's laid-out width as size.
         */
        void createQRCode(int size);
    }

    interface View {
        void showLoading();

        void dismissLoading();

        void dismissDialog(boolean paySuccess);

        void onCreateQRCodeCompleted(Bitmap bitmap);
    }
}

/*
 * Encodes a string into a square black QR bitmap on a given background colour, off the calling
 * path. It reports the result to a delegate held weakly. If the delegate has been collected when
 * the result arrives, no callback is made.
 */
package com.obvono.android.lib_share.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.google.zxing.EncodeHintType;
import com.obvono.lib.task.PriorityAsyncTask;

import java.lang.ref.WeakReference;

/**
 * ・描述：创建二维码
 */
public class CreateQRCodeTask extends PriorityAsyncTask<Void, Void, Bitmap> {
    private int QRCodeWith;
    private String codeUrl;
    private int bgColorInt;
    /**
     * Held weakly so a pending task does not keep its owner alive.
     */
    private WeakReference<ZZQRCodeEncoderDelegate> delegate;

    public CreateQRCodeTask(int width, String codeUrl, int bgColorInt, ZZQRCodeEncoderDelegate delegate) {
        this.QRCodeWith = width;
        this.codeUrl = codeUrl;
        this.delegate = new WeakReference<>(delegate);
        this.bgColorInt = bgColorInt;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        // Zero margin is written into the encoder's shared static hint map, so it also applies to
        // other encodes that use that map.
        QRCodeEncoder.HINTS.put(EncodeHintType.MARGIN, 0);
        return QRCodeEncoder.syncEncodeQRCode(
                codeUrl,//二维码内容
                QRCodeWith, //二维码宽度
                Color.BLACK, //二维码颜色
                bgColorInt, //二维码背景颜色
                null);//二维码中间显示的logo
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        ZZQRCodeEncoderDelegate delegate = this.delegate.get();
        if (delegate != null) {
            // A null or recycled bitmap is reported as a failure, not passed on.
            if (bitmap != null && !bitmap.isRecycled()) {
                delegate.onEncodeQRCodeSuccess(bitmap);
            } else {
                delegate.onEncodeQRCodeFailure();
            }
        }
    }

    public interface ZZQRCodeEncoderDelegate {

        void onEncodeQRCodeSuccess(Bitmap bmp);

        public void onEncodeQRCodeFailure();

    }

}

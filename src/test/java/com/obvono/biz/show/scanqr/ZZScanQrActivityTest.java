/*
 * Follows the QR scanner from its dispatcher route to the page it opens. The test grants the
 * camera permission and starts ZZScanQrActivity from the dispatcher's intent. It then feeds the
 * activity's ZXingView a made-up preview frame that encodes a WAP URL. After polling the main
 * looper, it expects a ZZWapActivity started with that URL and the scanner finishing. frame()
 * draws the code as a bare luminance plane with one byte per pixel.
 */
package com.obvono.biz.show.scanqr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.show.R;
import com.obvono.biz.wap.webview.ZZWapActivity;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The scanner opened from the home header reads a QR code of the shop's site and opens it as a WAP page. */
@RunWith(RobolectricTestRunner.class)
public class ZZScanQrActivityTest {

    @Test
    public void scannedShopLinkOpensTheWapPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the activity is built, so the activity's setup already
        // runs with it held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ZZUIBusDispatcher.gotoScanQrActivity(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ZZScanQrActivity.class.getName(), intent.getComponent().getClassName());
        // setup() drives the scanner through create, start and resume, so its camera view exists
        // before the frame arrives.
        ZZScanQrActivity scan = Robolectric.buildActivity(ZZScanQrActivity.class, intent).setup().get();

        String url = BaseAPI.getWapUrl("/event/spring");
        ZXingView camera = scan.findViewById(R.id.biz_show_scan_qr_zxing_view);
        // The width and height passed must match the buffer, which holds size × size bytes, here
        // 300 × 300 = 90000.
        camera.onPreviewFrame(frame(url, 300), 300, 300);
        // the frame is decoded off the main thread; its result opens the page
        AccountTestSupport.await(() -> {
            // Each poll advances the main looper by 100 ms so the posted decode result can run;
            // peekNextStartedActivity leaves the intent queued for the read that follows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(app).peekNextStartedActivity() != null;
        });

        Intent wap = shadowOf(app).getNextStartedActivity();
        assertEquals(ZZWapActivity.class.getName(), wap.getComponent().getClassName());
        assertEquals(url, wap.getStringExtra("url"));
        // Opening the page also finishes the scanner.
        assertTrue(scan.isFinishing());
    }

    /** A camera frame's luminance plane showing the QR code of the text. */
    private static byte[] frame(String text, int size) throws Exception {
        // BitMatrix.get takes x then y, which is why col comes before row in the loop below.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // The plane is row-major, so pixel (col, row) sits at index row × size + col.
        byte[] y = new byte[size * size];
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                // Set modules become 0 (black) and the rest 255 (white); stored as a Java byte,
                // 255 reads as -1, but its bits are the unsigned luminance 255.
                y[row * size + col] = (byte) (code.get(col, row) ? 0 : 255);
            }
        }
        return y;
    }
}

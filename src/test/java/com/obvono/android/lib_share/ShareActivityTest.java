/*
 * Robolectric tests of the share panel activity. The intent extras carry a wrapper of per-platform
 * content and a share target, and a tap on a platform row starts the share. The outcome is read
 * from the latest toast and from isFinishing. Before each test the core proxy is registered and
 * given the application context, because these tests build the activity without going through the
 * app's start.
 */
package com.obvono.android.lib_share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.obvono.android.lib_share.entity.ShareContent;
import com.obvono.android.lib_share.entity.ShareContentWrapper;

import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.impl.CoreProxyImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The share panel: a WeChat share reaches the platform and its outcome closes the panel. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Before
    public void registerProxy() {
        // as the application's start does (ApplicationInitializer.initInMainProcess)
        ProxyFactory.registerProxy(CoreProxyImpl.class);
        ProxyFactory.getProxy().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void wechatShareWithoutTheClientEndsWithTheErrorAndClosesThePanel() {
        ShareContent wechat = new ShareContent();
        wechat.title = "A sofa";
        wechat.link = "https://m.shop.example/item/1";
        ShareContentWrapper wrapper = new ShareContentWrapper();
        wrapper.wechat = wechat;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra(ShareActivity.EXTRA_SHARE_CONTENT_WRAPPER, wrapper)
                .putExtra(ShareActivity.EXTRA_SHARE_TARGET, 7L);
        // setup() runs the activity through create, start and resume, so the platform rows exist
        // before the tap.
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();

        activity.findViewById(R.id.bizshow_share_detail_wechat_friend_layout).performClick();
        // Runs work posted to the main looper, so the outcome has been handled before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // The test expects the share to fail here and the panel to close with the error message.
        assertEquals(activity.getString(R.string.lib_share_error), toastText());
    }

    @Test
    public void aTapWithNothingToShareOnlySaysSo() {
        // Built with no extras, so the panel has no content to share.
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();

        activity.findViewById(R.id.bizshow_share_detail_wechat_cirlce_layout).performClick();

        // With nothing to share the panel stays open, and the toast is plain text that can be read
        // straight from ShadowToast.
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.lib_share_nodata), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The error toast uses a custom view, so its text is read from that view's text field, whose
     * id comes from the utils library.
     */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast.getView().findViewById(com.obvono.lib.utils.R.id.bottom_toast_text);
        return text.getText().toString();
    }
}

/*
 * Robolectric tests of the feedback screen. Text typed into the comment field updates a length
 * counter. Submit either sends the comment to the backend and closes the screen when the answer
 * comes, or rejects blank text with a toast. Setup registers the core proxy and initialises the
 * network client with the default validator, so the request can be made without the app's own
 * start.
 */
package com.obvono.android.usercenter.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.obvono.android.R;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.impl.CoreProxyImpl;
import com.obvono.lib.sdk.network.validator.ZZNetDefaultValidator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopbackend.ShopBackend;

/** Feedback from the settings: a written comment is sent to the shop and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    static {
        // Starts the backend once when the class loads, before any test.
        ShopBackend.start(0);
    }

    @Before
    public void setUp() {
        // as the application's start does (ApplicationInitializer.initInMainProcess)
        Application app = RuntimeEnvironment.getApplication();
        ProxyFactory.registerProxy(CoreProxyImpl.class);
        ProxyFactory.getProxy().setContext(app);
        // The network client gets the application context and the validator, given by class name.
        ZZNet.Builder.initialize(app, ZZNetDefaultValidator.class.getName());
    }

    @Test
    public void aCommentIsSentAndTheAnswerClosesTheScreen() throws Exception {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.activity_feed_back_comment_et)).setText("The sofa is great");
        // "The sofa is great" has 17 characters, so the counter reads 17 against the limit of 200.
        assertEquals("17 / 200", ((TextView) activity.findViewById(R.id.activity_feed_back_index_tv)).getText().toString());

        activity.findViewById(R.id.activity_feed_back_submit_btn).performClick();
        // The answer comes back on another thread, so the loop sleeps in real time and idles the
        // looper, up to 200 times at 20 ms (about 4 s), stopping as soon as the screen is
        // finishing.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.app_ucenter_feedback_send_ok), toastText());
    }

    @Test
    public void aBlankCommentIsNotSent() {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.activity_feed_back_comment_et)).setText("   ");

        // Text of spaces only counts as blank, so nothing is sent and the screen stays open.
        activity.findViewById(R.id.activity_feed_back_submit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.app_feedback_empty_tip), toastText());
    }

    /**
     * The toast uses a custom view, so its text is read from that view's text field, whose id
     * comes from the utils library.
     */
    private static String toastText() {
        TextView text = ShadowToast.getLatestToast().getView().findViewById(com.obvono.lib.utils.R.id.bottom_toast_text);
        return text.getText().toString();
    }
}

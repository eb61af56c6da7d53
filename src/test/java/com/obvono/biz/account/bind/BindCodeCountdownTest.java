/*
 * Checks that the bind screen's code button counts down once a code is requested. The signed-in
 * rule prepares the app and the seed user, and the screen opens in its e-mail mode. The click
 * sends the code, and the test waits until ShopBackend has recorded a code for the address before
 * it advances the main looper's clock.
 */
package com.obvono.biz.account.bind;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.account.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopbackend.ShopBackend;

/** Once a code is sent, the bind screen's code button counts down (CountTimerView set the text only for a screen that gave it a resend listener). */
@RunWith(RobolectricTestRunner.class)
public class BindCodeCountdownTest {

    @Rule
    public final TestRule signedIn = AccountTestSupport.signedIn();

    @Test
    public void codeButtonCountsDown() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindActivity.class)
                .putExtra("account_type_str", "email").putExtra("account_bind_bool", false);
        BindActivity activity = Robolectric.buildActivity(BindActivity.class, intent).setup().get();
        String mail = "count@shop.cn";
        ((EditText) activity.findViewById(R.id.biz_account_bind_user_et)).setText(mail);
        TextView button = activity.findViewById(R.id.biz_account_bind_code_btn);
        button.performClick();
        // Sending is asynchronous, and lastCode stays null until the backend has handled the
        // request.
        AccountTestSupport.await(() -> ShopBackend.lastCode(mail) != null);
        // Advancing the looper clock by two seconds lets the timer's queued callbacks run before
        // the label is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Formatting the resource with an empty argument leaves only its fixed tail. The check
        // below then needs the text to end with that tail and to be longer than it, so the count
        // must come before the tail.
        String tail = activity.getString(R.string.biz_account_email_count_down_timer, "");
        String text = button.getText().toString();
        assertTrue(text, text.endsWith(tail) && text.length() > tail.length());
    }
}

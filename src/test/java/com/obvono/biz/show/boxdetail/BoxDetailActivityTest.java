package com.obvono.biz.show.boxdetail;

import static com.obvono.biz.account.AccountTestSupport.hasText;
import static com.obvono.biz.account.AccountTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.order.buyconfirm.BuyConfirmActivity;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.show.R;
import com.obvono.biz.show.activity.ApplyActivityFragment;
import com.obvono.biz.show.ShowTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopbackend.ShopBackend;

/** J9: a box opened by its route shows GET /box/{id}; its buy button opens the buy layer, its event button the sign-up. */
@RunWith(RobolectricTestRunner.class)
public class BoxDetailActivityTest {

    static {
        ShopBackend.start(0);
    }

    @Rule
    public final TestRule signedIn = AccountTestSupport.signedIn();

    @Test
    public void boxBuysAndSignsUpForItsEvent() throws Exception {
        ZZUIBusDispatcher.gotoBoxDetail("9004", null);
        BoxDetailActivity box = Robolectric.buildActivity(BoxDetailActivity.class, nextStarted()).setup().get();
        View root = box.getWindow().getDecorView();
        String signUp = box.getString(R.string.biz_show_action_activity1);
        AccountTestSupport.await(() -> hasText(root, "周末手作课") && hasText(root, signUp));
        assertTrue(hasText(root, "周末手作课"));

        // the buy button: the buy layer reads the item that the box page fetched ahead from /box/buy
        box.findViewById(com.obvono.biz.resource.R.id.biz_resource_twoequal_ll_left).performClick();
        Intent buy = nextStarted();
        assertEquals(BuyConfirmActivity.class.getName(), buy.getComponent().getClassName());
        BuyConfirmActivity layer = Robolectric.buildActivity(BuyConfirmActivity.class, buy).setup().get();
        ViewPager pager = layer.findViewById(com.obvono.biz.order.R.id.biz_order_buyconfirm_viewpager);
        AccountTestSupport.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        assertTrue(pager.getAdapter().getCount() > 0);

        // the event button: sign up another phone with the code that /app/event/sendCode sent
        box.findViewById(com.obvono.biz.resource.R.id.biz_resource_twoequal_ll_right).performClick();
        ApplyActivityFragment apply = ShowTestSupport.await(() -> ShowTestSupport.fragment(box.getSupportFragmentManager(), ApplyActivityFragment.class));
        Dialog dialog = apply.getDialog();
        ((EditText) dialog.findViewById(R.id.biz_show_apply_activity_et_phone)).setText("13800000009");
        dialog.findViewById(R.id.biz_show_apply_activity_tv_sendcode).performClick();
        String code = ShowTestSupport.await(() -> ShopBackend.lastCode("13800000009"));
        assertNotNull(code);
        ((EditText) dialog.findViewById(R.id.biz_show_apply_activity_et_code)).setText(code);
        dialog.findViewById(R.id.biz_show_apply_activity_tv_confirm).performClick();
        String signedUp = box.getString(R.string.biz_show_action_activity2);
        AccountTestSupport.await(() -> hasText(root, signedUp));
        assertTrue(hasText(root, signedUp));
        assertTrue(hasText(ShadowToast.getLatestToast().getView(), box.getString(R.string.biz_show_activity_join_success)));
    }
}

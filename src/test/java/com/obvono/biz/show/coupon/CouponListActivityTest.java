package com.obvono.biz.show.coupon;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.show.R;
import com.obvono.biz.show.ShowTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J23: a gift code typed into the coupon list's input row gives its coupon, listed first with its amount. */
@RunWith(RobolectricTestRunner.class)
public class CouponListActivityTest {

    @Rule
    public final TestRule signedIn = AccountTestSupport.signedIn();

    @Test
    public void giftCodeAddsItsCouponWithItsAmount() throws Exception {
        ZZUIBusDispatcher.gotoCoupon();
        CouponListActivity list = Robolectric.buildActivity(CouponListActivity.class, AccountTestSupport.nextStarted()).setup().get();
        EditText code = ShowTestSupport.await(() -> list.findViewById(R.id.biz_show_item_coupon_input_et));
        code.setText("FREE300");
        list.findViewById(R.id.biz_show_item_coupon_input_submit_tv).performClick();

        RecyclerView rows = ShowTestSupport.view(list.getWindow().getDecorView(), RecyclerView.class);
        TextView title = ShowTestSupport.await(() -> {
            RecyclerView.ViewHolder first = rows.findViewHolderForAdapterPosition(1);
            TextView t = first == null ? null : first.itemView.findViewById(R.id.biz_show_item_coupon_title_tv);
            return t != null && "新人免单券".contentEquals(t.getText()) ? t : null;
        });
        // 新人免单券: ¥300 off, on any sum
        assertEquals("300", ((TextView) ((android.view.View) title.getParent()).findViewById(R.id.biz_show_item_coupon_price_tv)).getText().toString());
    }
}

/*
 * Exercises CouponListActivity in two ways. The first test types a gift code and polls the list
 * until the new coupon appears under the input row. The second opens the goods-picker dialog for a
 * two-goods coupon. It then saves the activity state through a real Parcel, builds a fresh
 * activity from the restored bundle and checks that the dialog came back with both goods. Both
 * tests start from the intent the dispatcher queues, so the route call must come before
 * nextStarted.
 */
package com.obvono.biz.show.coupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.show.R;
import com.obvono.biz.show.ShowTestSupport;
import com.obvono.biz.show.coupon.entity.CouponChild;
import com.obvono.biz.show.goodsselect.GoodsSelectFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A gift code typed into the coupon list's input row gives its coupon, listed first with its amount. */
@RunWith(RobolectricTestRunner.class)
public class CouponListActivityTest {

    /**
     * Coupons are per user, so each test runs signed in.
     */
    @Rule
    public final TestRule signedIn = AccountTestSupport.signedIn();

    @Test
    public void giftCodeAddsItsCouponWithItsAmount() throws Exception {
        ZZUIBusDispatcher.gotoCoupon();
        CouponListActivity list = Robolectric.buildActivity(CouponListActivity.class, AccountTestSupport.nextStarted()).setup().get();
        // await polls until the input row has been inflated and returns it.
        EditText code = ShowTestSupport.await(() -> list.findViewById(R.id.biz_show_item_coupon_input_et));
        code.setText("FREE300");
        list.findViewById(R.id.biz_show_item_coupon_input_submit_tv).performClick();

        // Takes the first RecyclerView found under the window's decor view, the coupon list.
        RecyclerView rows = ShowTestSupport.view(list.getWindow().getDecorView(), RecyclerView.class);
        TextView title = ShowTestSupport.await(() -> {
            // Position 1, because row 0 of the list is the code input row.
            RecyclerView.ViewHolder first = rows.findViewHolderForAdapterPosition(1);
            TextView t = first == null ? null : first.itemView.findViewById(R.id.biz_show_item_coupon_title_tv);
            // Returns null until the first coupon row shows the expected title, which keeps await
            // polling.
            return t != null && "新人免单券".contentEquals(t.getText()) ? t : null;
        });
        // 新人免单券: ¥300 off, on any sum
        assertEquals("300", ((TextView) ((android.view.View) title.getParent()).findViewById(R.id.biz_show_item_coupon_price_tv)).getText().toString());
    }

    @Test
    public void goodsPickerOfACouponComesBackAfterTheProcessIsGone() throws Exception {
        ZZUIBusDispatcher.gotoCoupon();
        // The same intent is reused for the recreated activity, as the system would relaunch with
        // it.
        Intent intent = AccountTestSupport.nextStarted();
        ActivityController<CouponListActivity> first = Robolectric.buildActivity(CouponListActivity.class, intent).setup();
        // a coupon for two goods opens the picker of its goods
        CouponChild lamp = new CouponChild();
        lamp.itemId = "300013";
        lamp.title = "折臂台灯";
        CouponChild pillow = new CouponChild();
        pillow.itemId = "300012";
        pillow.title = "羽绒枕";
        // The picker is built from the two coupon goods and shown on the first activity's fragment
        // manager.
        GoodsSelectFragment.Companion.newInstance(new CouponChild[]{lamp, pillow}).showDialog(first.get().getSupportFragmentManager());
        // Runs the pending fragment transaction so the dialog is attached before the state is
        // saved.
        shadowOf(Looper.getMainLooper()).idle();

        // the saved state goes through a Parcel, as the system keeps it while the process is gone
        Bundle saved = new Bundle();
        // Follows the lifecycle order pause, then stop, then save, so the fragment state is
        // written as it would be on a real teardown.
        first.pause().stop().saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        // Rewinds the parcel so readBundle reads from the start of what was written.
        parcel.setDataPosition(0);
        // The activity's class loader is given so app classes stored in the bundle can be
        // unmarshalled.
        Bundle restored = parcel.readBundle(CouponListActivity.class.getClassLoader());
        parcel.recycle();
        // setup(restored) passes the bundle to onCreate, where the fragment manager recreates the
        // dialog.
        CouponListActivity again = Robolectric.buildActivity(CouponListActivity.class, intent).setup(restored).get();

        GoodsSelectFragment picker = ShowTestSupport.fragment(again.getSupportFragmentManager(), GoodsSelectFragment.class);
        RecyclerView goods = picker.getDialog().findViewById(R.id.biz_show_coupon_child_rv);
        // Two goods went in, lamp and pillow, so the restored picker lists two rows.
        assertEquals(2, goods.getAdapter().getItemCount());
    }
}

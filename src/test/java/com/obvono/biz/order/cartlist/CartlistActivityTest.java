/*
 * Drives CartlistActivity under Robolectric against a ShopBackend that the static block starts
 * once for the class. Each test clears or sets up the backend's state, signs in the same account
 * and fills the cart with /cart/add posts, and only then builds the activity. The cart loads
 * asynchronously, so every check on the screen first waits in AccountTestSupport.await. Results
 * are read from views, including the price-detail dialog found by the tag
 * "CartlistCouponDialog_Cart", and from the backend's own /cart/v4load answer through cartRow.
 */
package com.obvono.biz.order.cartlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.order.R;
import com.obvono.biz.order.buyconfirm.BuyConfirmActivity;
import com.obvono.biz.order.common.constant.OrderApi;
import com.obvono.biz.show.ShowTestSupport;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.number.NumberUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import shopbackend.ShopBackend;

/**
 * Unchecking a cart row goes through /cart/changeCheck; the reloaded cart totals only the checked rows, and the
 * total, tapped, shows their detail. While editing, a row's plus button and its SKU choice, tapped on a phone's screen,
 * change its count and SKU.
 */
@RunWith(RobolectricTestRunner.class)
public class CartlistActivityTest {

    static {
        // Runs once, when the class loads and before any test; the tests get a fresh state through
        // reset or setUp rather than a new backend.
        ShopBackend.start(0);
    }

    @Test
    public void uncheckingARowTakesItOutOfTheTotal() throws Exception {
        // Reset comes before logout and sign-in, so the cart starts empty and no session from an
        // earlier test remains.
        ShopBackend.reset();
        ProxyFactory.getAccountManager().logout();
        AccountTestSupport.signIn("13800000001", "pass1234");
        // Adds one each of two lamps. 3000131 alone totals 259 in the last test, so the pair
        // totals 259 + 329 = 588, which is the total the wait below looks for.
        for (String sku : new String[]{"3000131", "3000141"}) {
            // Checking each answer for success makes a failed add fail here, not as a later wait.
            assertTrue(AccountTestSupport.post(OrderApi.getHttpApiUrl("/cart/add"), "sku", sku, "num", "1").contains("\"success\":true"));
        }

        // setup() takes the activity through create, start and resume; the cart is fetched after
        // that, so the views start empty.
        CartlistActivity activity = Robolectric.buildActivity(CartlistActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CartlistActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.lib_widget_refresh_rcv);
        TextView total = activity.findViewById(R.id.biz_order_cartlist_bottom_nowprice_tv);
        // Waits for both the rows and the 588 total, since the list can fill before the totals
        // arrive.
        AccountTestSupport.await(() -> list.getAdapter().getItemCount() > 0 && total.getText().toString().contains("588"));
        // Finds the adapter position of the first goods row; rows of other view types, such as a
        // header, can come before it.
        int row = 0;
        while (list.getAdapter().getItemViewType(row) != R.layout.biz_order_item_cartlist_goods) {
            row++;
        }
        // Measuring and laying out the list at 1080 by 4000 pixels creates its child views. With
        // that much height nothing is scrolled, so child index and adapter position match and
        // getChildAt(row) reaches the goods row.
        list.measure(1080, 4000);
        list.layout(0, 0, 1080, 4000);

        // The row's name decides which price should be left once this row is unchecked.
        String name = ((TextView) list.getChildAt(row).findViewById(R.id.biz_order_cartlist_goods_tv_name)).getText().toString();
        // Clicking the row's check box unchecks it; the cart then reloads and the bottom total
        // counts only the row still checked.
        list.getChildAt(row).findViewById(R.id.biz_order_cartlist_goods_iv_cb).performClick();
        // what is left is the other lamp's price
        String left = name.equals("折臂台灯") ? "329" : "259";
        // For example, unchecking the 259 lamp leaves 329.
        AccountTestSupport.await(() -> total.getText().toString().contains(left));

        assertTrue(total.getText().toString(), total.getText().toString().contains(left));

        ShowTestSupport.settle();
        // the total's detail (cartPromotion): original, saved and to pay, in the cart's price dialog, one line under another
        ShowTestSupport.tap(total);
        DialogFragment detail = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CartlistCouponDialog_Cart");
        // The dialog must show the remaining price as NumberUtils formats it with the yuan sign,
        // such as the 329 of the other lamp.
        assertTrue(AccountTestSupport.hasText(detail.getDialog().getWindow().getDecorView(), NumberUtils.getPriceWithYuanSigin(Double.parseDouble(left), true)));
        // Each line's top must equal the bottom of the line above, so the lines are stacked with
        // no gap or overlap.
        ViewGroup lines = detail.getDialog().findViewById(R.id.biz_order_cartlist_coupon_dialog_ll);
        for (int i = 1; i < lines.getChildCount(); i++) {
            assertEquals(lines.getChildAt(i - 1).getBottom(), lines.getChildAt(i).getTop());
        }
    }

    /**
     * The qualifiers give a phone-sized screen, so the taps land on views that have been laid out.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void editingChangesARowsCountAndSku() throws Exception {
        // Leaves the backend to AccountTestSupport.setUp rather than to reset and logout.
        AccountTestSupport.setUp();
        AccountTestSupport.signIn("13800000001", "pass1234");
        AccountTestSupport.post(OrderApi.getHttpApiUrl("/cart/add"), "sku", "3000131", "num", "1");
        CartlistActivity cart = Robolectric.buildActivity(CartlistActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CartlistActivity.class)).setup().get();
        View screen = cart.getWindow().getDecorView();
        // The row has loaded once the product name appears anywhere in the window.
        AccountTestSupport.await(() -> AccountTestSupport.hasText(screen, "折臂台灯"));
        ShowTestSupport.settle();

        // The title bar's right button puts the cart into editing, which shows the plus button and
        // the SKU choice used next.
        ShowTestSupport.tap(cart.findViewById(R.id.biz_resource_tv_right));
        ShowTestSupport.tap(cart.findViewById(R.id.biz_order_cartlist_goods_plus_iv));
        TextView count = cart.findViewById(R.id.biz_order_cartlist_goods_count_tv);
        // getText returns a CharSequence, so contentEquals compares it with "2" without converting
        // it.
        AccountTestSupport.await(() -> "2".contentEquals(count.getText()));
        // Reading the backend's row shows that the new count was saved, not only drawn.
        assertEquals(2, cartRow().getIntValue("amount"));
        ShowTestSupport.settle();

        ShowTestSupport.tap(cart.findViewById(R.id.biz_order_cartlist_goods_sku_tv));
        // Robolectric records started activities instead of launching them, so the test waits for
        // the intent and builds the buy layer from it.
        AccountTestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent open = AccountTestSupport.nextStarted();
        assertEquals(BuyConfirmActivity.class.getName(), open.getComponent().getClassName());
        BuyConfirmActivity layer = Robolectric.buildActivity(BuyConfirmActivity.class, open).setup().get();
        View layerScreen = layer.getWindow().getDecorView();
        AccountTestSupport.await(() -> AccountTestSupport.hasText(layerScreen, "黑色"));
        ShowTestSupport.settle();
        // Picks the colour option in the layer by its text.
        ShowTestSupport.tap(AccountTestSupport.findText(layerScreen, "黑色"));
        ShowTestSupport.settle();
        ShowTestSupport.tap(layer.findViewById(R.id.biz_resource_bottom_action_confirm_ll_center));
        // Confirming sends the change and finishes the layer; the cart is checked only after that.
        AccountTestSupport.await(layer::isFinishing);

        // black, small, still two
        assertEquals("3000133", cartRow().getString("sku"));
        // The SKU changed, but the count of two set before is kept.
        assertEquals(2, cartRow().getIntValue("amount"));
    }

    @Test
    public void theTotalsDetailKeepsItsLinesAfterTheProcessIsKilled() throws Exception {
        ShopBackend.reset();
        ProxyFactory.getAccountManager().logout();
        AccountTestSupport.signIn("13800000001", "pass1234");
        AccountTestSupport.post(OrderApi.getHttpApiUrl("/cart/add"), "sku", "3000131", "num", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartlistActivity.class);
        // The controller is kept because saving the state needs it, not only the activity.
        ActivityController<CartlistActivity> shown = Robolectric.buildActivity(CartlistActivity.class, intent).setup();
        TextView total = shown.get().findViewById(R.id.biz_order_cartlist_bottom_nowprice_tv);
        // With only 3000131 in the cart, the total is 259.
        AccountTestSupport.await(() -> total.getText().toString().contains("259"));
        ShowTestSupport.settle();
        // The detail dialog is opened before saving, so it becomes part of the saved state.
        ShowTestSupport.tap(total);

        // the saved state goes through a Parcel, as when the system has killed the app behind the dialog
        Bundle saved = new Bundle();
        // Writing the bundle into a Parcel and reading it back forces every saved value through
        // parcelling, as a real process death would. The data position is set to 0 before reading.
        // A bundle handed over directly would skip that step.
        shown.saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();
        // A new activity built from the same intent with the restored bundle lets the fragment
        // manager recreate the dialog under its tag.
        CartlistActivity again = Robolectric.buildActivity(CartlistActivity.class, intent).setup(restored).get();
        ShowTestSupport.settle();
        DialogFragment detail = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("CartlistCouponDialog_Cart");
        // The recreated dialog must still show the 259 total.
        assertTrue(AccountTestSupport.hasText(detail.getDialog().getWindow().getDecorView(), NumberUtils.getPriceWithYuanSigin(259, true)));
    }

    /**
     * Returns the first row of the backend's "selling" list; the edit test adds a single SKU, so
     * that row is the lamp being edited.
     */
    private static JSONObject cartRow() throws Exception {
        return JSON.parseObject(AccountTestSupport.post(OrderApi.getHttpApiUrl("/cart/v4load")))
                .getJSONObject("data").getJSONArray("selling").getJSONObject(0);
    }
}

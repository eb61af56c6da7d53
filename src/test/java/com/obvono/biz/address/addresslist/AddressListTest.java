/*
 * Tests the address list screen in Robolectric against the HTTP backend. The signedIn rule signs
 * in around each test. Each test opens the list through the dispatcher and builds the screen from
 * the intent it queued, made visible so its rows are laid out. It then polls until the backend's
 * answer is shown. One test checks the first row and the edit intent its tap starts. The other
 * signs in a fresh number, sees the empty view, creates an address directly on the backend and
 * fakes the add screen's result so the list reloads.
 */
package com.obvono.biz.address.addresslist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.address.R;
import com.obvono.biz.address.common.entity.Address;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The address list shows the user's address from the backend (stand-in) in a row whose tap opens it in the editor; its empty view goes once an address is added. */
@RunWith(RobolectricTestRunner.class)
public class AddressListTest {

    @Rule
    public final TestRule signedIn = AccountTestSupport.signedIn();

    @Test
    public void rowShowsTheAddressAndOpensItForEditing() throws Exception {
        ZZUIBusDispatcher.gotoAddressPage(0, true);
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, AccountTestSupport.nextStarted()).setup().visible().get();
        RecyclerView rv = list.findViewById(R.id.biz_address_list_rv);
        AccountTestSupport.await(() -> AccountTestSupport.hasText(rv, "张三"));

        // Row 0 must be that address and carry the default mark.
        View row = rv.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.biz_address_item_addr_def_mark_tv).getVisibility());
        row.performClick();
        // The tap starts the editor for a result, so it is read from the started-for-result queue.
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        // 3002 is the value AddressFormTest passes to open the editor on an existing address.
        assertEquals(3002, edit.getIntExtra("biz_address_add", 0));
        assertEquals("张三", edit.<Address>getParcelableExtra("biz_address_item").consignee);
    }

    @Test
    public void emptyViewGoesOnceAnAddressIsAdded() throws Exception {
        String phone = "13900000013";
        // A new account has no addresses, so the list starts on its empty view.
        AccountTestSupport.signInNew(phone);
        ZZUIBusDispatcher.gotoAddressPage(0, true);
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, AccountTestSupport.nextStarted()).setup().visible().get();
        View empty = list.findViewById(R.id.biz_address_zzerror_view);
        AccountTestSupport.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // the add screen saves an address and answers 1; the list loads again
        list.findViewById(R.id.biz_address_list_to_add_addr_btn).performClick();
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        // The address is created over HTTP instead of through the add screen, which is never built
        // here; the list only needs the backend to hold it when it reloads.
        AccountTestSupport.post(BaseAPI.getHttpApiUrl("/me/address/create"), "consignee", "赵六", "mobile", phone,
                "province", "1", "city", "101", "district", "10101", "address", "解放路2号", "isDefault", "true");
        // Result code 1 to the add request makes the list load again.
        shadowOf(list).receiveResult(add, 1, null);
        RecyclerView rv = list.findViewById(R.id.biz_address_list_rv);
        AccountTestSupport.await(() -> AccountTestSupport.hasText(rv, "赵六"));
        // The empty view is hidden once the reload shows rows.
        assertEquals(View.GONE, empty.getVisibility());
    }
}

/*
 * Exercises the address add and edit screen in Robolectric against the HTTP backend. Each test
 * starts signed in with a freshly built add screen. submit() clicks the submit button, drains the
 * main looper and reads the text of the latest custom toast, so each validation step can be
 * checked by its message. The first test fills the form one field at a time and expects the next
 * missing-field message until a complete form finishes the screen, then reads the saved list back
 * over HTTP. The other two rebuild the screen in edit mode with an Address extra and check the
 * text the region picker writes into the third row.
 */
package com.obvono.biz.address.addressedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.address.R;
import com.obvono.biz.address.common.entity.Address;
import com.obvono.biz.address.common.entity.Area;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.lib.proxy.ProxyFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/**
 * The new-address form checks name, phone, region and street in this order, says what is
 * missing and sends nothing; a complete form is saved on the backend (stand-in on 127.0.0.1); the
 * editor's region picker opens at the address's region.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressFormTest {

    private AddressAddActivity activity;

    @Before
    public void setUp() throws Exception {
        AccountTestSupport.setUp();
        AccountTestSupport.signIn("13800000001", "pass1234");
        // Built without extras, so it opens as an empty add form; the edit-mode tests replace it
        // with their own.
        activity = Robolectric.buildActivity(AddressAddActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        ProxyFactory.getAccountManager().logout();
    }

    private String submit() {
        // Cleared first so a toast from an earlier step is not taken as this submit's answer; null
        // then means no toast was shown.
        ShadowToast.reset();
        activity.findViewById(R.id.biz_address_add_submit_btn).performClick();
        // Idling the main looper runs anything the click posted, so a toast shown that way is
        // present before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        // The toast uses a custom view, so its text is read from that view's bottom_toast_text.
        return toast == null ? null : ((TextView) toast.getView().findViewById(com.obvono.lib.utils.R.id.bottom_toast_text)).getText().toString();
    }

    private AddrInputLayout input(int index) {
        // initView renumbers the three input rows 0, 1, 2 (name, phone, region); their text fields 1000 up
        return activity.findViewById(index);
    }

    @Test
    public void formSaysWhatIsMissingThenSavesTheAddress() throws Exception {
        // An empty form fails on the first check, the consignee, before anything else.
        assertEquals("请输入收货人", submit());

        input(0).setContent("李四");
        // Five digits, so the phone check fails now that a name is set.
        input(1).setContent("12345");
        assertEquals(activity.getString(R.string.biz_address_phone_error), submit());

        input(1).setContent("13800000003");
        assertEquals(activity.getString(R.string.biz_address_add_addr_location_error_tip), submit());

        // the region is chosen in the picker, fed by the backend's region list
        activity.findViewById(1002).performClick();
        // The picker opens only once the region list arrives from the backend, so await polls for
        // a shown dialog.
        AccountTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Finishing without turning a wheel takes the picker's initial selection and writes it
        // into row 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        assertTrue(input(2).getContent().length() > 0);
        assertEquals("请输入详细地址", submit());
        // A failed validation keeps the screen open.
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.biz_address_add_addr_addr_desc_content_et)).setText("长安街1号");
        activity.findViewById(R.id.biz_address_add_submit_btn).performClick();
        // Saving is a network call, and the screen finishes only after it returns.
        AccountTestSupport.await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // The saved address is checked on the backend itself by posting to the list endpoint.
        String list = AccountTestSupport.post(BaseAPI.getHttpApiUrl("/me/addresses/api2"));
        // The answer is the failure message, so a mismatch shows the whole list.
        assertTrue(list, list.contains("长安街1号") && list.contains("13800000003"));
    }

    @Test
    public void editorsRegionWheelsOpenAtTheAddressRegion() throws Exception {
        Address address = new Address();
        address.consignee = "王五";
        address.province = 2;
        address.city = 201;
        address.district = 20102;
        // 3002 as biz_address_add, together with an address extra, opens the screen on an existing
        // address, as the list does on a row tap.
        activity = Robolectric.buildActivity(AddressAddActivity.class, new Intent()
                .putExtra("biz_address_add", 3002).putExtra("biz_address_item", address)).setup().get();
        // finished without turning a wheel, the picker keeps the address's region
        activity.findViewById(1002).performClick();
        AccountTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        // Province 2, city 201 and district 20102 must resolve to these three names from the
        // backend's region list, joined by spaces.
        assertEquals("上海 上海市 浦东新区", input(2).getContent());
    }

    /**
     * Builds a region node; with no children the list is empty, not null, because Arrays.asList of
     * an empty varargs array gives an empty list.
     */
    private static Area area(int id, String name, Area... children) {
        Area area = new Area(id, name);
        area.children = Arrays.asList(children);
        return area;
    }

    @Test
    public void cityWithoutDistrictsLeavesTheNextCitysDistricts() throws Exception {
        Address address = new Address();
        address.province = 3;
        address.city = 302;
        address.district = 30201;
        // Edit mode again, with a city that is the second child of its province.
        activity = Robolectric.buildActivity(AddressAddActivity.class, new Intent()
                .putExtra("biz_address_add", 3002).putExtra("biz_address_item", address)).setup().get();
        // a region tree whose first city has no districts
        activity.onGetAllAreaComplete(Collections.singletonList(area(3, "广东", area(301, "东莞市"),
                area(302, "广州市", area(30201, "天河区")))), 0);
        // onGetAllAreaComplete is called directly, so the dialog it opens is used at once with no
        // await.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        // The districts shown must be those of city 302, not the empty list of city 301 that comes
        // first.
        assertEquals("广东 广州市 天河区", input(2).getContent());
    }
}

/*
 * Feeds JSON pages to CouponListReformer under different refresh types and checks the rows it
 * returns. A first page (Loading or Refresh) gets a code-input row in front, and an empty first
 * page gets an error row instead of coupons. A Loadmore page gets only its coupons.
 */
package com.obvono.biz.show.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.obvono.biz.show.R;
import com.obvono.biz.show.coupon.entity.Coupon;
import com.obvono.lib.network.entity.ZZRefreshType;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The coupon list rows built from a coupon page. */
@RunWith(RobolectricTestRunner.class)
public class CouponListReformerTest {

    /**
     * Two coupons: c1 with four items, which shows how many previews are kept, and c2 with none.
     */
    private static final String PAGE = "{\"rows\":[{\"id\":\"c1\",\"price\":30,\"expireDesc\":\"2026-12-31\","
            + "\"items\":[{\"headImg\":\"h1\"},{\"headImg\":\"h2\"},{\"headImg\":\"h3\"},{\"headImg\":\"h4\"}]},"
            + "{\"id\":\"c2\",\"price\":5}]}";

    @Test
    public void firstPageStartsWithTheCodeInputAndPreviewsThreeItems() {
        List<Coupon> rows = new CouponListReformer(ZZRefreshType.Loading).reformData(PAGE);

        // 3 rows: the code input row plus the two coupons.
        assertEquals(3, rows.size());
        assertEquals(Coupon.Type.COUPON_CODE, rows.get(0).mCouponType);
        assertEquals(R.layout.biz_show_item_coupon_input, rows.get(0).option.getItemType());
        Coupon first = rows.get(1);
        assertEquals("c1", first.id);
        assertEquals(30, first.price);
        assertEquals(R.layout.biz_show_item_coupon, first.option.getItemType());
        // Only the first three of c1's four head images are kept.
        assertEquals(Arrays.asList("h1", "h2", "h3"), first.itemList);
        assertEquals("c2", rows.get(2).id);
    }

    @Test
    public void emptyFirstPageShowsTheEmptyRowAndAnEmptyNextPageAddsNothing() {
        List<Coupon> first = new CouponListReformer(ZZRefreshType.Refresh).reformData("{\"rows\":[]}");
        // An empty Refresh page gives 2 rows, the input row and the error row.
        assertEquals(2, first.size());
        assertEquals(R.layout.biz_show_item_new_zzerror, first.get(1).option.getItemType());
        assertNotNull(first.get(1).getZZErrorInfo());

        // Loadmore adds no input or error row: an empty page gives 0 rows, and the two-coupon page
        // gives exactly 2.
        assertEquals(0, new CouponListReformer(ZZRefreshType.Loadmore).reformData("{\"rows\":[]}").size());
        assertEquals(2, new CouponListReformer(ZZRefreshType.Loadmore).reformData(PAGE).size());
    }
}

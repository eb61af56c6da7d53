/*
 * Tests GoodsNewActivityReformer on EXP, a fixed item answer, and on variants of it made by string
 * replacement. Each test first calls reformData, then reads values from the same reformer:
 * getOffline, getOgid4shaidan, getOneLevelTagName, parseItem, parseSkuMap and getCommentCount. The
 * assertions depend on those values coming from the answer given to reformData.
 */
package com.obvono.biz.show.newdetail.detailactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obvono.biz.resource.buyconfirm.entity.Sku;
import com.obvono.biz.show.common.entity.Banner;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.newdetail.entity.CommentContainer;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.impl.CoreProxyImpl;

import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The item page built from an /app/item/{id}/exp answer; its comment group. */
@RunWith(RobolectricTestRunner.class)
public class GoodsNewActivityReformerTest {

    /**
     * Item 42 has two skus. Sku 701 costs 199 with stock 3, and sku 702 costs 259 with stock 0.
     * The default sku is 702. The skuMap keys are the sku ids written as strings.
     */
    private static final String EXP = "{\"data\":{\"offline\":1,\"ogid4shaidan\":9,\"loved\":true,\"itemPresellVal\":0,"
            + "\"oneLevelTagName\":\"Home\",\"itemDefaultSkuId\":702,"
            + "\"skuMap\":{\"701\":{\"skuId\":701,\"itemId\":42,\"price\":199,\"stock\":3},"
            + "\"702\":{\"skuId\":702,\"itemId\":42,\"price\":259,\"stock\":0}},"
            + "\"detail\":{\"item\":{\"itemId\":\"42\",\"title\":\"Lamp\",\"slogan\":\"Bright\",\"price\":199}}}}";

    @Before
    public void registerProxy() {
        // as the application's start does (ApplicationInitializer.initInMainProcess)
        ProxyFactory.registerProxy(CoreProxyImpl.class);
        // Setting the context needs the proxy that the line above registered.
        ProxyFactory.getProxy().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void itemAnswerGivesBannerPriceSkuMapAndOfflineFlag() {
        GoodsNewActivityReformer reformer = new GoodsNewActivityReformer(false, null);
        List<GoodsDetailWrapper> rows = reformer.reformData(EXP);

        Banner banner = null;
        // Takes the first row that carries a banner; getBanner returns null on the other rows.
        for (GoodsDetailWrapper row : rows) {
            if (row.getBanner() != null) {
                banner = row.getBanner();
                break;
            }
        }
        assertNotNull(banner);
        assertEquals("Lamp", banner.title);
        // A delta of 0 means the price must equal 199 exactly.
        assertEquals(199, banner.price, 0);
        assertTrue(banner.love);
        assertEquals(1, reformer.getOffline());
        assertEquals(9, reformer.getOgid4shaidan());
        assertEquals("Home", reformer.getOneLevelTagName());
        // buyTargetSkuId follows itemDefaultSkuId (702), even though that sku has no stock.
        assertEquals(702, reformer.parseItem().buyTargetSkuId);

        // parseSkuMap is keyed by string id, so get("702") finds the 259 sku. getSkuFromMapById
        // finds the same sku from the int 702.
        HashMap<String, Sku> skus = reformer.parseSkuMap("42");
        assertEquals(2, skus.size());
        assertEquals(259, skus.get("702").price, 0);
        assertEquals(0, Sku.getSkuFromMapById(skus, 702).stock);
    }

    /** An answer without itemPresellVal (an item with no presell) still gives its banner. */
    @Test
    public void itemAnswerWithoutPresellValueGivesTheBanner() {
        GoodsNewActivityReformer reformer = new GoodsNewActivityReformer(false, null);
        // The removed text includes the pair's trailing comma, so the JSON stays valid.
        List<GoodsDetailWrapper> rows = reformer.reformData(EXP.replace("\"itemPresellVal\":0,", ""));

        assertEquals(R.layout.biz_show_item_big_banner, rows.get(0).option.getItemType());
        assertEquals("Lamp", rows.get(0).getBanner().title);
    }

    /** The answer's talks go to the comment group by kind: share orders (shaidan) and talks, the talks under their input row; an empty kind shows its empty row. */
    @Test
    public void talksAreGroupedByKindUnderTheCommentCountRow() {
        // The inserted text ends with "loved":true, as the replaced text did, so the JSON stays
        // valid. It adds one shaidan talk and one plain talk, and a counter of 1 for each.
        String exp = EXP.replace("\"loved\":true,", "\"loved\":true,\"counter\":{\"chatCount\":1,\"commentsCount\":1},"
                + "\"talks\":[{\"id\":\"1\",\"content\":\"Warm light\",\"shaidan\":true},{\"id\":\"2\",\"content\":\"Is it dimmable?\"}],");
        GoodsNewActivityReformer reformer = new GoodsNewActivityReformer(false, null);
        List<GoodsDetailWrapper> rows = reformer.reformData(exp);

        // The comment count row comes last among the page's rows.
        assertEquals(R.layout.biz_show_item_new_comment_count, rows.get(rows.size() - 1).option.getItemType());
        CommentContainer group = reformer.getCommentCount().getCommentGroup();
        // Talk 1, which has shaidan set to true, goes to shareOrderInfo.
        assertEquals(1, group.shareOrderInfo.size());
        assertEquals("Warm light", group.shareOrderInfo.get(0).getComment().content);
        // commentInfo holds two rows: the input row at index 0, then talk 2 at index 1.
        assertEquals(2, group.commentInfo.size());
        assertEquals(R.layout.biz_show_item_new_comment_order, group.commentInfo.get(0).option.getItemType());
        assertEquals("Is it dimmable?", group.commentInfo.get(1).getComment().content);
        // The answer has no faq entries, so faqInfo holds a single row with the zzerror layout.
        assertEquals(R.layout.biz_show_item_new_zzerror, group.faqInfo.get(0).option.getItemType());
    }
}

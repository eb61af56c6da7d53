/*
 * Feeds fixed /box/buy answers through BuyConfirmReformer and checks the objects the buy layer
 * reads. ITEM_ANSWER and SUITE_ANSWER are built from shared fragments. OPTIONS_501 gives item 501
 * one option group with two values, and SKUS_501 and SKUS_502 map option strings to SKUs. The item
 * test gets its reformer from BuyConfirmFactory once the reformer class is set, while the suite
 * test builds it directly. ITEM_ANSWER is public so BuyConfirmPresenterTest can reuse it.
 */
package com.obvono.biz.order.buyconfirm.reformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obvono.biz.resource.buyconfirm.entity.BuyConfirmWrapper;
import com.obvono.biz.resource.buyconfirm.entity.Item;
import com.obvono.biz.resource.buyconfirm.entity.Sku;
import com.obvono.biz.resource.buyconfirm.entity.SuiteSkuIndex;
import com.obvono.biz.resource.buyconfirm.factory.BuyConfirmFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The /box/buy answer as the buy-confirm screens read it.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyConfirmReformerTest {

    /**
     * Option group 1 with values 11 and 12; the SKU keys below are written as ;group:value; from
     * these ids.
     */
    private static final String OPTIONS_501 = "\"optionNames\":[{\"opNameId\":1,\"name\":\"Colour\"}],"
            + "\"name2values\":{\"1\":[{\"opNameId\":1,\"opValueId\":11,\"value\":\"Red\"},{\"opNameId\":1,\"opValueId\":12,\"value\":\"Blue\"}]}";
    /**
     * Keyed by option string: value 11 maps to SKU 7001, and value 12 to 7002.
     */
    private static final String SKUS_501 = "{\";1:11;\":{\"skuId\":7001,\"itemId\":501,\"options\":\";1:11;\",\"price\":99},"
            + "\";1:12;\":{\"skuId\":7002,\"itemId\":501,\"options\":\";1:12;\",\"price\":109}}";
    /**
     * The shade's only SKU, for group 2 value 21.
     */
    private static final String SKUS_502 = "{\";2:21;\":{\"skuId\":8001,\"itemId\":502,\"options\":\";2:21;\",\"price\":50}}";

    /**
     * itemDefaultSkuId is 7002, the SKU keyed ;1:12;.
     */
    public static final String ITEM_ANSWER = "{\"success\":true,\"data\":{"
            + "\"item\":{\"id\":501,\"itemId\":501,\"title\":\"Lamp\",\"price\":99,\"itemDefaultSkuId\":7002," + OPTIONS_501 + "},"
            + "\"skuMap\":" + SKUS_501 + ",\"headerSkuShowImgs\":[{\"id\":7001,\"img\":\"m1\"},{\"id\":7002,\"img\":\"m2\"}],\"defaultShowImg\":\"m0\"}}";

    /**
     * Suite 31 holds goods 501 and 502; suiteSkuMap nests each goods' sku map under its item id,
     * for 2 + 1 = 3 SKUs in all.
     */
    public static final String SUITE_ANSWER = "{\"success\":true,\"data\":{"
            + "\"suite\":{\"id\":31,\"slogan\":\"Set\",\"suitePrice\":140,\"originPrice\":149,\"items\":["
            + "{\"id\":501,\"itemId\":501,\"title\":\"Lamp\",\"itemDefaultSkuId\":7001,\"suiteindex\":0," + OPTIONS_501 + "},"
            + "{\"id\":502,\"itemId\":502,\"title\":\"Shade\",\"itemDefaultSkuId\":8001,\"suiteindex\":1,"
            + "\"optionNames\":[{\"opNameId\":2,\"name\":\"Size\"}],\"name2values\":{\"2\":[{\"opNameId\":2,\"opValueId\":21,\"value\":\"S\"}]}}]},"
            + "\"suiteSkuMap\":{\"501\":" + SKUS_501 + ",\"502\":" + SKUS_502 + "}}}";

    @Test
    public void itemAnswerGivesTheItemPageWithItsOptionsSkusAndImages() {
        // Set on the factory before newReformer is called, which builds that class.
        BuyConfirmFactory.setRefromerClass(BuyConfirmReformer.class);
        BuyConfirmFactory.BuyConfirmReformerInterface reformer = BuyConfirmFactory.newReformer();

        // Two keys, from SKUS_501.
        Map<String, Sku> skuMap = reformer.reformSkuMap(ITEM_ANSWER);
        assertEquals(2, skuMap.size());
        // Found by skuId, and it must be the map's own object.
        Sku blue = Sku.getSkuFromMapById(skuMap, 7002);
        assertSame(blue, skuMap.get(";1:12;"));

        // blue is passed as the SKU to confirm for item 501, so confirmedSku and skuId follow it.
        List<BuyConfirmWrapper> wrappers = reformer.reformItemRawData(ITEM_ANSWER, "501", blue);
        assertEquals(1, wrappers.size());
        Item item = wrappers.get(0).item;
        assertEquals(501, item.itemId);
        assertEquals(7002, item.buyTargetSkuId);
        assertSame(blue, item.confirmedSku);
        assertEquals(7002, item.skuId);
        assertEquals(1, item.confirmOptionList.size());
        // One group, Colour, with its two values.
        assertEquals(2, item.confirmOptionList.get(0).optionValues.size());
        assertEquals(2, reformer.getHeaderSkuShowImgs().size());
        assertEquals("m0", item.defaultShowImg);
        // An item answer has no suiteSkuMap, so the suite map comes back empty rather than null.
        assertTrue(reformer.reformSuiteSkuMap(ITEM_ANSWER).isEmpty());
    }

    @Test
    public void suiteAnswerGivesTheSuitePageAndEachGoodsSkus() {
        BuyConfirmReformer reformer = new BuyConfirmReformer();

        List<BuyConfirmWrapper> wrappers = reformer.reformSuiteRawData(SUITE_ANSWER, "31");
        assertEquals(1, wrappers.size());
        assertTrue(wrappers.get(0).isSuite());
        List<Item> goodses = wrappers.get(0).suite.suiteGoodses;
        assertEquals(2, goodses.size());
        // Each goods carries the id of the suite it was parsed under.
        assertEquals(31, goodses.get(1).suiteId);
        assertEquals(1, goodses.get(1).confirmOptionList.get(0).optionValues.size());
        // A suite id that does not match the answer's suite gives no pages.
        assertEquals(0, reformer.reformSuiteRawData(SUITE_ANSWER, "32").size());

        HashMap<String, Sku> suiteMap = reformer.reformSuiteSkuMap(SUITE_ANSWER);
        // Three entries, 7001 and 7002 of goods 501 plus 8001 of goods 502, in one flat map.
        assertEquals(3, suiteMap.size());
        // The index is keyed by suite id, with one entry per goods.
        HashMap<String, List<SuiteSkuIndex>> index = reformer.reformSuiteSkuMapIndex(SUITE_ANSWER, suiteMap);
        List<SuiteSkuIndex> goodsIndexes = index.get("31");
        assertEquals(2, goodsIndexes.size());
        // The handlers look a suite goods' skus up by goods id and option string.
        assertEquals(7002, SuiteSkuIndex.getGoodsSkuDict(501, goodsIndexes).get(";1:12;").skuId);
        // Goods 502 has only one SKU.
        assertEquals(1, SuiteSkuIndex.getGoodsSkuDict(502, goodsIndexes).size());
        // Its default is itemDefaultSkuId 8001.
        assertEquals(8001, SuiteSkuIndex.getGoodsDefaultSku(502, goodsIndexes).skuId);
    }
}

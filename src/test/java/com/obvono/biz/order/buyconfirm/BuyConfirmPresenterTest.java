/*
 * Checks BuyConfirmPresenter without an activity. Screen, a recording view, is attached with
 * onTakeView, and the presenter is fed the item answer shared from BuyConfirmReformerTest. The
 * call passes the item id, the SKU to confirm and a suite id. The test then inspects what reached
 * renderViewWithDataFromApi: the SKU must be the page's confirmed sku, the same object as in its
 * sku map, and loading must be dismissed.
 */
package com.obvono.biz.order.buyconfirm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obvono.biz.order.buyconfirm.reformer.BuyConfirmReformerTest;
import com.obvono.biz.resource.buyconfirm.entity.BuyConfirmWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The /box/buy answer reaches the buy layer as pages with their sku maps attached.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyConfirmPresenterTest {

    /**
     * Keeps only what the presenter renders from the API and whether loading was dismissed; the
     * other callbacks do nothing.
     */
    static class Screen implements BuyConfirmContact.View {
        List<BuyConfirmWrapper> pages;
        String suiteToSelect;
        boolean loadingDismissed;

        @Override
        public void renderViewWithDataFromCart(BuyConfirmWrapper confirmItemEntity) {
        }

        @Override
        public void renderViewWithDataFromApi(List<BuyConfirmWrapper> list, String itemNeedSelectSuiteId) {
            pages = list;
            suiteToSelect = itemNeedSelectSuiteId;
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void dismissLoading() {
            loadingDismissed = true;
        }
    }

    @Test
    public void itemAnswerPreselectsTheSkuTheDetailPageChose() {
        Screen screen = new Screen();
        BuyConfirmPresenter presenter = new BuyConfirmPresenter(1L);
        presenter.onTakeView(screen);

        // 501 is the item id and 7002 the SKU in ITEM_ANSWER keyed ;1:12;, while 31 must come back
        // unchanged as the suite to select.
        presenter.updateViewWithServerData(BuyConfirmReformerTest.ITEM_ANSWER, BuyConfirmPresenter.BuyConfirmRequestType.item,
                "501", null, "7002", "31");

        assertEquals(1, screen.pages.size());
        BuyConfirmWrapper page = screen.pages.get(0);
        assertEquals(7002, page.item.confirmedSku.skuId);
        // Same instance, not an equal copy: the confirmed sku is the parsed map's own object.
        assertSame(page.item.confirmedSku, page.skuMap.get(";1:12;"));
        assertEquals("31", screen.suiteToSelect);
        assertTrue(screen.loadingDismissed);
    }
}

/*
 * Checks that PresellDetailContainerReformer turns an /app/presell answer into a Presell and tab
 * counters. Each test builds one answer around its own presell fragment. The coupon, counter,
 * recommendations and item parts of that answer stay fixed. The test then reads the results back
 * through the reformer's getters. The proxy is given the application context before each test,
 * ahead of any reform.
 */
package com.obvono.biz.show.preselldetail.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvono.biz.show.common.entity.Presell;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.impl.CoreProxyImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The presell page's booking data and tab counters from an /app/presell/{id} answer. */
@RunWith(RobolectricTestRunner.class)
public class PresellDetailContainerReformerTest {

    /**
     * Runs before every test, so the proxy and its context are in place before any reformData
     * call.
     */
    @Before
    public void registerProxy() {
        // as the application's start does (ApplicationInitializer.initInMainProcess)
        ProxyFactory.registerProxy(CoreProxyImpl.class);
        ProxyFactory.getProxy().setContext(RuntimeEnvironment.getApplication());
    }

    private static PresellDetailContainerReformer reform(String presell) {
        // The presell fragment is pasted straight in front of "coupon", so it must end with a
        // comma; an empty fragment leaves the answer with no presell key at all.
        String answer = "{\"data\":{" + presell + "\"coupon\":{\"buyPrice\":20,\"price\":100},"
                + "\"counter\":{\"chatsCount\":7},\"itemsByRecommend\":[{\"id\":\"1\"},{\"id\":\"2\"}],"
                + "\"item\":{\"title\":\"Sofa\"}}}";
        PresellDetailContainerReformer reformer = new PresellDetailContainerReformer(null);
        // The getters only return what reformData stored, so the reform has to succeed before the
        // tests read them.
        assertNotNull(reformer.reformData(answer));
        return reformer;
    }

    @Test
    public void runningPresellTakesTheCouponPricesAndCounters() {
        PresellDetailContainerReformer reformer =
                reform("\"presell\":{\"id\":\"p1\",\"end\":false,\"buyedNum\":12,\"price\":999},");

        Presell presell = reformer.getPresell();
        assertNotNull(presell);
        // The coupon prices come from the coupon object (20 and 100), not from the presell's own
        // price of 999; a delta of 0 demands exact values.
        assertEquals(20, presell.getCouponBuyPrice(), 0);
        assertEquals(100, presell.getCouponPrice(), 0);
        assertEquals(12, presell.buyedNum);
        assertTrue(presell.canBuyPresell());
        // talkCount is taken from counter.chatsCount (7), while recommendCount is the length of
        // itemsByRecommend (two entries).
        assertEquals(7, reformer.getPresellCommentCount().talkCount);
        assertEquals(2, reformer.getPresellCommentCount().recommendCount);
    }

    @Test
    public void endedPresellCannotBeBoughtAndNoPresellGivesNone() {
        // With "end" set to true the presell cannot be bought, and with an empty fragment there is
        // no presell to return.
        assertFalse(reform("\"presell\":{\"id\":\"p1\",\"end\":true},").getPresell().canBuyPresell());
        assertNull(reform("").getPresell());
    }
}

/*
 * Tests MainHomeReformer by passing hand-written JSON answers to reformData and checking the
 * MainHomeWrapper rows it returns: their layout item types, their ptag ids and the service data.
 * The first test also reads getMainTabs on the same reformer after reformData, so the tabs come
 * from that same answer. The @Before method runs before each test and registers the core proxy
 * with an application context before any reformer is made.
 */
package com.obvono.biz.show.mainhome.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obvono.biz.show.R;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.impl.CoreProxyImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The home feed's rows are built from the blocks of the /app/home answer. */
@RunWith(RobolectricTestRunner.class)
public class MainHomeReformerTest {

    @Before
    public void registerProxy() {
        // Registration comes first, because the context is set on the proxy instance that getProxy
        // returns. Robolectric makes a new application for each test, so this repeats in every
        // @Before run.
        ProxyFactory.registerProxy(CoreProxyImpl.class);
        ProxyFactory.getProxy().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void buildsOneRowPerKnownBlockAndReadsTheTabs() {
        // The answer has three blocks: a banner with ptagId 7, a service with ptagId 8 and two
        // dataList entries, and a block of an unknown type. It also has two tabs.
        String answer = "{\"data\":{"
                + "\"tabs\":[{\"id\":\"t1\",\"type\":\"index\",\"name\":\"Home\"},{\"id\":\"t2\",\"type\":\"cart\",\"name\":\"Cart\"}],"
                + "\"blocks\":["
                + "{\"id\":1,\"ptagId\":7,\"type\":\"banner\",\"dataList\":[{\"md5\":\"a\",\"width\":750,\"height\":400}]},"
                + "{\"id\":2,\"ptagId\":8,\"type\":\"service\",\"appTitle\":\"Services\","
                + "\"dataList\":[{\"name\":\"Free delivery\"},{\"name\":\"Returns\"}]},"
                + "{\"id\":3,\"type\":\"no-such-block\"}]}}";
        MainHomeReformer reformer = new MainHomeReformer();
        List<MainHomeWrapper> rows = reformer.reformData(answer);

        // Three blocks give two rows, because the no-such-block block yields no row. The rows that
        // remain keep the answer's order: banner, then service.
        assertEquals(2, rows.size());
        assertEquals(R.layout.biz_show_item_home_banner, rows.get(0).getGridOption().getItemType());
        // The numeric ptagId 7 in the answer comes back as the string "7".
        assertEquals("7", rows.get(0).getpTagId());
        MainHomeWrapper service = rows.get(1);
        assertEquals(R.layout.biz_show_item_home_service, service.getGridOption().getItemType());
        assertEquals("Services", service.getHomeService().appTitle);
        // Each of the service's two dataList entries becomes one service child.
        assertEquals(2, service.getHomeService().getServiceChildList().size());
        assertEquals("8", service.getpTagId());
        // Tabs keep the answer's order, so index 1 is the cart tab.
        assertEquals(2, reformer.getMainTabs().size());
        assertEquals("cart", reformer.getMainTabs().get(1).type);
    }

    @Test
    public void discoveryBlockWithoutListKeepsTheOtherRows() {
        String answer = "{\"data\":{\"blocks\":["
                + "{\"id\":1,\"type\":\"discovery\",\"appTitle\":\"Discover\"},"
                + "{\"id\":2,\"type\":\"banner\",\"dataList\":[{\"md5\":\"a\",\"width\":750,\"height\":400}]}]}}";
        List<MainHomeWrapper> rows = new MainHomeReformer().reformData(answer);

        // Both blocks give rows. The discovery block with no dataList still yields its slide-list
        // header row, and the banner after it is kept.
        assertEquals(2, rows.size());
        assertEquals(R.layout.biz_show_item_home_slide_list_header, rows.get(0).getGridOption().getItemType());
        assertEquals(R.layout.biz_show_item_home_banner, rows.get(1).getGridOption().getItemType());
    }

    @Test
    public void answerWithoutDataGivesNothing() {
        // An answer without a data object yields null, not an empty list.
        assertNull(new MainHomeReformer().reformData("{\"success\":true}"));
    }
}

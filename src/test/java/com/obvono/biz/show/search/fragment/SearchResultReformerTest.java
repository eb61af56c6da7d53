/*
 * Checks how SearchResultReformer turns one page of search JSON into two-column grid rows. On page
 * 1, an answer flagged isRecommend starts with a notice row. Boxes alternate between left and
 * right, and an odd count is padded with a blank cell. The constructor's first argument is the
 * page; the second is 0 in both tests.
 */
package com.obvono.biz.show.search.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.show.R;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.impl.CoreProxyImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** One page of /app/search/v1 becomes two-column shelf rows. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultReformerTest {

    /**
     * Three boxes give an odd count, so the last grid row holds one box and needs a blank cell.
     */
    private static final String ANSWER = "{\"isRecommend\":true,\"searchId\":\"s9\",\"boxCovers\":["
            + "{\"name\":\"A\"},{\"name\":\"B\"},{\"name\":\"C\"}]}";

    @Before
    public void registerProxy() {
        ProxyFactory.registerProxy(CoreProxyImpl.class);
        ProxyFactory.getProxy().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstPageOfRecommendationsStartsWithTheNoticeRow() {
        // Page 1 with the isRecommend answer, which is the case that adds the notice row.
        SearchResultReformer reformer = new SearchResultReformer(1, 0);
        List<SearchWrapper> rows = reformer.reformData(ANSWER);

        assertTrue(reformer.isRecommend());
        assertEquals("s9", reformer.getSearchId());
        // notice row, three boxes, one blank cell that fills the last row
        assertEquals(5, rows.size());
        assertEquals(R.layout.biz_show_item_search_recommends_no, rows.get(0).getGridOption().getItemType());
        Box first = rows.get(1).getBox();
        Box second = rows.get(2).getBox();
        // A is left and B is right; C starts the next row on the left, so row 4 is the blank cell
        // beside it.
        assertTrue(first.isLeft);
        assertFalse(second.isLeft);
        assertTrue(rows.get(4).getBox().isBlank);
        // The blank cell uses the ordinary shelf layout rather than a layout of its own.
        assertEquals(R.layout.biz_show_item_shelfgoods, rows.get(4).getGridOption().getItemType());
    }

    @Test
    public void laterPagesHaveNoNoticeRow() {
        // On page 2 the notice row is dropped: three boxes plus one blank make 4 rows, with A
        // first.
        List<SearchWrapper> rows = new SearchResultReformer(2, 0).reformData(ANSWER);
        assertEquals(4, rows.size());
        assertEquals("A", rows.get(0).getBox().name);
    }
}

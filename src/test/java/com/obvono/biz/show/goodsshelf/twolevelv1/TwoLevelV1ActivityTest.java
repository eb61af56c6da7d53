/*
 * Opens a shelf page through the dispatcher on the stub backend and checks two things it shows
 * once loaded. One is the sort button's label, taken from the first sort choice. The other is that
 * the goods of a one-big-image shelf keep a single column. Each test builds the activity from the
 * intent the dispatcher queues.
 */
package com.obvono.biz.show.goodsshelf.twolevelv1;

import static com.obvono.biz.account.AccountTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.show.ShowTestSupport;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.show.R;
import com.obvono.biz.show.goodsshelf.goodslist.GoodsListWrapper;
import com.obvono.biz.show.goodsshelf.twolevelv1.mvp.mvp.TwoLevelV1Activity;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.widget.refresh.ZZSmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopbackend.ShopBackend;

/** A shelf page (/v1/frames/detail/{id}) names its sort button after the first sort choice, the order its goods come in. */
@RunWith(RobolectricTestRunner.class)
public class TwoLevelV1ActivityTest {

    static {
        // Starts the stub backend once per class load on any free port.
        ShopBackend.start(0);
        ShopBackend.reset(); // the catalogue as shipped, whatever tests ran before
    }

    @Test
    public void sortButtonNamesTheFirstChoice() throws Exception {
        // The dispatcher queues the shelf page's intent, which nextStarted then returns.
        ZZUIBusDispatcher.gotoFilterSecondNewActivity(2, 0);
        TwoLevelV1Activity shelf = Robolectric.buildActivity(TwoLevelV1Activity.class, nextStarted()).setup().get();
        TextView sort = shelf.findViewById(R.id.biz_show_activity_twolevel_v1_filter_sort_tv);
        // The label is set only after the frame detail arrives, so the test polls for it first.
        AccountTestSupport.await(() -> "价格从低到高".equals(sort.getText().toString()));
        assertEquals("价格从低到高", sort.getText().toString());
    }

    @Test
    public void oneBigImageShelfListsItsGoodsOnePerRow() throws Exception {
        // the shelf page's imgType 1 (one big image): the goods stay one per row once loaded
        ZZUIBusDispatcher.gotoFilterSecondNewActivity(2, 0);
        TwoLevelV1Activity shelf = Robolectric.buildActivity(TwoLevelV1Activity.class, nextStarted()).setup().get();
        RecyclerView goods = ((ZZSmartRefreshLayout) shelf.findViewById(R.id.biz_show_activity_twolevel_v1_content_rv_Layout)).getRecyclerView();
        // The unchecked cast relies on the adapter holding GoodsListWrapper items.
        ZZBaseAdapter<GoodsListWrapper> entries = (ZZBaseAdapter<GoodsListWrapper>) goods.getAdapter();
        // More than one item is needed because row 1 is inspected below.
        AccountTestSupport.await(() -> entries.getItemCount() > 1);
        // Lets pending work finish, so the row options checked below are the settled ones.
        ShowTestSupport.settle();
        // A maximum of 1 column means each goods row takes the full width.
        assertEquals(1, entries.getItem(1).option.getMaxColumn());
    }
}

package com.obvono.biz.show.mainhome.home;

import static com.obvono.biz.show.ShowTestSupport.await;
import static com.obvono.biz.show.ShowTestSupport.fragment;
import static com.obvono.biz.show.ShowTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obvono.android.main.MainWrapperActivity;
import com.obvono.biz.show.R;
import com.obvono.biz.show.boxdetail.BoxDetailActivity;
import com.obvono.biz.show.newdetail.detailactivity.GoodsNewActivity;
import com.obvono.biz.show.scanqr.ZZScanQrActivity;
import com.obvono.biz.show.search.SearchActivity;
import com.obvono.biz.show.topic.TopicActivity;
import com.obvono.lib.utils.res.ResUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopbackend.ShopBackend;

/**
 * The main screen's home tab shows the blocks of /app/home, whose banner, goods and "more" open their pages, and a shelf's card
 * for all its tag's goods; the header's search button opens the search, its scan button the scanner.
 */
@RunWith(RobolectricTestRunner.class)
public class MainHomeFragmentTest {

    static {
        ShopBackend.start(0);
        ShopBackend.reset(); // the catalogue as shipped, whatever tests ran before
    }

    @Test
    public void homeTabShowsItsBlocksAndTheirLinksOpenTheirScreens() throws Exception {
        MainWrapperActivity main = Robolectric.buildActivity(MainWrapperActivity.class).setup().get();
        MainHomeFragment<?> home = await(() -> fragment(main.getSupportFragmentManager(), MainHomeFragment.class));
        assertNotNull("the index tab of /app/tabList shows the home page", home);
        RecyclerView list = view(home.getView(), RecyclerView.class);
        await(() -> list.getAdapter().getItemCount() > 0 ? list : null);

        // banner, service row, then the box lists and the shows of the catalogue's home blocks
        assertEquals(R.layout.biz_show_item_home_banner, list.getAdapter().getItemViewType(0));
        assertEquals(R.layout.biz_show_item_home_service, list.getAdapter().getItemViewType(1));

        // the banner pages through the block's two banners; the first, a box, opens the box page
        ViewPager banner = view(list.findViewHolderForAdapterPosition(0).itemView, ViewPager.class);
        assertEquals(2, banner.getAdapter().getCount());
        view(banner.getChildAt(0), ImageView.class).performClick();
        Intent box = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BoxDetailActivity.class.getName(), box.getComponent().getClassName());
        assertEquals("9001", box.getStringExtra("box_detail_boxid"));

        // a goods of the "new" block's gallery opens its item page
        list.scrollToPosition(3);
        RecyclerView gallery = view(await(() -> list.findViewHolderForAdapterPosition(3)).itemView, RecyclerView.class);
        await(() -> gallery.findViewHolderForAdapterPosition(0)).itemView.performClick();
        Intent item = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodsNewActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("300001", item.getStringExtra("show_goods_id"));

        // the shows' "more" (blockRightIndicator) shows its name and opens its page
        int more = 0;
        while (more < list.getAdapter().getItemCount() && list.getAdapter().getItemViewType(more) != R.layout.biz_show_item_home_show_more) {
            more++;
        }
        final int moreRow = more;
        list.scrollToPosition(moreRow);
        TextView moreButton = await(() -> list.findViewHolderForAdapterPosition(moreRow)).itemView.findViewById(R.id.biz_show_item_home_more_tv);
        assertEquals("更多晒单", moreButton.getText().toString());
        moreButton.performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // the topic's shows tab: natively where the WAP check takes the stand-in's host for the shop's, else as its web page
        assertTrue(TopicActivity.class.getName().equals(page.getComponent().getClassName())
                || String.valueOf(page.getStringExtra("url")).endsWith("/topic/14_143"));

        // the shelf block's last card, after its three goods, names all the goods of its tag (5 of 桌几)
        int card = list.getAdapter().getItemCount() - 1;
        while (list.getAdapter().getItemViewType(card) != R.layout.biz_show_new_home_shelf_goods) {
            card--;
        }
        final int cardRow = card;
        list.scrollToPosition(cardRow);
        TextView all = await(() -> list.findViewHolderForAdapterPosition(cardRow)).itemView.findViewById(R.id.biz_show_home_shelf_goods_empty_tv);
        assertEquals(Html.fromHtml(ResUtils.format(main, R.string.biz_show_home_shelft_title_new, "5", "桌几")).toString(), all.getText().toString());

        home.getView().findViewById(R.id.biz_resource_iv_close).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        home.getView().findViewById(R.id.biz_resource_iv_back).performClick();
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZZScanQrActivity.class.getName(), next.getComponent().getClassName());
    }
}

package com.obvono.biz.show.newdetail.detailactivity;

import static com.obvono.biz.account.AccountTestSupport.nextStarted;
import static com.obvono.biz.account.AccountTestSupport.hasText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.order.buyconfirm.BuyConfirmActivity;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.show.R;
import com.obvono.biz.show.ShowTestSupport;
import com.obvono.biz.show.common.entity.Banner;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.common.entity.Suite;
import com.obvono.biz.show.common.viewholder.suite.SuiteHeaderItem;
import com.obvono.biz.show.newdetail.comment.NewCommentParentFragment;
import com.obvono.biz.show.newdetail.comment.imgloadmore.CommentImageLoadMoreActivity;
import com.obvono.biz.show.newdetail.detailfragment.GoodsNewFragment;
import com.obvono.lib.utils.date.DateTimeUtils;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.utils.res.ResUtils;

import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import shopbackend.ShopBackend;

/** The item page, opened by its route, shows the item of /app/item/{id}/exp and its share orders, a reply message opens its Reviews tab; its suite row opens the suite page, whose buy button opens the suite's buy layer; a comment posted in its item tab shows there. */
@RunWith(RobolectricTestRunner.class)
public class GoodsNewActivityTest {

    static {
        ShopBackend.start(0);
        ShopBackend.reset(); // the catalogue as shipped, whatever tests ran before
    }

    @Rule
    public final TestRule signedIn = AccountTestSupport.signedIn();

    private GoodsNewActivity page;
    private GoodsNewFragment first;

    private void openItem(String id) throws Exception {
        ZZUIBusDispatcher.gotoGoodsDetail(5, id);
        Intent intent = nextStarted();
        assertEquals(GoodsNewActivity.class.getName(), intent.getComponent().getClassName());
        page = Robolectric.buildActivity(GoodsNewActivity.class, intent).setup().get();
        AccountTestSupport.await(() -> page.mItem != null);
        first = (GoodsNewFragment) ((GoodsNewPagerAdapter) page.mDetailVp.getAdapter()).getItem(0);
    }

    @Test
    public void routeOpensTheItemPageWithTheBackendsItem() throws Exception {
        openItem("300001");

        assertEquals("云朵双人沙发", page.getItemTitle());
        RecyclerView list = first.getView().findViewById(R.id.biz_show_detail_recycler_view);
        assertTrue(list.getAdapter().getItemCount() > 0);

        // the last tab: the item's share orders from /item/talk, with their photos
        page.onTabSelect(4);
        View reviews = ((GoodsNewPagerAdapter) page.mDetailVp.getAdapter()).getItem(4).getView();
        AccountTestSupport.await(() -> hasText(reviews, "很软，颜色正"));
        assertTrue(hasText(reviews, "很软，颜色正"));
    }

    @Test
    public void suiteRowOpensTheSuitePageWithTheItemsSuites() throws Exception {
        openItem("300001");
        List<GoodsDetailWrapper> rows = first.mAdapter.getDataList();
        int suiteRow = -1;
        for (int i = 0; i < rows.size() && suiteRow < 0; i++) {
            if (rows.get(i).getSkuItem() != null && rows.get(i).getSkuItem().styleType == 10003) {
                suiteRow = i;
            }
        }
        RecyclerView list = first.getView().findViewById(R.id.biz_show_detail_recycler_view);
        list.scrollToPosition(suiteRow);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(suiteRow).itemView.performClick();

        Intent intent = nextStarted();
        assertEquals(GoodsSuiteActivity.class.getName(), intent.getComponent().getClassName());
        GoodsSuiteActivity suites = Robolectric.buildActivity(GoodsSuiteActivity.class, intent).setup().get();
        assertEquals("云朵双人沙发", suites.getItemTitle());
        GoodsNewFragment shown = (GoodsNewFragment) suites.getSupportFragmentManager().findFragmentByTag("goods_suite_fragment");
        boolean header = false;
        for (GoodsDetailWrapper row : shown.mAdapter.getDataList()) {
            header |= row.option.getItemType() == R.layout.biz_show_item_suite_header;
        }
        assertTrue(header);

        // the suite's price, and struck through its goods' sum (minSuitePrices [sum, suite price]): 2999 + 799, 300 off
        AccountTestSupport.await(() -> suites.findViewById(R.id.biz_show_suite_header_buy_tv) != null);
        TextView struck = suites.findViewById(R.id.biz_show_suite_header_originprice_tv);
        assertEquals(NumberUtils.getPriceWithYuanSigin(3798, true), struck.getText().toString());
        TextView price = suites.findViewById(R.id.biz_show_suite_header_nowprice_tv);
        assertEquals(NumberUtils.getPriceWithYuanSigin(3498, true), price.getText().toString());
        // the item's buy bar (which acts only on the item page's first tab) and an empty error view do not show on the suite page
        assertFalse(suites.findViewById(R.id.biz_show_detail_buy_bottom_action).isShown());
        assertFalse(suites.findViewById(R.id.biz_show_detail_errorview).isShown());

        // the suite's buy button opens the buy layer for that suite
        ShowTestSupport.tap(suites.findViewById(R.id.biz_show_suite_header_buy_tv));
        Intent buy = nextStarted();
        assertEquals("5001", buy.getStringExtra("suiteId"));
        BuyConfirmActivity layer = Robolectric.buildActivity(BuyConfirmActivity.class, buy).setup().get();
        ViewPager pages = layer.findViewById(com.obvono.biz.order.R.id.biz_order_buyconfirm_viewpager);
        AccountTestSupport.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0);
        assertFalse(layer.isFinishing());
    }

    /** A reply message opens the item on its comment page (switch type 1001), the Reviews tab. */
    @Test
    public void replyMessageOpensTheReviewsTab() throws Exception {
        ZZUIBusDispatcher.gotoGoodsDetail(5, "300001", 1001, 3);
        page = Robolectric.buildActivity(GoodsNewActivity.class, nextStarted()).setup().get();
        AccountTestSupport.await(() -> page.mItem != null);
        assertEquals(4, page.mDetailVp.getCurrentItem());
        assertTrue(((GoodsNewPagerAdapter) page.mDetailVp.getAdapter()).getItem(4) instanceof NewCommentParentFragment);
    }

    /** A reply message's item answered before the pager makes its pages: the Reviews tab shows it once made (it crashed on the count). */
    @Test
    public void replyAnsweredBeforeThePagesAreMadeShowsTheReviews() throws Exception {
        ZZUIBusDispatcher.gotoGoodsDetail(5, "300001", 1001, 3);
        org.robolectric.android.controller.ActivityController<GoodsNewActivity> controller =
                Robolectric.buildActivity(GoodsNewActivity.class, nextStarted()).create();
        page = controller.get();
        AccountTestSupport.await(() -> page.mItem != null);
        controller.start().resume().visible();
        View reviews = ((GoodsNewPagerAdapter) page.mDetailVp.getAdapter()).getItem(4).getView();
        AccountTestSupport.await(() -> hasText(reviews, "很软，颜色正"));
        assertTrue(hasText(reviews, "很软，颜色正"));
        controller.pause().stop().destroy();
    }

    /** A share order's photo on the Reviews tab opens the photo viewer (the list's load-more footer lay over the photo; the viewer's layout lacked the views it looks up). */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void shareOrderPhotoOpensTheViewer() throws Exception {
        openItem("300001");
        page.onTabSelect(4);
        View reviews = ((GoodsNewPagerAdapter) page.mDetailVp.getAdapter()).getItem(4).getView();
        RecyclerView photos = ShowTestSupport.await(() -> {
            RecyclerView rv = reviews.findViewById(R.id.biz_show_comment_text_img_img_recycler_view);
            return rv != null && rv.getChildCount() > 0 ? rv : null;
        });
        ShowTestSupport.settle();
        // the load-more footer keeps below the share order's row, off its photos
        Rect footer = new Rect(), row = new Rect();
        reviews.findViewById(R.id.lib_widget_refresh_view_footer).getGlobalVisibleRect(footer);
        ((View) photos.getParent()).getGlobalVisibleRect(row);
        assertFalse(Rect.intersects(footer, row));
        ShowTestSupport.tap(photos.getChildAt(0));
        Intent intent = nextStarted();
        assertEquals(CommentImageLoadMoreActivity.class.getName(), intent.getComponent().getClassName());
        CommentImageLoadMoreActivity viewer = Robolectric.buildActivity(CommentImageLoadMoreActivity.class, intent).setup().get();
        assertEquals("1 / 1", ((TextView) viewer.findViewById(R.id.lib_multimedia_image_viewer_title_tv)).getText().toString());
    }

    /** The item tab's comment tabs count and list the item's share orders and talks; a comment typed into its talk input is posted and shows in the list. */
    @Test
    public void postedCommentShowsInTheItemsCommentList() throws Exception {
        openItem("300001");
        RecyclerView list = first.getView().findViewById(R.id.biz_show_detail_recycler_view);
        TextView share = row(list, R.layout.biz_show_item_new_comment_count).findViewById(R.id.biz_show_comment_share_radio_btn);
        assertEquals(countLabel(R.string.biz_show_goods_comment_tanning, 1), share.getText().toString());
        assertTrue(hasText(row(list, R.layout.biz_show_item_comment_text_img), "很软，颜色正"));
        TextView talk = row(list, R.layout.biz_show_item_new_comment_count).findViewById(R.id.biz_show_comment_talk_radio_btn);
        assertEquals(countLabel(R.string.biz_show_goods_comment_talk, 1), talk.getText().toString());
        ShowTestSupport.tap(talk);
        assertTrue(hasText(row(list, R.layout.biz_show_item_comment_text), "安装简单"));
        View input = row(list, R.layout.biz_show_item_new_comment_order);
        ((EditText) input.findViewById(R.id.biz_show_comment_order_content_tv)).setText("坐垫很厚实");
        ShowTestSupport.tap(input.findViewById(R.id.biz_show_comment_order_submit_tv));

        View posted = ShowTestSupport.await(() -> {
            View r = row(list, R.layout.biz_show_item_comment_text);
            return r != null && hasText(r, "坐垫很厚实") ? r : null;
        });
        assertTrue(hasText(posted, "坐垫很厚实"));

        // the Reviews tab still opens on its share orders after the item tab's talks were chosen
        page.onTabSelect(4);
        View reviews = ((GoodsNewPagerAdapter) page.mDetailVp.getAdapter()).getItem(4).getView();
        AccountTestSupport.await(() -> hasText(reviews, "很软，颜色正"));
        assertTrue(hasText(reviews, "很软，颜色正"));
    }

    /** The 3D button opens the 3D page of the sku of the banner's shown image (it took the next image's). */
    @Test
    public void threeDButtonOpensTheShownImagesSku() throws Exception {
        openItem("300001");
        RecyclerView list = first.getView().findViewById(R.id.biz_show_detail_recycler_view);
        View banner = row(list, R.layout.biz_show_item_big_banner);
        Banner data = first.mAdapter.getDataList().get(0).getBanner();
        data.itemShow3DUrl = "https://3d.shop.example/view?id=300001"; // the stand-in serves no item with a 3D view, whose button has no image here
        View threeD = banner.findViewById(R.id.biz_show_big_banner_top_3d_img);
        threeD.performClick();
        assertEquals(data.itemShow3DUrl + "&skuid=" + data.mSkuImgList.get(0).id, nextStarted().getStringExtra("url"));

        ((ViewPager) banner.findViewById(R.id.biz_show_big_banner_top_img_vp)).setCurrentItem(2, true); // a swipe to the second image
        ShowTestSupport.settle();
        assertEquals("02", ((TextView) banner.findViewById(R.id.biz_show_big_banner_top_img_index_tv)).getText().toString());
        threeD.performClick();
        assertEquals(data.itemShow3DUrl + "&skuid=" + data.mSkuImgList.get(1).id, nextStarted().getStringExtra("url"));
    }

    /** A suite that ends in five days shows the days left under its prices. */
    @Test
    public void suiteEndingInDaysShowsTheDaysLeft() {
        TextView time = suiteHeader(5 * 86400000L - 3600000L).findViewById(R.id.biz_show_suite_header_time_tv);
        assertEquals("剩余5天", time.getText().toString());
    }

    /** On its last day a suite counts down; at its end the row says so and its buy button greys. */
    @Test
    public void suiteOnItsLastDayCountsDownToItsEnd() throws Exception {
        View row = suiteHeader(1000);
        TextView time = row.findViewById(R.id.biz_show_suite_header_time_tv);
        AccountTestSupport.await(() -> time.getText().toString().startsWith("剩余"));
        assertTrue(time.getText().toString().startsWith("剩余"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AccountTestSupport.await(() -> "已结束".equals(time.getText().toString()));
        assertEquals("已结束", time.getText().toString());
        assertEquals(row.getResources().getColor(R.color.text_color_gray), ((ColorDrawable) row.findViewById(R.id.biz_show_suite_header_buy_tv).getBackground()).getColor());
    }

    /** A suite header row bound to a suite that ends that many ms from now. */
    private View suiteHeader(long endsIn) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View row = LayoutInflater.from(activity).inflate(R.layout.biz_show_item_suite_header, null);
        SuiteHeaderItem item = new SuiteHeaderItem(activity, null);
        item.initView(row);
        Suite suite = new Suite();
        suite.endTime = DateTimeUtils.currentRealTimeMillis() + endsIn;
        item.bindData(new GoodsDetailWrapper(suite), 0);
        return row;
    }

    /** A comment tab's title with its count, as the page writes it. */
    private String countLabel(int tab, int count) {
        return ResUtils.format(page, R.string.empty_view_goods_comment_num, ResUtils.getString(page, tab), "" + count);
    }

    /** The shown row of the item tab's list with that layout, scrolled to. */
    private View row(RecyclerView list, int layout) {
        List<GoodsDetailWrapper> rows = first.mAdapter.getDataList();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).option.getItemType() == layout) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                return holder == null ? null : holder.itemView;
            }
        }
        return null;
    }

    @Test
    public void bottomBarTakesAForegroundColour() throws Exception {
        openItem("300001");
        first.mBottomAction.setForeground(R.color.lib_widget_black_30);
        assertTrue(first.mBottomAction.findViewById(R.id.biz_res_shipping_cart_bottom_action_foreground_view).isShown());
    }
}

package com.obvono.biz.show.boxdetail;

import static com.obvono.biz.account.AccountTestSupport.hasText;
import static com.obvono.biz.account.AccountTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.account.logingroupv2.LoginGroupV2Activity;
import com.obvono.biz.order.buyconfirm.BuyConfirmActivity;
import com.obvono.biz.order.buyconfirm.BuyConfirmPagerAdapter;
import com.obvono.biz.order.buyconfirm.fragment.BuyConfirmFragment;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.widget.action.OneAction;
import com.obvono.biz.show.R;
import com.obvono.biz.show.ShowTestSupport;
import com.obvono.biz.show.activity.ApplyActivityFragment;
import com.obvono.biz.show.goodsselect.GoodsSelectFragment;
import com.obvono.biz.show.preselldetail.confirm.PresellConfirmFragment;
import com.obvono.biz.show.sendcomment.SendCommentFragment;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.sdk.bus.entity.LoginCompletedEndEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopbackend.ShopBackend;

/** A box opened by its route shows GET /box/{id}; its buy button opens the buy layer, its event button the sign-up, a suite's the suite layer, an ended presell's the item picker, its banner's comment button the comment input. */
@RunWith(RobolectricTestRunner.class)
public class BoxDetailActivityTest {

    static {
        ShopBackend.start(0);
    }

    @Rule
    public final TestRule signedIn = AccountTestSupport.signedIn();

    @Test
    public void boxBuysAndSignsUpForItsEvent() throws Exception {
        ZZUIBusDispatcher.gotoBoxDetail("9004", null);
        BoxDetailActivity box = Robolectric.buildActivity(BoxDetailActivity.class, nextStarted()).setup().get();
        View root = box.getWindow().getDecorView();
        String signUp = box.getString(R.string.biz_show_action_activity1);
        AccountTestSupport.await(() -> hasText(root, "周末手作课") && hasText(root, signUp));
        assertTrue(hasText(root, "周末手作课"));

        // the buy button: the buy layer reads the item that the box page fetched ahead from /box/buy
        box.findViewById(com.obvono.biz.resource.R.id.biz_resource_twoequal_ll_left).performClick();
        Intent buy = nextStarted();
        assertEquals(BuyConfirmActivity.class.getName(), buy.getComponent().getClassName());
        BuyConfirmActivity layer = Robolectric.buildActivity(BuyConfirmActivity.class, buy).setup().get();
        ViewPager pager = layer.findViewById(com.obvono.biz.order.R.id.biz_order_buyconfirm_viewpager);
        AccountTestSupport.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        assertEquals("布艺三人沙发", ((BuyConfirmFragment) ((BuyConfirmPagerAdapter) pager.getAdapter()).getItem(0)).getBuyConfirmWrapper().item.title);

        // the event button: sign up another phone with the code that /app/event/sendCode sent
        box.findViewById(com.obvono.biz.resource.R.id.biz_resource_twoequal_ll_right).performClick();
        ApplyActivityFragment apply = ShowTestSupport.await(() -> ShowTestSupport.fragment(box.getSupportFragmentManager(), ApplyActivityFragment.class));
        Dialog dialog = apply.getDialog();
        ((EditText) dialog.findViewById(R.id.biz_show_apply_activity_et_phone)).setText("13800000009");
        ShowTestSupport.tap(dialog.findViewById(R.id.biz_show_apply_activity_tv_sendcode)); // as a finger: the button has its label and width
        String sent = box.getString(R.string.biz_show_activity_sendcode_success); // its toast, before the answer to the sign-up can come
        AccountTestSupport.await(() -> ShadowToast.getLatestToast() != null && hasText(ShadowToast.getLatestToast().getView(), sent));
        String code = ShowTestSupport.await(() -> ShopBackend.lastCode("13800000009"));
        assertNotNull(code);
        ((EditText) dialog.findViewById(R.id.biz_show_apply_activity_et_code)).setText("000000");
        ShowTestSupport.tap(dialog.findViewById(R.id.biz_show_apply_activity_tv_confirm)); // a wrong code: the backend's refusal is told
        AccountTestSupport.await(() -> ShadowToast.getLatestToast() != null && hasText(ShadowToast.getLatestToast().getView(), "验证码错误"));
        assertTrue(hasText(ShadowToast.getLatestToast().getView(), "验证码错误"));
        assertTrue(hasText(root, signUp));
        ((EditText) dialog.findViewById(R.id.biz_show_apply_activity_et_code)).setText(code);
        ShowTestSupport.tap(dialog.findViewById(R.id.biz_show_apply_activity_tv_confirm));
        String signedUp = box.getString(R.string.biz_show_action_activity2);
        AccountTestSupport.await(() -> hasText(root, signedUp));
        assertTrue(hasText(root, signedUp));
        assertTrue(hasText(ShadowToast.getLatestToast().getView(), box.getString(R.string.biz_show_activity_join_success)));

        // opened again, the box tells from the backend that this user has signed up
        ZZUIBusDispatcher.gotoBoxDetail("9004", null);
        BoxDetailActivity again = Robolectric.buildActivity(BoxDetailActivity.class, nextStarted()).setup().get();
        AccountTestSupport.await(() -> hasText(again.getWindow().getDecorView(), signedUp));
        again.findViewById(com.obvono.biz.resource.R.id.biz_resource_twoequal_ll_right).performClick();
        assertTrue(hasText(ShadowToast.getLatestToast().getView(), box.getString(R.string.biz_show_boxdetail_activity_applyed)));
        assertNull(ShowTestSupport.fragment(again.getSupportFragmentManager(), ApplyActivityFragment.class));
    }

    /** The sign-up sheet, recreated with its page (rotation), still tells that page of its sign-up. */
    @Test
    public void recreatedSignUpStillMarksThePage() throws Exception {
        ZZUIBusDispatcher.gotoBoxDetail("9004", null);
        ActivityController<BoxDetailActivity> page = Robolectric.buildActivity(BoxDetailActivity.class, nextStarted()).setup();
        String signUp = page.get().getString(R.string.biz_show_action_activity1);
        AccountTestSupport.await(() -> hasText(page.get().getWindow().getDecorView(), signUp));
        page.get().findViewById(com.obvono.biz.resource.R.id.biz_resource_twoequal_ll_right).performClick();
        ShowTestSupport.await(() -> ShowTestSupport.fragment(page.get().getSupportFragmentManager(), ApplyActivityFragment.class));

        page.recreate();
        BoxDetailActivity box = page.get();
        // the recreated page asks for its box again; its answer, taken before the sign-up, would otherwise come after it
        AccountTestSupport.await(() -> hasText(box.getWindow().getDecorView(), signUp));
        ApplyActivityFragment apply = ShowTestSupport.await(() -> ShowTestSupport.fragment(box.getSupportFragmentManager(), ApplyActivityFragment.class));
        Dialog dialog = ShowTestSupport.await(apply::getDialog);
        ((EditText) dialog.findViewById(R.id.biz_show_apply_activity_et_name)).setText("李四");
        ShowTestSupport.tap(dialog.findViewById(R.id.biz_show_apply_activity_tv_confirm)); // the account's own phone: no code
        String signedUp = box.getString(R.string.biz_show_action_activity2);
        AccountTestSupport.await(() -> hasText(box.getWindow().getDecorView(), signedUp));
        assertTrue(hasText(box.getWindow().getDecorView(), signedUp));
    }

    /** Only the last row keeps the room of the load-more footer below it, not the full-width row before it. */
    @Test
    public void onlyTheLastRowKeepsTheFooterRoom() throws Exception {
        ZZUIBusDispatcher.gotoBoxDetail("9003", null);
        BoxDetailActivity box = Robolectric.buildActivity(BoxDetailActivity.class, nextStarted()).setup().get();
        AccountTestSupport.await(() -> hasText(box.getWindow().getDecorView(), "家的餐桌"));
        RecyclerView list = box.findViewById(com.obvono.lib.widget.R.id.lib_widget_refresh_rcv);
        int count = list.getAdapter().getItemCount();
        list.scrollToPosition(count - 1);
        ShowTestSupport.settle();
        View last = list.findViewHolderForAdapterPosition(count - 1).itemView;
        View beforeLast = list.findViewHolderForAdapterPosition(count - 2).itemView;
        assertTrue(list.getLayoutManager().getBottomDecorationHeight(last) > 0);
        assertEquals(0, list.getLayoutManager().getBottomDecorationHeight(beforeLast));
    }

    /** A suite's button (buyType 26) opens the buy layer on the suite that the box page fetched ahead. */
    @Test
    public void suiteButtonOpensTheSuiteLayer() throws Exception {
        ZZUIBusDispatcher.gotoBoxDetail("9001", null);
        BoxDetailActivity box = Robolectric.buildActivity(BoxDetailActivity.class, nextStarted()).setup().get();
        AccountTestSupport.await(() -> hasText(box.getWindow().getDecorView(), "小户型客厅"));
        ShowTestSupport.view(box.getWindow().getDecorView(), OneAction.class).performClick();
        BuyConfirmActivity layer = Robolectric.buildActivity(BuyConfirmActivity.class, nextStarted()).setup().get();
        ViewPager pager = layer.findViewById(com.obvono.biz.order.R.id.biz_order_buyconfirm_viewpager);
        AccountTestSupport.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        assertTrue(((BuyConfirmFragment) ((BuyConfirmPagerAdapter) pager.getAdapter()).getItem(0)).getBuyConfirmWrapper().isSuite());
    }

    /** Signed out, the event button asks for a sign-in first; the sign-up opens once it succeeds. */
    @Test
    public void eventSignUpWaitsForSignIn() throws Exception {
        ProxyFactory.getAccountManager().logout();
        ZZUIBusDispatcher.gotoBoxDetail("9004", null);
        BoxDetailActivity box = Robolectric.buildActivity(BoxDetailActivity.class, nextStarted()).setup().get();
        String signUp = box.getString(R.string.biz_show_action_activity1);
        AccountTestSupport.await(() -> hasText(box.getWindow().getDecorView(), signUp));
        box.findViewById(com.obvono.biz.resource.R.id.biz_resource_twoequal_ll_right).performClick();
        assertEquals(LoginGroupV2Activity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(ShowTestSupport.fragment(box.getSupportFragmentManager(), ApplyActivityFragment.class));

        AccountTestSupport.signIn("13800000001", "pass1234");
        EventBus.getDefault().post(new LoginCompletedEndEvent(true)); // as the sign-in screen ends
        assertNotNull(ShowTestSupport.await(() -> ShowTestSupport.fragment(box.getSupportFragmentManager(), ApplyActivityFragment.class)));
    }

    /** An ended presell's button lists its items (GoodsSelectFragment); a tapped one opens that item's page. */
    @Test
    public void endedPresellButtonListsItsItemsToOpen() throws Exception {
        ZZUIBusDispatcher.gotoBoxDetail("9005", null);
        BoxDetailActivity box = Robolectric.buildActivity(BoxDetailActivity.class, nextStarted()).setup().get();
        View root = box.getWindow().getDecorView();
        String canBuy = box.getString(R.string.biz_show_presell_status_canbuy);
        AccountTestSupport.await(() -> hasText(root, canBuy));

        ShowTestSupport.view(root, OneAction.class).performClick();
        GoodsSelectFragment select = ShowTestSupport.await(() -> ShowTestSupport.fragment(box.getSupportFragmentManager(), GoodsSelectFragment.class));
        RecyclerView rv = select.getDialog().findViewById(R.id.biz_show_coupon_child_rv);
        AccountTestSupport.await(() -> rv.getChildCount() == 2);
        View second = rv.getChildAt(1);
        TextView name = second.findViewById(R.id.biz_show_item_coupon_child_price_name_tv);
        assertTrue(name.getText().toString().endsWith(" / 岩板茶几"));
        ShowTestSupport.tap(second);
        Intent item = nextStarted();
        assertEquals("300007", item.getStringExtra("show_goods_id"));
    }

    /** An open presell's button opens its confirm; the confirm's pay button, checked with /app/presell/{id}/paystatus, opens the payment. */
    @Test
    public void openPresellCanBePaid() throws Exception {
        ZZUIBusDispatcher.gotoBoxDetail("9003", null);
        BoxDetailActivity box = Robolectric.buildActivity(BoxDetailActivity.class, nextStarted()).setup().get();
        AccountTestSupport.await(() -> hasText(box.getWindow().getDecorView(), "家的餐桌"));
        ShowTestSupport.view(box.getWindow().getDecorView(), OneAction.class).performClick();
        PresellConfirmFragment confirm = ShowTestSupport.await(() -> ShowTestSupport.fragment(box.getSupportFragmentManager(), PresellConfirmFragment.class));
        confirm.getDialog().findViewById(R.id.biz_show_presell_coupon_submit_btn).performClick();
        Intent pay = ShowTestSupport.await(AccountTestSupport::nextStarted);
        assertEquals("7001", pay.getStringExtra("presellId"));
    }

    /** The banner's comment button, tapped, opens the comment input under the box. */
    @Test
    public void bannerCommentButtonOpensTheCommentInput() throws Exception {
        ZZUIBusDispatcher.gotoBoxDetail("9001", null);
        BoxDetailActivity box = Robolectric.buildActivity(BoxDetailActivity.class, nextStarted()).setup().get();
        // the buttons like, service, comments (share has none)
        View comment = ShowTestSupport.await(() -> box.findViewById(R.id.biz_show_new_banner_tv_img3));
        AccountTestSupport.await(() -> comment.isShown() && comment.getWidth() > 0);
        ShowTestSupport.tap(comment);
        assertNotNull(ShowTestSupport.await(() -> ShowTestSupport.fragment(box.getSupportFragmentManager(), SendCommentFragment.class)));
    }
}

package com.obvono.biz.order.ordercomment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.order.R;
import com.obvono.biz.order.common.constant.OrderApi;
import com.obvono.biz.order.ordercomment.dialog.ZZOrderCommentDialog;
import com.obvono.biz.resource.ordercomment.OrderCommentViewHelper;
import com.obvono.biz.show.ShowTestSupport;
import com.obvono.lib.multimedia.photopicker.PhotoPickerActivity;
import com.obvono.lib.multimedia.photopicker.entity.Photo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

/**
 * A received goods is shared from its comment page by taps on a phone's screen: its text, a photo from the picker
 * (uploaded), and "publish"; my share orders (/show/app/me) then hold it with the photo. A share short of the page's rule
 * (30 characters, two photos) is published past the page's ask and earns nothing (the stand-in paid it all the same); an edit
 * (修改晒单) that meets the rule earns the goods' coupon, once for a goods bought in two pieces (it was paid twice), leaving
 * nothing for a featured share (the rest read -40 when the page lacked commitPrice).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class OrderCommentActivityTest {

    @Rule
    public final TestRule signedIn = AccountTestSupport.signedIn();

    @Test
    public void aShortShareEarnsNothingUntilAnEditMeetsTheRule() throws Exception {
        // the second done order's bed sheets, two pieces, not shared yet (the first done order's bed is)
        JSONObject received = JSON.parseObject(AccountTestSupport.post(OrderApi.getHttpApiUrl("/app/order/idDesc/300")))
                .getJSONObject("data").getJSONArray("rows").getJSONObject(1);
        String sn = received.getString("orderSn");
        String ogid = received.getJSONArray("goodses").getJSONObject(0).getJSONArray("children").getJSONObject(0).getString("recId");
        int earned = earned();

        // as the order list's 去晒单 opens it: a text short of 30 characters and one photo
        OrderCommentActivity share = open(sn, ogid, 101);
        EditText text = share.findViewById(R.id.biz_order_ordercomment_content_et);
        ShowTestSupport.tap(text);
        text.setText("纯棉很软，洗了两次也没起球。");
        pickPhoto(share, "sheets.png", Color.BLUE);
        ShowTestSupport.tap(share.findViewById(R.id.biz_order_ordercomment_confirm_tv));
        ZZOrderCommentDialog ask = ShowTestSupport.await(() -> ShowTestSupport.fragment(share.getSupportFragmentManager(), ZZOrderCommentDialog.class));
        ShowTestSupport.tap(ask.getDialog().findViewById(R.id.biz_order_ordercomment_dialog_cancel_btn));
        AccountTestSupport.await(share::isFinishing);
        assertTrue(AccountTestSupport.hasText(ShadowToast.getLatestToast().getView(), share.getString(R.string.biz_order_ordercomment_succ)));
        assertEquals(earned, earned());
        JSONObject shown = JSON.parseObject(AccountTestSupport.post(OrderApi.getHttpApiUrl("/show/app/me"))).getJSONArray("shows").getJSONObject(0);
        assertEquals("纯棉很软，洗了两次也没起球。", shown.getString("userComment"));
        assertTrue(shown.toJSONString(), shown.getString("cover") != null && !shown.getString("cover").isEmpty());

        // 修改晒单: 30 characters and a second photo earn 5% of 2 × ¥399 once, with no ask
        OrderCommentActivity edit = open(sn, ogid, 103);
        AccountTestSupport.await(() -> !edit.<EditText>findViewById(R.id.biz_order_ordercomment_content_et).getText().toString().isEmpty());
        edit.<EditText>findViewById(R.id.biz_order_ordercomment_content_et).setText("纯棉很软，洗了两次也没起球，颜色和图片一样，铺在床上平整不起皱。");
        pickPhoto(edit, "sheets2.png", Color.GREEN);
        ShowTestSupport.tap(edit.findViewById(R.id.biz_order_ordercomment_confirm_tv));
        ZZOrderCommentDialog done = ShowTestSupport.await(() -> ShowTestSupport.fragment(edit.getSupportFragmentManager(), ZZOrderCommentDialog.class));
        TextView featured = done.getDialog().findViewById(R.id.biz_order_orderComment_share_succ_dialog_featured_tv);
        assertEquals(edit.getString(R.string.biz_order_ordercomment_get_featured_coupon, "0"), featured.getText().toString());
        assertEquals(earned + 40, earned());
    }

    private static int earned() throws Exception {
        return JSON.parseObject(AccountTestSupport.post(OrderApi.getHttpApiUrl("/show/comment/center"))).getJSONObject("data").getIntValue("getedCoupons");
    }

    private static OrderCommentActivity open(String sn, String ogid, int type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderCommentActivity.class).putExtra("orderSn", sn)
                .putExtra("goodsId", ogid).putExtra("share_order_type", type).putExtra("offline_type", 0);
        OrderCommentActivity activity = Robolectric.buildActivity(OrderCommentActivity.class, intent).setup().get();
        AccountTestSupport.await(() -> activity.findViewById(R.id.biz_resource_ordercomment_add_img_layout) != null);
        ShowTestSupport.settle();
        return activity;
    }

    /** Picks a photo of one colour from 本地上传图片 and waits for it to go up, as the user does before publishing. */
    private static void pickPhoto(OrderCommentActivity activity, String name, int color) throws Exception {
        File photo = AccountTestSupport.photo(name, color);
        Field helperField = OrderCommentActivity.class.getDeclaredField("helper");
        helperField.setAccessible(true);
        OrderCommentViewHelper<?> helper = (OrderCommentViewHelper<?>) helperField.get(activity);
        long before = helper.getPhotos().stream().filter(p -> p.uploadComplete).count();
        GridView grid = activity.findViewById(R.id.biz_order_ordercomment_bottom_gv); // the add cell follows the photos
        ShowTestSupport.tap(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.biz_resource_ordercomment_add_img_layout));
        DialogFragment pick = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ZZPickDialog");
        ShowTestSupport.tap(AccountTestSupport.findText(pick.getDialog().getWindow().getDecorView(), "本地上传图片"));
        ShowTestSupport.settle();
        AccountTestSupport.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        ArrayList<Photo> picked = new ArrayList<>(Collections.singletonList(new Photo(1, photo.getPath(), 40, 30)));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("photos", picked));
        AccountTestSupport.await(() -> helper.getPhotos().stream().filter(p -> p.uploadComplete).count() > before);
    }
}

package com.obvono.biz.order.ordercomment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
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

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

/**
 * J20: a received goods is shared from its comment page by taps on a phone's screen: its text, a photo from the picker
 * (uploaded), and "publish"; my share orders (/show/app/me) then hold it with the photo. The page reads what the goods can
 * earn (commitPrice, which the stand-in left out): the success dialog's rest for a featured share was -13. A goods bought in
 * two pieces is two rows of the page and earns its coupon once (it was paid twice, and the rest read -40).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class OrderCommentActivityTest {

    @Rule
    public final TestRule signedIn = AccountTestSupport.signedIn();

    @Test
    public void textAndPhotoArePublished() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = AccountTestSupport.photo("sheets.png", Color.BLUE);
        // the second done order's bed sheets, two pieces, not shared yet (the first done order's bed is)
        JSONObject received = JSON.parseObject(AccountTestSupport.post(OrderApi.getHttpApiUrl("/app/order/idDesc/300")))
                .getJSONObject("data").getJSONArray("rows").getJSONObject(1);
        String sn = received.getString("orderSn");
        String ogid = received.getJSONArray("goodses").getJSONObject(0).getJSONArray("children").getJSONObject(0).getString("recId");

        // as the order list's 去晒单 opens it
        Intent intent = new Intent(app, OrderCommentActivity.class).putExtra("orderSn", sn).putExtra("goodsId", ogid)
                .putExtra("share_order_type", 101).putExtra("offline_type", 0);
        OrderCommentActivity activity = Robolectric.buildActivity(OrderCommentActivity.class, intent).setup().get();
        AccountTestSupport.await(() -> activity.findViewById(R.id.biz_resource_ordercomment_add_img_layout) != null);
        EditText text = activity.findViewById(R.id.biz_order_ordercomment_content_et);
        ShowTestSupport.settle();
        ShowTestSupport.tap(text);
        text.setText("纯棉很软，洗了两次也没起球，颜色和图片一样。");

        ShowTestSupport.tap(activity.findViewById(R.id.biz_resource_ordercomment_add_img_layout));
        DialogFragment pick = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ZZPickDialog");
        View pickScreen = pick.getDialog().getWindow().getDecorView();
        ShowTestSupport.tap(AccountTestSupport.findText(pickScreen, "本地上传图片"));
        ShowTestSupport.settle();
        AccountTestSupport.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        ArrayList<Photo> picked = new ArrayList<>(Collections.singletonList(new Photo(1, photo.getPath(), 40, 30)));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("photos", picked));
        // the photo shows in the grid while it goes up; publishing waits for it as the user does
        Field helperField = OrderCommentActivity.class.getDeclaredField("helper");
        helperField.setAccessible(true);
        OrderCommentViewHelper<?> helper = (OrderCommentViewHelper<?>) helperField.get(activity);
        AccountTestSupport.await(() -> helper.getPhotos().stream().anyMatch(p -> p.uploadComplete));

        ShowTestSupport.tap(activity.findViewById(R.id.biz_order_ordercomment_confirm_tv));
        // short of 30 characters and two photos for the goods' coupon, the page asks first: published as it is
        ZZOrderCommentDialog ask = ShowTestSupport.await(() -> ShowTestSupport.fragment(activity.getSupportFragmentManager(), ZZOrderCommentDialog.class));
        ShowTestSupport.tap(ask.getDialog().findViewById(R.id.biz_order_ordercomment_dialog_cancel_btn));
        AccountTestSupport.await(() -> AccountTestSupport.post(OrderApi.getHttpApiUrl("/show/app/me")).contains("没起球"));
        // it earned all the goods could (5% of 2 × ¥399), once: nothing is left for a featured share, not less than nothing
        ZZOrderCommentDialog done = ShowTestSupport.await(() -> {
            ZZOrderCommentDialog shown = ShowTestSupport.fragment(activity.getSupportFragmentManager(), ZZOrderCommentDialog.class);
            return shown == ask ? null : shown;
        });
        TextView featured = done.getDialog().findViewById(R.id.biz_order_orderComment_share_succ_dialog_featured_tv);
        assertEquals(activity.getString(R.string.biz_order_ordercomment_get_featured_coupon, "0"), featured.getText().toString());
        JSONObject share = JSON.parseObject(AccountTestSupport.post(OrderApi.getHttpApiUrl("/show/app/me")))
                .getJSONArray("shows").getJSONObject(0);
        assertEquals("纯棉很软，洗了两次也没起球，颜色和图片一样。", share.getString("userComment"));
        assertTrue(share.toJSONString(), share.getString("cover") != null && !share.getString("cover").isEmpty());
    }
}

/*
 * Covers three flows on the profile screen, each opened through the UI bus. The first changes the
 * gender on the server, opens the profile so it refetches the user, then edits the nickname on its
 * own screen and hands that result back by hand. It checks both the local login info and
 * /app/user/me. The second registers a new number and saves the birthday picker's starting date.
 * The third writes a real PNG and answers the picker and crop requests itself, then compares the
 * uploaded bytes with what the image URL serves.
 */
package com.obvono.biz.account.myprofile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.account.R;
import com.obvono.biz.account.myprofile.modifynick.ModifyNickActivity;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.multimedia.photopicker.PhotoPickerActivity;
import com.obvono.lib.multimedia.photopicker.entity.Photo;
import com.obvono.lib.widget.pickdialog.ZZPickDialog;
import com.obvono.lib.proxy.AccountManager;
import com.obvono.lib.proxy.ProxyFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import com.yalantis.ucrop.UCrop;

/** The profile screen refreshes the user from /app/user/me; a nickname changed on its own screen is saved and kept locally; a new user sets gender and birthday; a picked avatar is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    @Rule
    public final TestRule signedIn = AccountTestSupport.signedIn();

    @Test
    public void profileRefreshesAndNicknameIsSaved() throws Exception {
        AccountManager account = ProxyFactory.getAccountManager();
        // changed on the server since the sign-in
        AccountTestSupport.post(BaseAPI.getHttpApiUrl("/me/editinfoapp"), "sex", "2");
        ZZUIBusDispatcher.gotoMyProfile();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class, intent).setup().get();
        // The refresh is asynchronous; the gender 2 set on the server reaches the account manager
        // only once its answer is stored.
        AccountTestSupport.await(() -> account.getGender() == 2);
        assertEquals(2, account.getGender());
        // The name field still shows the seeded nickname at this point.
        assertEquals("试用用户", ((TextView) profile.findViewById(R.id.biz_account_myfile_name_et)).getText().toString());

        profile.findViewById(R.id.biz_account_myfile_name_layout).performClick();
        // Robolectric only records the started activity. The test builds ModifyNickActivity from
        // that intent and later delivers its result with receiveResult, which calls the profile's
        // onActivityResult.
        ShadowActivity.IntentForResult nickIntent = shadowOf(profile).getNextStartedActivityForResult();
        ModifyNickActivity nick = Robolectric.buildActivity(ModifyNickActivity.class, nickIntent.intent).setup().get();
        ((EditText) nick.findViewById(R.id.biz_account_modify_nick_name_et)).setText("新名字");
        nick.findViewById(R.id.biz_account_modify_nick_submit_btn).performClick();
        // The submit must end with RESULT_OK; that code and the result intent are passed on to the
        // profile next.
        assertEquals(Activity.RESULT_OK, shadowOf(nick).getResultCode());
        shadowOf(profile).receiveResult(nickIntent.intent, Activity.RESULT_OK, shadowOf(nick).getResultIntent());

        // Saving runs asynchronously after the result arrives, so the wait ends once the local
        // nickname changes.
        AccountTestSupport.await(() -> "新名字".equals(account.getLoginInfo().user.nickName));
        assertEquals("新名字", account.getLoginInfo().user.nickName);
        String me = AccountTestSupport.post(BaseAPI.getHttpApiUrl("/app/user/me"));
        // Reading the server copy shows the change was sent, not only stored locally.
        assertEquals("新名字", JSON.parseObject(me).getJSONObject("data").getJSONObject("user").getString("nickName"));
    }

    @Test
    public void newUserPicksGenderAndBirthdayFrom1980() throws Exception {
        String phone = "13900000012";
        // signInNew registers the number through the code sign-in, so the profile starts with no
        // gender and no birthday set.
        AccountTestSupport.signInNew(phone);
        ZZUIBusDispatcher.gotoMyProfile();
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class, AccountTestSupport.nextStarted()).setup().get();

        // unset gender (-1) leaves its row open to a tap
        assertTrue(profile.findViewById(R.id.biz_account_myfile_gender_layout).hasOnClickListeners());
        // an unset birthday opens the picker at 1980-01-01, and its finish button saves that day
        profile.findViewById(R.id.biz_account_myfile_birthday_layout).performClick();
        // getLatestDialog returns the dialog shown last, here the date picker. Tapping tv_finish
        // without moving the picker keeps its starting date.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        AccountManager account = ProxyFactory.getAccountManager();
        // The day is saved through a request, so the wait ends when the account manager reads it
        // back in this format.
        AccountTestSupport.await(() -> "1980-01-01".equals(account.getBirthday()));
        assertEquals("1980-01-01", account.getBirthday());
    }

    @Test
    public void newAvatarIsUploadedAndTheProfileAnswersIt() throws Exception {
        // A 40×30 red PNG in the cache; its bytes are kept for the final comparison with what the
        // image host serves.
        File photo = AccountTestSupport.photo("photo.png", Color.RED);
        byte[] photoBytes = Files.readAllBytes(photo.toPath());
        ZZUIBusDispatcher.gotoMyProfile();
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class, AccountTestSupport.nextStarted()).setup().get();

        // the avatar row, then the picker dialog's "local photo" row
        profile.findViewById(R.id.biz_account_myfile_avatar_rl).performClick();
        // The pick dialog appears asynchronously as a fragment tagged "ZZPickDialog".
        AccountTestSupport.await(() -> profile.getSupportFragmentManager().findFragmentByTag("ZZPickDialog") != null);
        ZZPickDialog pick = (ZZPickDialog) profile.getSupportFragmentManager().findFragmentByTag("ZZPickDialog");
        ListView rows = pick.getDialog().findViewById(R.id.lib_widget_pickdialog_lv);
        // performItemClick fires the list's item listener for position 1 and id 1 without a touch.
        // getChildAt(1) needs the list to be laid out already.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        // The picker starts after the click is handled, so peek, which leaves the intent queued,
        // is polled before getNext takes it.
        AccountTestSupport.await(() -> shadowOf(profile).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult picker = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker's answer is built by hand: one Photo for the file, with its 40×30 size, under
        // the "photos" extra.
        ArrayList<Photo> picked = new ArrayList<>(Arrays.asList(new Photo(1, photo.getPath(), 40, 30)));
        shadowOf(profile).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("photos", picked));
        // the crop screen: its output is the photo
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        // The profile chooses where the crop output goes, and the test reads that URI from the
        // crop intent.
        Uri cropped = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Writing the original bytes there makes the cropped file identical to the photo, so the
        // final byte comparison can hold.
        Files.write(Paths.get(cropped.getPath()), photoBytes);
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));

        // Both null and empty count as no avatar yet, because the upload and the profile update
        // finish asynchronously.
        AccountTestSupport.await(() -> ProxyFactory.getAccountManager().getLoginInfo().user.avatarHref != null
                && !ProxyFactory.getAccountManager().getLoginInfo().user.avatarHref.isEmpty());
        String avatar = ProxyFactory.getAccountManager().getLoginInfo().user.avatarHref;
        // The stored avatar is a relative path beginning "app/", not a full URL.
        assertTrue(avatar, avatar.startsWith("app/"));
        String me = AccountTestSupport.post(BaseAPI.getHttpApiUrl("/app/user/me"));
        // The server's /app/user/me must report the same path the app stored locally.
        assertEquals(avatar, JSON.parseObject(me).getJSONObject("data").getJSONObject("user").getString("avatarHref"));
        // the image host answers the uploaded file under that name
        try (InputStream in = new URL(ZZImageloader.getImageUrl(avatar, 100, 100, 90)).openStream()) {
            // readAllBytes reads the whole response, which must match the PNG written at the start
            // byte for byte.
            assertArrayEquals(photoBytes, in.readAllBytes());
        }
    }
}

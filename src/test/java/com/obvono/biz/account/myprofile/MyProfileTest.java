package com.obvono.biz.account.myprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.account.R;
import com.obvono.biz.account.common.utils.AccountUtils;
import com.obvono.biz.account.myprofile.modifynick.ModifyNickActivity;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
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

import shopbackend.ShopBackend;

/** J27: the profile screen refreshes the user from /app/user/me; a nickname changed on its own screen is saved and kept locally; a new user sets gender and birthday. */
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
        AccountTestSupport.await(() -> account.getGender() == 2);
        assertEquals(2, account.getGender());
        assertEquals("试用用户", ((TextView) profile.findViewById(R.id.biz_account_myfile_name_et)).getText().toString());

        profile.findViewById(R.id.biz_account_myfile_name_layout).performClick();
        ShadowActivity.IntentForResult nickIntent = shadowOf(profile).getNextStartedActivityForResult();
        ModifyNickActivity nick = Robolectric.buildActivity(ModifyNickActivity.class, nickIntent.intent).setup().get();
        ((EditText) nick.findViewById(R.id.biz_account_modify_nick_name_et)).setText("新名字");
        nick.findViewById(R.id.biz_account_modify_nick_submit_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(nick).getResultCode());
        shadowOf(profile).receiveResult(nickIntent.intent, Activity.RESULT_OK, shadowOf(nick).getResultIntent());

        AccountTestSupport.await(() -> "新名字".equals(account.getLoginInfo().user.nickName));
        assertEquals("新名字", account.getLoginInfo().user.nickName);
        String me = AccountTestSupport.post(BaseAPI.getHttpApiUrl("/app/user/me"));
        assertEquals("新名字", JSON.parseObject(me).getJSONObject("data").getJSONObject("user").getString("nickName"));
    }

    @Test
    public void newUserPicksGenderAndBirthdayFrom1980() throws Exception {
        String phone = "13900000012";
        AccountTestSupport.post(BaseAPI.getHttpApiUrl("/user/getvalid"), "mobile", phone);
        AccountUtils.parseAndUpdateLoginInfo(AccountTestSupport.post(BaseAPI.getAccountHttpsApiUrl("/loginByValidCode"),
                "mobile", phone, "code", ShopBackend.lastCode(phone)));
        ZZUIBusDispatcher.gotoMyProfile();
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class, AccountTestSupport.nextStarted()).setup().get();

        // unset gender (-1) leaves its row open to a tap
        assertTrue(profile.findViewById(R.id.biz_account_myfile_gender_layout).hasOnClickListeners());
        // an unset birthday opens the picker at 1980-01-01, and its finish button saves that day
        profile.findViewById(R.id.biz_account_myfile_birthday_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        AccountManager account = ProxyFactory.getAccountManager();
        AccountTestSupport.await(() -> "1980-01-01".equals(account.getBirthday()));
        assertEquals("1980-01-01", account.getBirthday());
    }
}

/*
 * Sends the user's profile edits (nickname, avatar, gender, birthday) to the server in one POST
 * request and, on success, writes the changed values into the cached login info. Each modify
 * setter stores its value in a pending field and then calls modifyUserInfo, which builds a request
 * with this presenter as its callback. The network library then calls onWillStart, paramsForApi
 * and onDidCompleted on this presenter. paramsForApi adds only the fields whose pending value is
 * set, and completion clears pending fields so a later edit does not resend them. The view is
 * reached through a weak reference and may already be gone, so every view call is null-checked.
 */
package com.obvono.biz.account.myprofile;

import android.content.Context;
import android.text.TextUtils;

import com.obvono.biz.account.R;
import com.obvono.biz.account.common.constants.AccountApi;
import com.obvono.lib.multimedia.photopicker.helper.PhotoPickerPresenterHelper;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.proxy.AccountManager;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.entity.LoginInfo;
import com.obvono.lib.utils.view.ToastUtils;

import java.util.Map;

public class MyProfilePresenter extends PhotoPickerPresenterHelper<MyProfileContact.View> implements MyProfileContact.Presenter, ZZNetCallback {

    private String nickName;
    private String OSSFileName;
    private int imageWidth;
    private int imageHeight;
    /**
     * A value of -1 means no gender change is pending; it is both the initial value and the value
     * restored after a successful save.
     */
    private int mGenderInt = -1;
    private String mBirthdayStr;
    /**
     * Holds only the request built most recently; callbacks are matched against it by identity.
     */
    private ZZNet modifyUserInfoApi;

    public MyProfilePresenter(Context context) {
        super(context, true);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the latest request can be cancelled and recycled here, because each modifyUserInfo
        // call replaces this reference.
        if (modifyUserInfoApi != null) {
            modifyUserInfoApi.cancelRequest();
            modifyUserInfoApi.recycle();
        }
    }

    @Override
    public void onWillStart(ZZNet api) {
        MyProfileContact.View view = getWeakView().get();
        if (null != view) {
            view.showLoading();
        }
    }

    @Override
    public boolean paramsForApi(ZZNet api, Map<String, String> parameters) {
        boolean result = false;
        // The identity check makes callbacks from any other ZZNet instance add no parameters and
        // return false.
        if (null != modifyUserInfoApi && modifyUserInfoApi == api) {
            result = paramsForModifyUserInfoApi(parameters);
        }
        return result;
    }

    @Override
    public void onDidCompleted(ZZNet api, ZZNetResponse response) {
        if (null != modifyUserInfoApi && modifyUserInfoApi == api) {
            onDidCompletedModifyUserInfoApi(response);
        }

        // The loading indicator is dismissed for every completed request, whether it succeeded or
        // failed.
        MyProfileContact.View view = getWeakView().get();
        if (null != view) {
            view.dismissLoading();
        }
    }

    @Override
    public void modifyNickName(String newNickName) {
        // Values from earlier setters that were not cleared are still sent. For example, a gender
        // that failed to save goes out again with the next nickname change.
        nickName = newNickName;
        modifyUserInfo();
    }

    @Override
    public void modifyAvatar(String OSSFileName, int width, int height) {
        this.OSSFileName = OSSFileName;
        this.imageWidth = width;
        this.imageHeight = height;
        modifyUserInfo();
    }

    @Override
    public void modifyGender(int gender) {
        this.mGenderInt = gender;
        modifyUserInfo();
    }

    @Override
    public void modifyBirthday(String birthdayStr) {
        this.mBirthdayStr = birthdayStr;
        modifyUserInfo();
    }

    @Override
    public void modifyUserInfo() {
        // A new request is built on every call, so two quick edits produce two separate requests.
        modifyUserInfoApi = new ZZNet.Builder()
                .url(AccountApi.getHttpApiUrl("/me/editinfoapp"))
                .requestType(ZZNetRequestType.HttpPost)
                .needLogin(true)
                .callback(this)
                .build();
        modifyUserInfoApi.sendRequest();
    }

    private boolean paramsForModifyUserInfoApi(Map<String, String> parameters) {
        // Each flag is true only when its pending value is set. The avatar also needs positive
        // dimensions, so a file name with width 0 sends no avatar fields.
        boolean nickNameModify = !TextUtils.isEmpty(nickName);
        boolean genderModify = mGenderInt != -1;
        boolean birthdayModify = !TextUtils.isEmpty(mBirthdayStr);
        boolean avatarModify = !TextUtils.isEmpty(OSSFileName) && imageWidth > 0 && imageHeight > 0;
        if (nickNameModify) {
            parameters.put("nickname", nickName);
        }

        if (genderModify) {
            // Gender is sent as its decimal text, for example 2 becomes "2".
            parameters.put("sex", mGenderInt + "");
        }

        if (birthdayModify) {
            parameters.put("birthday", mBirthdayStr);
        }

        if (avatarModify) {
            parameters.put("avatar", OSSFileName);
            parameters.put("width", String.valueOf(imageWidth));
            parameters.put("height", String.valueOf(imageHeight));
        }

        // Returns true when at least one field was put into the parameters.
        return nickNameModify || genderModify || birthdayModify || avatarModify;

    }

    private void onDidCompletedModifyUserInfoApi(ZZNetResponse response) {
        // On success, only the non-empty pending values are copied into the cached user before the
        // cache is saved.
        if (response.errorType == ZZNetErrorType.Success) {
            AccountManager accountManager = ProxyFactory.getProxy().getAccountManager();
            LoginInfo loginInfo = accountManager.getLoginInfo();
            if (loginInfo != null && loginInfo.user != null) {
                if (!TextUtils.isEmpty(nickName)) {
                    loginInfo.user.nickName = nickName;
                    // A new nickname is written to both nickName and updatename on the cached
                    // user.
                    loginInfo.user.updatename = nickName;
                }
                if (!TextUtils.isEmpty(OSSFileName)) {
                    loginInfo.user.avatarHref = OSSFileName;
                }
                if (mGenderInt != -1) {
                    loginInfo.user.sex = mGenderInt;
                }
                if (!TextUtils.isEmpty(mBirthdayStr)) {
                    loginInfo.user.birthday = mBirthdayStr;
                }
                // These resets and the cache update run only when login info and its user exist.
                // Otherwise gender and birthday stay pending.
                nickName = null;
                OSSFileName = null;
                mGenderInt = -1;
                mBirthdayStr = null;
                
                accountManager.updateLoginInfo(loginInfo);
            }
            ToastUtils.showToast(ProxyFactory.getProxy().getContext(), R.string.biz_account_myprofile_modify_success, true, 0);

            MyProfileContact.View view = getWeakView().get();
            if (null != view) {
                view.bindUserInfo(true);
            }

        } else if (response.errorType != ZZNetErrorType.ParamsError) {
            ToastUtils.showToast(ProxyFactory.getProxy().getContext(), R.string.biz_account_myprofile_modify_fail, false, 0);
        }
        // Runs on every outcome, so nickname, avatar name and dimensions are dropped even after a
        // failure, unlike gender and birthday.
        nickName = null;
        OSSFileName = null;
        imageWidth = 0;
        imageHeight = 0;
    }
}

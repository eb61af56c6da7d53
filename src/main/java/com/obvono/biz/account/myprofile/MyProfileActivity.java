/*
 * Activity that shows the logged-in user's avatar, nickname, gender and birthday and sends each
 * edit to its presenter. initData fills the views from the account manager and snapshots the login
 * info, and onStart queries fresh user info unless an avatar pick or upload is under way. The
 * nickname goes to the presenter from three places: the keyboard action, the submit button and the
 * result of the nickname screen. The avatar comes from the photo picker's upload callback, the
 * gender from a dialog fragment and the birthday from a date picker. Back navigation compares the
 * login-info snapshot with the current one and posts a HybridEvent when they differ.
 */
package com.obvono.biz.account.myprofile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.account.R;
import com.obvono.biz.account.common.dispatcher.AccountDispatcher;
import com.obvono.biz.account.common.listener.TextChanged;
import com.obvono.biz.account.common.net.GetUserInfoReq;
import com.obvono.biz.account.myprofile.common.GenderInfo;
import com.obvono.biz.account.myprofile.common.MyProfileInfo;
import com.obvono.biz.resource.constants.ext.AccountExtConstants;
import com.obvono.biz.resource.hybrid.HybridEvent;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.resource.widget.navbar.ZZNavBarView;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.multimedia.photopicker.entity.Photo;
import com.obvono.lib.multimedia.photopicker.helper.PhotoPickerViewHelper;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.proxy.AccountManager;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.entity.LoginInfo;
import com.obvono.lib.sdk.bus.entity.NeedLogin;
import com.obvono.lib.upload.UploadFile;
import com.obvono.lib.utils.date.DateTimeUtils;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the presenter's view, the click listener for every row and the nav bar, the user-info
 * request listener and the gender dialog's callback.
 */
@NeedLogin
public class MyProfileActivity extends ZZBaseActivity<MyProfileContact.Presenter> implements MyProfileContact.View, View.OnClickListener, GetUserInfoReq.UserInfoListener, SelectGenderFragment.GenderUpdateListener{

    //性别和生日
    protected LinearLayout mGenderLayout;
    protected TextView mGenderTv;
    protected LinearLayout mBirthdayLayout;
    protected TextView mBirthdayTv;
    protected TextView mTipTv;
    /**
     * Gender code from the account manager, where -1 means not yet chosen; updated when the gender
     * dialog reports a choice.
     */
    private int mGender;
    /**
     * Birthday string that seeds the date picker's initial date and is replaced on each selection;
     * stays null if no account manager was available.
     */
    private String mBirthdayStr;
    private TimePickerView pvCustomTime;
    protected TextView mSubmitBtn;
    //头像和昵称
    private LinearLayout nameLayout; // 昵称
    protected ImageView avatarIv;
    protected TextView nameEt;

    private PhotoPickerViewHelper pickerViewHelper;
    /**
     * True between onUploadStart and onUploadComplete, so onStart does not overwrite the avatar
     * with a refresh mid-upload.
     */
    private boolean fileUploading;
    private ImageView mGendarNextImg;
    private ImageView mBirthdayNextImg;
    private MyProfileInfo mMyProfileInfo;
    private ImageView mNameDelTv;
    /**
     * Nickname last bound from the login info; a submitted name equal to it is not sent again.
     */
    private String mCacheNickName;
    /**
     * Mirrors the current text of the name field through the text watcher; it is null until the
     * first bind or keystroke, and a rebind prefers it over the server value.
     */
    private String originNickName = null;
    private GetUserInfoReq mGetUserInfoReq;
    private boolean hasAddress;

    /**
     * 记录刚进来时候的用户信息
     */
    private String startLoginInfoStr = null;

    @Override
    protected MyProfileContact.Presenter createPresenter() {
        // Built on the application context, so the presenter holds no reference to this activity's
        // context.
        return new MyProfilePresenter(getApplicationContext());
    }

    @Override
    public void initView() {
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.biz_account_myprofile);

        loadingView = findViewById(R.id.biz_account_myfile_loadingview);
        navBarView = findViewById(R.id.biz_account_myprofile_navbar);
        // The layout's avatar view must really be a CircleImageView, otherwise this cast throws.
        avatarIv = (CircleImageView) findViewById(R.id.biz_account_myfile_avatar_iv);
        nameEt = findViewById(R.id.biz_account_myfile_name_et);

        nameLayout = findViewById(R.id.biz_account_myfile_name_layout);
        mNameDelTv = findViewById(R.id.biz_account_myfile_name_del_iv);
        mBirthdayTv = findViewById(R.id.biz_account_myfile_birthday_tv);
        mBirthdayLayout = findViewById(R.id.biz_account_myfile_birthday_layout);
        mGenderTv = findViewById(R.id.biz_account_myfile_gender_tv);
        mGenderLayout = findViewById(R.id.biz_account_myfile_gender_layout);
        mBirthdayNextImg = findViewById(R.id.biz_account_myfile_birthday_next_iv);
        mGendarNextImg = findViewById(R.id.biz_account_myfile_gender_next_iv);

        // Nav bar clicks reach onClick, where ZZNavBarView.isBackClick picks out the back button.
        navBarView.setBottomDividerShowStatus(false).setOnClickListener(this);

        mTipTv = findViewById(R.id.biz_account_myfile_tip_tv);
        mSubmitBtn = findViewById(R.id.biz_account_myfile_submit_btn);
    }

    @Override
    public void setListener() {
        super.setListener();
        findViewById(R.id.biz_account_myfile_avatar_rl).setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        // Reads the account's birthday and gender at this moment to decide which rows can be
        // edited.
        setGenderAndBirthdayClickEvent();
        addNameListener();
    }

    /**
     * 设置生日、性别的条目状态
     */
    private void setGenderAndBirthdayClickEvent() {
        final AccountManager accountManager = ProxyFactory.getAccountManager();
        final String birthday = accountManager.getBirthday();
        final int gender = accountManager.getGender();
        boolean isBirthdayEmpty = TextUtils.isEmpty(birthday);
        // A gender of -1 means unset; only unset fields get a clickable row with an arrow, and
        // once set the row loses its listener and background.
        boolean isGenderShow = gender == -1;
        if (isBirthdayEmpty) {
            mBirthdayLayout.setBackground(ContextCompat.getDrawable(ProxyFactory.getContext(), R.drawable.biz_res_list_click_selector));
            mBirthdayLayout.setOnClickListener(this);
            mBirthdayNextImg.setVisibility(View.VISIBLE);
        } else {
            mBirthdayLayout.setBackground(null);
            mBirthdayLayout.setOnClickListener(null);
            mBirthdayNextImg.setVisibility(View.GONE);
        }

        if (isGenderShow) {
            mGenderLayout.setBackground(ContextCompat.getDrawable(ProxyFactory.getContext(), R.drawable.biz_res_list_click_selector));
            mGenderLayout.setOnClickListener(this);
            mGendarNextImg.setVisibility(View.VISIBLE);
        } else {
            mGenderLayout.setBackground(null);
            mGenderLayout.setOnClickListener(null);
            mGendarNextImg.setVisibility(View.GONE);
        }

        // The tip stays visible while at least one of birthday or gender is still missing.
        if (isBirthdayEmpty || isGenderShow) {
            mTipTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mTipTv, View.VISIBLE);
        } else {
            mTipTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mTipTv, View.GONE);
        }
    }

    /**
     * 记录输入的昵称，按完成或回车键时提交
     */
    private void addNameListener() {
        // 输入框刷新
        nameEt.addTextChangedListener(new TextChanged() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Keeps originNickName equal to the field text, including text set by bindUserInfo
                // or the nickname-screen result.
                originNickName = s == null ? null : s.toString();
            }
        });

        // 回车键
        nameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the IME done action and a hardware Enter key; the event is null for
                // the IME action.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // For a hardware key only ACTION_DOWN submits, so the matching ACTION_UP does
                    // not send a second request; both are consumed by returning true.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        modifyUserName();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 输入框修改名字
     */
    private void modifyUserName() {
        String nickName = nameEt.getText().toString();
        // Comparison uses the untrimmed text, so "Tom " against a cached "Tom" counts as changed
        // and sends "Tom".
        if (StringUtils.isBlank(nickName) || nickName.equals(mCacheNickName)) {
            LogUtils.d("输入内容为空 | 和之前内容一样 不提交");
            return;
        }
        // Hides the keyboard before the request is scheduled.
        toggleInput();
        if (StringUtils.isNotBlank(nickName)) {
            final String newNickName = nickName.trim();
            //发起提交请求
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getPresenter().modifyNickName(newNickName);
                }
            }, 800L);
        }
    }

    /**
     * 输入状态切换
     */
    private void toggleInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // Hides the keyboard if it is shown; does nothing when it is already hidden.
            imm.hideSoftInputFromWindow(nameEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Sets up nav bar type 2 with the page title before any user data is bound.
        navBarView.initViewWithType((byte) 2).title(getString(R.string.biz_account_myprofile_title));
        bindUserInfo(false);
        bindProfileInfo(null);

        // Created only once, with this activity and the presenter, so repeated initData calls
        // reuse the same picker helper.
        if (pickerViewHelper == null) {
            pickerViewHelper = new PhotoPickerViewHelper(MyProfileActivity.this, null, 1, getPresenter(), true);
        }
        final AccountManager accountManager = ProxyFactory.getAccountManager();
        // Without an account manager, mGender keeps its default 0 and the birthday stays null, so
        // the label shows the hint.
        if (accountManager != null) {
            final LoginInfo loginInfo = accountManager.getLoginInfo();
            if (loginInfo != null) {
                startLoginInfoStr = loginInfo.toString();
            }
            mGender = accountManager.getGender();
            setGenderInfo();
            mBirthdayStr = accountManager.getBirthday();
            setBirthdayText(mBirthdayStr);
        }
        // Must run after mBirthdayStr is read so the picker opens on the stored birthday.
        initBirthdayPicker();
    }

    private void setGenderInfo() {
        String gendar = GenderInfo.getGenderStr(mGender);
        // An unset gender shows GenderInfo's text for -1 in green as a prompt; a chosen one is
        // shown in gray.
        if (mGender == -1) {
            mGenderTv.setText(gendar);
            TextUtils.setTextColor(ProxyFactory.getContext(), mGenderTv, R.color.biz_account_green);
        } else {
            TextUtils.setText(mGenderTv, gendar);
            TextUtils.setTextColor(ProxyFactory.getContext(), mGenderTv, R.color.biz_account_text_gray_color);
        }
    }

    @Override
    public void bindProfileInfo(MyProfileInfo myProfileInfo) {
    }

    @Override
    public void bindUserInfo(boolean needRefreshAvatar) {
        // Called from initData with false; the parameter does not change what this method does.
        LoginInfo loginInfo = ProxyFactory.getProxy().getAccountManager().getLoginInfo();
        if (loginInfo != null && loginInfo.user != null) {
            // 头像
            String avatarUrl = loginInfo.user.avatarHref;
            if (!android.text.TextUtils.isEmpty(avatarUrl)) {
                loadAvatarImg(avatarUrl);
            } else {
                avatarIv.setImageResource(R.drawable.biz_account_avatar_default);
            }

            // 昵称
            String nickName = loginInfo.user.updatename;
            // Only the first bind takes the server nickname. Later binds, such as after an onStart
            // refresh, keep what the user typed, while mCacheNickName still tracks the server
            // value.
            if (originNickName == null) {
                nameEt.setText(nickName);
                originNickName = nickName;
            } else {
                // 如果当前有数据 使用最新的
                nameEt.setText(originNickName);
            }
            mCacheNickName = nickName;
            nameEt.setTextColor(ContextCompat.getColor(ProxyFactory.getContext(), R.color.biz_account_text_gray_color));
        } else {
            // Without a user, the field shows the hint in green and the avatar falls back to the
            // default image.
            nameEt.setText(R.string.biz_account_myprofile_name_hint);
            nameEt.setTextColor(ContextCompat.getColor(ProxyFactory.getContext(), R.color.biz_account_green));
            avatarIv.setImageResource(R.drawable.biz_account_avatar_default);
        }
    }

    private void loadAvatarImg(final String ossFileName) {
        // Skips loading once the activity is finishing, since an upload callback can arrive late.
        if (isFinishing() || avatarIv == null) {
            return;
        }
        // 设置头像
        int imgSize = getResources().getDimensionPixelSize(R.dimen.biz_account_myfile_new_avatar_size);
        ZZImageloader.loadImageWithImageViewSize(MyProfileActivity.this, null, ossFileName, avatarIv, imgSize, imgSize);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Returning from the photo picker also triggers onStart, so the refresh is skipped once
        // after opening it; clearing the flag lets the next start refresh again.
        if (!fileUploading && !isModifyAvatar) {
            // A fresh request object is created on each start, with this activity as its listener.
            mGetUserInfoReq = new GetUserInfoReq(this);
            mGetUserInfoReq.queryUserInfo();
        }
        isModifyAvatar = false;
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The keyboard is hidden on every click before the click is dispatched.
        hideKeyboard();
        int id = v.getId();
        if (id == R.id.biz_account_myfile_avatar_rl) {// 修改头像
            gotoModifyAvatar();
        } else if (id == R.id.biz_account_myfile_birthday_layout) { // 生日
            showBirthdayDialog();
        } else if (id == R.id.biz_account_myfile_gender_layout) { // 性别
            initGenderData();
        } else if (id == R.id.biz_account_myfile_submit_btn) { // 完成提交
            // The changed nickname is queued first, then modifyUserInfo is called.
            modifyNicknameParams();
            getPresenter().modifyUserInfo();
        } else if (id == R.id.biz_account_myfile_name_layout) {
            //跳转到昵称修改界面
            AccountDispatcher.gotoModifyNickActivity(this, originNickName);
        } else if (ZZNavBarView.isBackClick(id)) {
            onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void modifyNicknameParams() {
        final String nickName = nameEt.getText().toString();
        // Unlike modifyUserName, this sends at once, leaves the keyboard alone and tests emptiness
        // rather than blankness.
        if (TextUtils.isEmpty(nickName) || nickName.equals(mCacheNickName)) {
            return;
        }
        final String newName = nickName.trim();
        //发起提交请求
        getPresenter().modifyNickName(newName);
    }

    @Override
    public void onBackPressed() {
        // The event is posted before super.onBackPressed so listeners hear of the change while
        // this screen is closing.
        if (profileIsChanged()) {
            // 发送消息
            HybridEvent hybridEvent = new HybridEvent();
            hybridEvent.modifyMyProfile = true;
            EventBus.getDefault().post(hybridEvent);
        }
        super.onBackPressed();
    }

    //判断用户界面信息是否更改过
    private boolean profileIsChanged() {
        AccountManager accountManager = ProxyFactory.getAccountManager();
        final LoginInfo loginInfo = accountManager.getLoginInfo();
        String endLoginInfoStr = null;
        if (loginInfo != null) {
            endLoginInfoStr = loginInfo.toString();
        }
        // Reports a change only when both snapshots exist and their toString values differ.
        return startLoginInfoStr != null && endLoginInfoStr != null && !startLoginInfoStr.equals(endLoginInfoStr);
    }

    private void initGenderData() {
        ArrayList<GenderInfo> genderInfos = new ArrayList<>();
        String[] gendars = ResUtils.getStringArray(ProxyFactory.getContext(), R.array.biz_account_myprofile_gender_array);
        // The k-th string in the gender array maps to code 1, 2 or 0 in that order, so the array
        // must have at most three entries or this index overflows.
        int[] titleInts = new int[]{1, 2, 0};
        for (int k = 0; k < gendars.length; k++) {
            String genderTitle = gendars[k];
            int genderTitleInt = titleInts[k];
            LogUtils.d("genderTitleInt: " + genderTitleInt);
            if (genderTitle != null) {
                // The entry whose code equals mGender starts out selected; with -1, none does.
                GenderInfo genderInfo = new GenderInfo(genderTitle, genderTitleInt, genderTitleInt == mGender);
                genderInfo.option.itemType(R.layout.biz_account_myprofile_item_gender).maxColumn(1);
                genderInfos.add(genderInfo);
            }
        }

        // Showing a dialog fragment on a finishing activity is skipped.
        if (!isFinishing()) {
            SelectGenderFragment.newInstance("请选择性别", genderInfos).showDialog(getSupportFragmentManager());
        }
    }

    /**
     * Set when the picker dialog opens and consumed by the next onStart.
     */
    private boolean isModifyAvatar;

    private void gotoModifyAvatar() {
        if (pickerViewHelper != null) {
            pickerViewHelper.showSelectImagePickDialog();
            isModifyAvatar = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("onActivityResult select photo callback");
        super.onActivityResult(requestCode, resultCode, data);
        // Photo-pick results are handed to the picker helper first; the nickname result is checked
        // separately below.
        if (pickerViewHelper != null) {
            pickerViewHelper.onActivityResult(requestCode, resultCode, data);
        }
        // 修改昵称请求
        if (resultCode == RESULT_OK && requestCode == AccountExtConstants.REQUEST_CODE_PROFILE_MODIFY_NICK) {
            final String nameStr = data.getStringExtra("biz_account_profile_nick_str");
            nameEt.setText(nameStr);
            getPresenter().modifyNickName(nameStr);
        }
    }

    @Override
    public void onUploadProgress(UploadFile file, float progress) {

    }

    @Override
    public void onUploadStart(Photo photo) {
        // From here until completion, onStart will not refresh user info.
        fileUploading = true;
    }

    @Override
    public void onUploadComplete(List<Photo> photos) {
        // Only the first photo is used, and only if it is usable with a non-empty OSS file name;
        // it is shown locally before the presenter saves it.
        if (photos != null && photos.size() > 0) {
            Photo newPhoto = photos.get(0);
            if (newPhoto.isCanUse() && !android.text.TextUtils.isEmpty(newPhoto.OSSFileName)) {
                LogUtils.e("ossname: " + newPhoto.OSSFileName);
                loadAvatarImg(newPhoto.OSSFileName);
                getPresenter().modifyAvatar(newPhoto.OSSFileName, newPhoto.width, newPhoto.height);
            }
        }
        // Cleared even when no usable photo came back, so refreshes resume.
        fileUploading = false;
    }

    @Override
    public void onChange(GenderInfo data) {
        MyProfileContact.Presenter presenter = getPresenter();
        if (presenter != null && data != null) {
            // The presenter is told first, then the stored code and the label are updated; a null
            // presenter or choice changes nothing.
            presenter.modifyGender(data.titleInt);
            mGender = data.titleInt;
            setGenderInfo();
        }
    }

    /**
     * 初始化生日选择器
     */
    public void initBirthdayPicker() {
        Calendar selectedDate = null;
        String birthdayStr = mBirthdayStr;
        // A stored birthday is parsed by DateTimeUtils.getCalByStr; otherwise the picker opens on
        // 1 January 1980 (Calendar months start at 0).
        if (StringUtils.isNotBlank(birthdayStr)) {
            selectedDate = DateTimeUtils.getCalByStr(birthdayStr);
        } else {
            selectedDate = Calendar.getInstance();
            selectedDate.set(1980, 0, 1);
        }
        // Selectable range runs from 1 January 1900 to the current moment.
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        pvCustomTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (date != null) {
                    // The chosen date is formatted by DateTimeUtils.getDate, then stored, shown
                    // and sent to the presenter in that order.
                    String dateStr = DateTimeUtils.getDate(date.getTime());
                    mBirthdayStr = dateStr;
                    setBirthdayText(dateStr);
                    getPresenter().modifyBirthday(dateStr);
                }
            }
        }).setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.lib_widget_birthday_custom_picker_view, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                        TextView tvCancel = v.findViewById(R.id.tv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // returnData fires onTimeSelect with the current wheel date, and
                                // only then is the dialog dismissed.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                pvCustomTime.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(Color.GRAY)
                .build();
    }

    public void showBirthdayDialog() {
        // The picker exists only after initData has run.
        if (pvCustomTime != null) {
            pvCustomTime.show();
        }
    }

    private void setBirthdayText(String birthday) {
        // A blank birthday shows the hint in green; a real one is shown in gray.
        if (StringUtils.isNotBlank(birthday)) {
            this.mBirthdayTv.setText(birthday);
            TextUtils.setTextColor(ProxyFactory.getContext(), mBirthdayTv, R.color.biz_account_text_gray_color);
        } else {
            this.mBirthdayTv.setText(R.string.biz_account_myprofile_birthday_hint);
            TextUtils.setTextColor(ProxyFactory.getContext(), mBirthdayTv, R.color.biz_account_green);
        }
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView view) {
        // No fragment presenter is supplied for this screen.
        return null;
    }

    @Override
    public void onZZRestoreInstanceState(Bundle outState) {

    }
}

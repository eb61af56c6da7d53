/*
 * Edits a nickname locally and hands it back to the caller. initData fills the field from the
 * "biz_account_profile_nick_str" extra, and two text watchers run on every change. Submit puts the
 * field's current text into a result intent under that same key with RESULT_OK, then finishes. No
 * request is sent and the presenter does no work, so the result intent is the screen's only
 * output. The delete icon clears the field, which in turn disables submit through the watcher.
 */
package com.obvono.biz.account.myprofile.modifynick;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.account.R;
import com.obvono.biz.account.common.listener.TextChanged;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;

public class ModifyNickActivity extends ZZBaseActivity<ModifyNickContact.Presenter> implements ModifyNickContact.View, View.OnClickListener {

    protected EditText mNickNameEt;
    protected TextView mNickSubmitBtn;
    private String mCacheNickName;
    private ImageView mDelImg;
    private String originNickName = null;

    @Override
    protected ModifyNickContact.Presenter createPresenter() {
        return new ModifyNickPresenter();
    }

    @Override
    public void initView() {
        setContentView(R.layout.biz_account_activity_modify_nick);
        mNickNameEt = findViewById(R.id.biz_account_modify_nick_name_et);
        mNickSubmitBtn = findViewById(R.id.biz_account_modify_nick_submit_btn);
        mDelImg = findViewById(R.id.biz_account_modify_nick_del_img);
        navBarView
                .setBottomDividerShowStatus(false)
                .initViewWithType((byte) 2)
                .title(getString(R.string.biz_account_myprofile_modify_nick));
    }

    @Override
    public void setListener() {
        super.setListener();
        mNickSubmitBtn.setOnClickListener(this);
        mDelImg.setOnClickListener(this);
        addNameListener();
        // This watcher alone decides whether submit is enabled. It tests length only, so a
        // nickname of just spaces still enables submit.
        mNickNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean enable = (s != null & s.length() > 0);
                mNickSubmitBtn.setEnabled(enable);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String nickName = getIntent().getStringExtra("biz_account_profile_nick_str");
        // setText fires the watchers, so a non-empty extra leaves submit enabled as soon as the
        // screen opens.
        mNickNameEt.setText(nickName);
    }

    private void addNameListener() {
        mNickNameEt.addTextChangedListener(new TextChanged() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                originNickName = (s == null) ? null : s.toString();
            }
        });
    }

    private void modifyUserName() {
        // Read untrimmed at the moment of submit, so leading or trailing spaces are returned
        // exactly as typed.
        String nickName = mNickNameEt.getText().toString();
        toggleInput();
        Intent data = new Intent();
        data.putExtra("biz_account_profile_nick_str", nickName);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView mvpView) {
        return null;
    }

    /**
     * Toggles rather than strictly hides. When the input method manager reports itself active, the
     * soft keyboard is flipped: hidden if showing, shown if hidden.
     */
    private void toggleInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onClick(View v) {
        // VdsAgent runs first and the Sensors tracker runs last, so both see every click,
        // including the submit that finishes the activity.
        VdsAgent.onClick(this, v);
        if (v == mNickSubmitBtn) {
            modifyUserName();
        } else if (v == mDelImg) {
            mNickNameEt.setText("");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }

}

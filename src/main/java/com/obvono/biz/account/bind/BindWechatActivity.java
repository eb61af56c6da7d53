/*
 * Screen that walks the user through binding a WeChat account in two steps held by a ViewSwitcher:
 * a WeChat authorize button, then a BindCompleteView showing the result. Tapping the button starts
 * WechatLogin authorization with this activity as listener, and its result arrives in
 * onWechatComplete, which hands the data to the WechatLoginPresenter and submits it. The
 * presenter's outcome comes back through onCallback or onAccountCallback, and a success switches
 * to the complete step. If the launching intent already marks the account as bound, initData goes
 * straight to that step, and taps inside the complete view come back through onTypeClick.
 */
package com.obvono.biz.account.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.sharesdk.wechat.friends.Wechat;

import com.obvono.biz.account.R;
import com.obvono.biz.account.common.constants.AccountInnerConstants;
import com.obvono.biz.account.common.router.AccountRouter;
import com.obvono.biz.account.common.wechat.WechatLogin;
import com.obvono.biz.account.common.view.BindCompleteView;
import com.obvono.biz.account.logingroup.mvp.LoginGroupContract;
import com.obvono.biz.account.logingroup.mvp.WechatLoginPresenter;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.lib.common.util.ResourceUtils;
import com.obvono.lib.common.util.ViewUtils;
import com.obvono.lib.common.util.CharSequenceUtils;
import com.obvono.lib.common.util.ToastUtils;
import com.obvono.lib.mvp.presenter.MvpPresenter;
import com.obvono.lib.mvp.view.MvpView;
import com.obvono.lib.sdk.core.ComponentRegistry;

import java.util.HashMap;

public class BindWechatActivity extends ZZBaseActivity implements View.OnClickListener, WechatLogin.Listener,
        BindCompleteView.TypeClickListener, LoginGroupContract.AccountView {
    /**
     * Header container; showBindHeader sets its background and initView passes it to
     * ViewUtils.adjustTopLayout.
     */
    protected LinearLayout         topLayout;
    //top
    protected ImageView            tagImage;
    protected TextView             titleText;
    // steps'box
    protected CheckBox             stepOneBox;
    protected CheckBox             stepTwoBox;
    // step one content
    protected ViewSwitcher         viewSwitcher;
    protected LinearLayout         wechatLayout;
    protected Button               submitButton;
    protected TextView             infoText;
    // step two content
    protected BindCompleteView     completeView;
    /**
     * Application context captured in onCreate and used for toasts, the WeChat objects and string
     * formatting.
     */
    private   Context              appContext;
    /**
     * Name from a successful onAccountCallback; it is null until then and is read only as the
     * nickname fallback in getNickname.
     */
    private   String               accountName;
    // wechat bind status
    private   boolean              isBind = false;

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Returns a fresh WechatLoginPresenter on each call; createPresenter above is its only caller
     * here, so overriding this changes the presenter the whole activity uses.
     */
    protected LoginGroupContract.Presenter newPresenter() {
        return new WechatLoginPresenter();
    }

    /**
     * Returns null; the no-argument createPresenter above is the overload that supplies this
     * activity's presenter.
     */
    @Override
    protected MvpPresenter createPresenter(MvpView view) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the field is already filled if the base class runs view
        // setup from inside that call.
        appContext = getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setContentView(R.layout.biz_account_activity_bind_wechat);
        //top
        tagImage = (ImageView) findViewById(R.id.biz_account_bind_img);
        titleText = (TextView) findViewById(R.id.biz_account_bind_title_tv);
        topLayout = (LinearLayout) findViewById(R.id.biz_account_bind_top_layout);
        //steps'box
        stepOneBox = (CheckBox) findViewById(R.id.biz_account_bind_step_one);
        stepTwoBox = (CheckBox) findViewById(R.id.biz_account_bind_step_two);
        //switcher
        viewSwitcher = (ViewSwitcher) findViewById(R.id.biz_account_bind_view_switcher);
        //step two's content
        completeView = (BindCompleteView) findViewById(R.id.biz_account_bind_view_switcher_next);
        // Type 2 shows only the submit button and hides the info text and the submit layout;
        // showBindComplete later switches the view to type 3.
        completeView.setType(2);
        // Submit, switch and unbind taps inside the complete view are reported back to
        // onTypeClick.
        completeView.setTypeClickListener(this);
        //step one's content
        submitButton = (Button) findViewById(R.id.biz_account_bind_wechat_submit_btn);
        infoText = (TextView) findViewById(R.id.biz_account_bind_wechat_info_tv);
        wechatLayout = (LinearLayout) findViewById(R.id.biz_account_bind_view_switcher_wechat);
        //listener
        submitButton.setOnClickListener(this);
        //navigation bar
        navBarView.setNavType((byte) 5);
        ViewUtils.adjustTopLayout(appContext, topLayout);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The flag must be loaded before the branch below reads isBind; the header is the same for
        // both branches.
        loadBindFlag();
        showBindHeader();
        if (isBind) {
            showBindComplete();
        } else {
            showUnboundState();
        }
    }

    private void loadBindFlag() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields false, so the unbound WeChat step is the default; a null
            // intent leaves isBind at its initial false.
            boolean bindFlag = intent.getBooleanExtra("account_bind_bool", false);
            setBind(bindFlag);
        }
    }

    /**
     * Only stores the value; the screen reflects it only when initData reads it afterwards.
     */
    public void setBind(boolean isBind) {
        this.isBind = isBind;
    }

    private void showUnboundState() {
        submitButton.setText(R.string.biz_account_wechat_bind);
        infoText.setText(R.string.biz_account_bind_wechat_msg);
    }

    private void showBindHeader() {
        topLayout.setBackgroundResource(R.drawable.biz_account_bind_wechat_bg);
        tagImage.setImageResource(R.drawable.biz_account_tag_wechat);
        titleText.setText(getString(R.string.biz_account_wechat_bind));
    }

    @Override
    public void onRestoreRequireInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onSaveRequireInstanceState(Bundle outState) {

    }

    @Override
    public void onCallback(boolean success, String msg, String name) {
        // The toast is skipped for a null or empty message, but a success still switches to the
        // complete step; a failure leaves the current step unchanged.
        if (!CharSequenceUtils.isEmpty((CharSequence) msg)) {
            ToastUtils.show(appContext, msg, success);
        }
        if (success) {
            showBindComplete();
        }
    }

    @Override
    public void onAccountCallback(boolean success, String msg, String name) {
        if (!CharSequenceUtils.isEmpty((CharSequence) msg)) {
            ToastUtils.show(appContext, msg, success);
        }
        // Same as onCallback, except that a success first stores name so getNickname can fall back
        // to it when the registry has no nickname.
        if (success) {
            accountName = name;
            showBindComplete();
        }
    }

    /**
     * Can run more than once, from initData and from either callback, because resetSwitcher only
     * flips while the WeChat step is showing and the remaining steps only overwrite state and
     * text.
     */
    private void showBindComplete() {
        //switch to current step
        stepTwoBox.setChecked(true);
        //reset view switcher
        resetSwitcher();
        //success view
        completeView.setType(3);
        //set image
        completeView.setImage(R.drawable.biz_account_success_wechat);
        //get string rs
        final String wechatString = getString(R.string.biz_account_wechat_string);
        //name
        String nameString = ResourceUtils.getString(appContext,
                R.string.biz_account_bind_complete_title, getString(R.string.biz_account_wechat_string), getNickname());
        // The title is formatted with the WeChat label and the nickname from getNickname, which
        // may be null if neither the registry nor a callback supplied one.
        completeView.setName(nameString);
        //info string
        String infoString = ResourceUtils.getString(appContext, R.string.biz_account_bind_complete_info, wechatString);
        // The info line is formatted with the WeChat label only.
        completeView.setInfo(infoString);
        //button text
        completeView.setSubmit(getString(R.string.biz_account_bind_bind_complete));
    }

    private String getNickname() {
        // Prefers the nickname from the shared ComponentRegistry account info; a null or empty
        // value falls back to accountName.
        String nickname = ComponentRegistry.getInstance().getAccountInfo().getNickname();
        if (CharSequenceUtils.isEmpty((CharSequence) nickname)) {
            nickname = accountName;
        }
        return nickname;
    }

    private void resetSwitcher() {
        //if wechat view is current view,show previous view
        if (viewSwitcher.getCurrentView() == wechatLayout) {
            // showPrevious moves the two-child switcher off the WeChat step; the guard keeps a
            // second call from flipping back onto it.
            viewSwitcher.showPrevious();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the WeChat submit button registers this listener in initView; each tap builds new
        // Wechat and WechatLogin objects.
        if (id == R.id.biz_account_bind_wechat_submit_btn) {
                /** bind wechat, the result comes back to
                 * {@link #onWechatComplete(HashMap)} */
            Wechat wechat = new Wechat(appContext);
            WechatLogin wechatLogin = new WechatLogin(appContext);
            wechatLogin.setListener(this).authorize(wechat);
        } else if (id == R.id.biz_account_bind_complete_btn) {
            finish();
        }
    }

    /**
     * setType(TYPE_WECHAT_BIND) runs before the WeChat info is set and submitted. The casts need
     * the presenter from newPresenter.
     */
    @Override
    public void onWechatComplete(HashMap<String, Object> res) {
        ((WechatLoginPresenter) ((LoginGroupContract.Presenter) getPresenter()).setType(AccountInnerConstants.TYPE_WECHAT_BIND))
               .setWechatInfo(res).submit();
    }

    @Override
    public void onTypeClick(int type) {
        // Codes come from BindCompleteView.onClick: 0 for its submit button, 1 for the switch
        // text, 2 for the unbind text. Codes 1 and 2 are passed unchanged to
        // AccountRouter.toBindManage under the "wechat" key, and any other code is ignored.
        switch (type) {
            case 0:
                // click done button
                finish();
                break;
            case 1:
            case 2:
                AccountRouter.toBindManage("wechat", type);
                break;
            default:
                break;
        }
    }
}

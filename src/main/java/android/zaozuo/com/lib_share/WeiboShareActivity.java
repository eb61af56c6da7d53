/*
 * Lets the user edit the text to post to Sina Weibo, capped at 140 characters with a live "n/140"
 * counter, and then posts it through ShareSDK's SinaWeibo platform. Text, image URL and target id
 * come in as Intent extras from ShareActivity. A TextWatcher trims input beyond 140 characters and
 * updates the counter. shareToWeibo builds the share parameters and registers a listener whose
 * callbacks hide the loading view on the UI thread; on completion it toasts, reports success for
 * the target and finishes. The sending flag lets onStart clear the loading view, and a background
 * tap closes the screen only when nothing is loading.
 */
package android.zaozuo.com.lib_share;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.uncopt.android.widget.text.justify.JustifiedEditText;
import com.obvono.lib.common.log.Logger;
import com.obvono.lib.common.utils.StringUtils;
import com.obvono.lib.common.utils.ToastUtils;
import com.obvono.lib.widget.loadingview.ZZLoadingView;

import android.zaozuo.com.lib_share.helper.ShareResultReporter;

import java.util.HashMap;

/**
 * Description: 分享到新浪微博界面
 */
public class WeiboShareActivity extends FragmentActivity {
    /**
     * Extra keys used by ShareActivity when it builds the Intent for this screen.
     */
    public static String SHARE_TXT    = "shareTxt";
    public static String SHARE_IMG    = "shareImg";
    public static String SHARE_TARGET = "shareTarget";

    protected RelativeLayout    rootLayout;
    protected RelativeLayout    containerLayout;
    protected JustifiedEditText contentEdit;
    protected TextView          limitTipView;
    protected Button            sendButton;
    protected Button            cancelButton;
    protected ZZLoadingView     loadingView;

    private long   shareTarget;
    /**
     * Replaced in onCreate by the SHARE_IMG extra, which is null if the caller did not supply it.
     */
    private String shareImageUrl = "";
    /**
     * True from the moment a share is started until the next onStart.
     */
    private boolean sending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_share_activity_weibo_share);
        overridePendingTransition(R.anim.fade_in, 0);

        // Defaults to 0 when absent; it is used only for ShareResultReporter.reportSuccess.
        this.shareTarget = getIntent().getLongExtra(SHARE_TARGET, 0);

        String sharetext = getIntent().getStringExtra(SHARE_TXT);
        this.shareImageUrl = getIntent().getStringExtra(SHARE_IMG);

        initViews(sharetext);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_out);
    }

    /**
     * 初始化界面组件
     * @param sharetext
     *  分享出去的内容
     */
    private void initViews(String sharetext) {
        contentEdit = (JustifiedEditText) findViewById(R.id.lib_share_weibo_content);
        contentEdit = (JustifiedEditText) findViewById(R.id.lib_share_weibo_content);
        limitTipView = (TextView) findViewById(R.id.lib_share_weibo_limit_tip);
        sendButton = (Button) findViewById(R.id.lib_share_weibo_send);
        cancelButton = (Button) findViewById(R.id.lib_share_weibo_cancel);
        loadingView = (ZZLoadingView) findViewById(R.id.lib_share_weibo_loadingview);
        contentEdit.setText(sharetext);
        contentEdit.addTextChangedListener(textWatcher);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeibo();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // With blank text the method returns early, so the counter is not set, the root and
        // container layouts are not looked up and no background-tap handler is attached.
        if (StringUtils.isBlank(sharetext)) {
            if (Logger.debugEnabled) {
                Logger.error("==========>zzerror: shareTxt is blank.....");
            }
            return;
        }

        int textLen = sharetext.length();
        // For example, 25 characters show "25/140"; an initial text of 150 shows "150/140" because
        // it was not trimmed.
        limitTipView.setText(textLen + "/140");

        containerLayout = (RelativeLayout) findViewById(R.id.lib_share_weibo_container);
        rootLayout = (RelativeLayout) findViewById(R.id.lib_share_weibo_activty);

        this.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Background taps close the screen only while the loading view is not visible, so
                // a send in progress can't be dismissed.
                if (loadingView.getVisibility() == View.GONE || loadingView.getVisibility() == View.INVISIBLE) {
                    finish();
                }
            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {

        // Cursor range captured in afterTextChanged; the trim loop deletes backwards from it so
        // the characters just typed are the ones removed.
        private int selectionStart;
        private int selectionEnd;
        // The same 140 limit is written literally in the counter text and in shareToWeibo, so
        // changing it here alone leaves them out of step.
        private int maxLength = 140;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            /** 得到字符串输入的字符串 */
            String textStr = s.toString();

            /** 当当前的字符串大于限定长度时，截取字符串 */
            if (textStr.length() > maxLength) {
                // For example, pasting text up to 150 characters keeps the first 140 and puts the
                // cursor at the end; this setText runs the watchers again while this call is still
                // active.
                String subText = textStr.substring(0, maxLength);
                contentEdit.setText(subText);
                contentEdit.setSelection(subText.length());
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // After onTextChanged has replaced the text, s is no longer the editor's content and
            // the nested call has already handled the new text.
            if (s != contentEdit.getText()) {
                return;
            }

            // Read before any edits so the loop below knows where the most recent input sits.
            selectionStart = contentEdit.getSelectionStart();
            selectionEnd = contentEdit.getSelectionEnd();

            /** 删除原来的事件监听，也就是删除当前的回调函数：textWatcher */
            contentEdit.removeTextChangedListener(textWatcher);

            if (!TextUtils.isEmpty(contentEdit.getText())) {
                // With a collapsed cursor each pass removes the character before it, e.g. length
                // 142 with the cursor at 50 deletes positions 49 and then 48, leaving the cursor
                // at 48.
                while (s.toString().length() > maxLength) { // 当输入字符个数超过限制的大小时，进行截断操作
                    s.delete(selectionStart - 1, selectionEnd);
                    selectionStart--;
                    selectionEnd--;
                    if (Logger.debugEnabled) {
                        Logger.debug("TextChanged", "editStart = " + selectionStart + " editEnd = " + selectionEnd);
                    }
                }
            }

            // Writes the trimmed text back and puts the cursor where the deletions left it.
            contentEdit.setText(s);
            contentEdit.setSelection(selectionStart);
            /** 添加文本改变事件的回调函数：textWatcher */
            contentEdit.addTextChangedListener(textWatcher);
            // Updated after the watcher is re-added, so the counter always reflects the final
            // trimmed length.
            limitTipView.setText(s.toString().length() + "/140");
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the loading view if the user comes back to this screen after a send started, even
        // if no listener callback has hidden it.
        if (sending && loadingView != null) {
            sending = false;
            loadingView.hide();
        }
    }

    /**
     * Runs on the UI thread from onComplete: it shows a success toast, reports success for
     * shareTarget and then closes the screen.
     */
    private void onShareSuccess() {
        ToastUtils.show(WeiboShareActivity.this, R.string.lib_share_weibo_share_success, true);
        ShareResultReporter.reportSuccess(this.shareTarget);
        finish();
    }

    private void shareToWeibo() {
        // Ignores repeated taps on send while a share is in progress.
        if (loadingView.getVisibility() == View.VISIBLE) {
            Logger.warn("shareWeibo loading.........");
            return;
        }

        final String content = contentEdit.getText().toString();
        // Hard cap at send time as well, since the initial text was never trimmed; e.g. 150
        // characters are cut to the first 140.
        String newContent = content.length() > 140 ? content.substring(0, 140) : content;
        final Platform.ShareParams params = new Platform.ShareParams();
        params.setText(newContent);
        // String.replace swaps every "https" occurrence in the URL, not just the scheme.
        params.setImageUrl(shareImageUrl.replace("https", "http"));
        final Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        final WeiboShareActivity activity = this;
        // onError, onComplete and onCancel touch views only inside runOnUiThread.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform01, int i, Throwable throwable) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.hide();
                        ToastUtils.show(activity, R.string.biz_show_share_error, false);
                    }
                });

                if (Logger.debugEnabled) {
                    Logger.error("=============> >>>>>>weibo share user onError");
                }

                // Runs on the callback's own thread, after the UI work has been posted.
                throwable.printStackTrace();
            }

            @Override
            public void onComplete(Platform platform01, int i, HashMap<String, Object> message) {
                if (Logger.debugEnabled) {
                    Logger.info("=============> >>>>>>weibo share user complete");
                }

                // The unqualified call resolves to the enclosing activity, so this is the same as
                // activity.runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.hide();
                        activity.onShareSuccess();
                    }
                });
            }

            @Override
            public void onCancel(Platform platform01, int i) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.hide();
                    }
                });

                if (Logger.debugEnabled) {
                    Logger.info("=============> >>>>>>weibo share user cancel");
                }
            }
        });

        // sending is set and the loading view shown only after share() is called; the callbacks
        // and onStart are what hide it.
        platform.share(params);
        sending = true;
        // Sets VISIBLE explicitly because shareToWeibo and the background tap decide by that
        // visibility value.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.show();
    }
}

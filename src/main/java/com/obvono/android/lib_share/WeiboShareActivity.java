/*
 * Shows an editable Weibo post prefilled from intent extras, holds it to 140 characters and posts
 * it through the SinaWeibo Platform. Pressing send shows the loading view. It then either
 * downloads the share image in a background task and moves it into the image cache, or goes
 * straight to text-only sharing; both paths end in directShare, which builds the ShareParams and
 * attaches a listener. The listener holds the activity weakly and, on completion, error or cancel,
 * hides the loading view on the UI thread; completion also reports the text's URL, posts a share
 * event with the target, shows a toast and finishes. While the loading view is visible, repeat
 * sends and background-tap closing are refused.
 */
package com.obvono.android.lib_share;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.uncopt.android.widget.text.justify.JustifiedEditText;
import com.obvono.android.lib_share.event.ShareEvent;
import com.obvono.android.lib_share.utils.ShareStatisticsReq;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.task.PriorityAsyncTask;
import com.obvono.lib.utils.encry.MD5Utils;
import com.obvono.lib.utils.io.FileUtils;
import com.obvono.lib.utils.io.SDcardUtils;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.view.ToastUtils;
import com.obvono.lib.widget.loadingview.ZZLoadingView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class WeiboShareActivity extends FragmentActivity {

    /**
     * Intent extra keys: SHARE_TARGET is read as a long defaulting to 0, SHARE_TXT prefills the
     * editor and SHARE_IMG is an image URL downloaded before sharing.
     */
    public static String SHARE_IMG     = "shareImg";
    public static String SHARE_TXT     = "shareTxt";
    public static String SHARE_TARGET  = "shareTarget";
    protected JustifiedEditText lib_share_weibo_content;
    protected TextView          lib_share_weibo_limit_tip;
    protected TextView          lib_share_weibo_send;
    protected TextView          lib_share_weibo_cancel;
    protected ZZLoadingView     loadingView;
    protected RelativeLayout lib_share_weibo_container;
    protected RelativeLayout lib_share_weibo_activty;

    /**
     * Replaced by the intent extra in onCreate; a blank value makes shareWeibo share text only.
     */
    private String shareImg = "";

    /**
     * Passed to ShareEvent.postShareSucc on success; 0 when the intent carried no target.
     */
    private long target;
    /**
     * Set by showLoading and cleared by onStart, which then dismisses the loading view, so the
     * spinner is hidden when the activity becomes visible again.
     */
    private boolean isShowLoading = false;

    /**
     * Reached only from the listener's onComplete on the UI thread, after the loading view has
     * been dismissed.
     */
    private void onShareSuccess() {
        ToastUtils.showToast(this, R.string.lib_share_weibo_share_success, true);
        ShareEvent.postShareSucc(target);
        WeiboShareActivity.this.finish();
    }

    private void shareWeibo() {
        // A visible loading view means a share is already in flight, so a second tap is ignored.
        if (loadingView.getVisibility() == View.VISIBLE) {
            LogUtils.w("shareWeibo loading.........");
            return;
        }

        // Read at click time so the user's edits are shared, not the original extra.
        final String txt = lib_share_weibo_content.getText().toString();

        // Shown before both paths; it is hidden again by the listener callbacks or by a failed
        // image download.
        showLoading();
        if (StringUtils.isNotBlank(shareImg)) {
            new DownloadWeibShareImageTask(this, shareImg, txt).execute();
        } else {
            directShare(txt, null);
        }
    }


    /**
     * create weibo share Params
     */
    private Platform.ShareParams createWeiboShareParams(String txt, boolean clientvalid) {
        String urlString = null;
        String contentString = txt;

        // Truncation happens before the URL split, so a link that crosses position 140 is cut
        // short.
        if (txt.length() > 140) {
            contentString = txt.substring(0, 140);
        }

        // without the Weibo client, the link is passed separately from the text
        if (clientvalid == false) {
            int urlIndex = contentString.indexOf("http");
            if (urlIndex != -1) {
                urlString = contentString.substring(urlIndex);
                contentString = contentString.substring(0, urlIndex);
            } else {
                urlString = "http://obvono.com/";
            }
        }

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(contentString);
        // With the client present urlString stays null, so no URL is set and the link stays inside
        // the text.
        if (StringUtils.isNotEmpty(urlString)) {
            sp.setUrl(urlString);
        }

        return sp;
    }

    private void directShare(String txt, String imagepath) {
        if (LogUtils.DEBUG) {
            LogUtils.d("imagePath:" + imagepath);
        }

        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        // Whether the Weibo client is installed decides how createWeiboShareParams splits the link
        // from the text.
        Platform.ShareParams weibosp = createWeiboShareParams(txt, sina.isClientValid());

        // Null on the text-only path, leaving the params without an image.
        if (StringUtils.isNotEmpty(imagepath)) {
            weibosp.setImagePath(imagepath);
        }

        if (LogUtils.DEBUG) {
            LogUtils.d("weibosp:" + weibosp.toString());
        }

        // The listener keeps the untruncated text so onComplete can extract its URL for
        // statistics.
        sina.setPlatformActionListener(new WeiboPlatformActionListener(this, txt));
        sina.share(weibosp);
    }

    private void dismissLoading() {
        if (loadingView != null) {
            loadingView.dismiss();
        }
    }

    /**
     * Every close, including cancel, success and background tap, plays the fade-out animation.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, R.anim.lib_share_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.lib_share_activity_weibo_share);
        this.overridePendingTransition(R.anim.lib_share_fade_in, 0);

        this.target = getIntent().getLongExtra(SHARE_TARGET, 0);
        String shareTxt = getIntent().getStringExtra(SHARE_TXT);

        this.shareImg = getIntent().getStringExtra(SHARE_IMG);

        this.initView(shareTxt);
    }

    private void initView(String shareTxt) {
        lib_share_weibo_content = (JustifiedEditText) this.findViewById(R.id.lib_share_weibo_content);
        lib_share_weibo_content = (JustifiedEditText) this.findViewById(R.id.lib_share_weibo_content);
        lib_share_weibo_limit_tip = (TextView) this.findViewById(R.id.lib_share_weibo_limit_tip);
        lib_share_weibo_send = (TextView) this.findViewById(R.id.lib_share_weibo_send);
        lib_share_weibo_cancel = (TextView) this.findViewById(R.id.lib_share_weibo_cancel);

        // The watcher is added after setText, so an over-long initial text is not trimmed until
        // the user edits it; createWeiboShareParams still cuts it to 140.
        lib_share_weibo_content.setText(shareTxt);
        lib_share_weibo_content.addTextChangedListener(textWatcher);

        lib_share_weibo_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                shareWeibo();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        lib_share_weibo_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                WeiboShareActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Assigned before the blank-text return so that shareWeibo, showLoading and the callbacks
        // always find it.
        loadingView = findViewById(R.id.lib_share_weibo_loadingview);

        // With blank text the limit tip is never filled and the background-tap listener is never
        // registered.
        if (StringUtils.isBlank(shareTxt)) {
            if (LogUtils.DEBUG) {
                LogUtils.e("==========>zzerror: shareTxt is blank.....");
            }
            return;
        }

        int length = shareTxt.length();

        // Shows the count against the limit, e.g. "25/140".
        lib_share_weibo_limit_tip.setText(length + "/" + 140);
        lib_share_weibo_container = findViewById(R.id.lib_share_weibo_container);
        lib_share_weibo_activty = findViewById(R.id.lib_share_weibo_activty);
        lib_share_weibo_activty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A background tap closes the screen only while no share is in progress.
                if(loadingView.getVisibility() == View.GONE || loadingView.getVisibility() == View.INVISIBLE) {
                    WeiboShareActivity.this.finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (isShowLoading) {
            if (loadingView != null) {
                isShowLoading = false;
                loadingView.dismiss();
            }
        }
    }

    private void showLoading() {
        isShowLoading = true;
        loadingView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility((View) loadingView, View.VISIBLE);
        loadingView.show();
    }

    /**
     * Limits input in two layers: onTextChanged cuts anything over 140 at once, and
     * afterTextChanged trims at the caret and updates the counter.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        private int editStart;
        private int editEnd;
        private int maxNum = 140;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String txt = s.toString();
            int len = txt.length();
            if (len > maxNum) {
                // Keeps the first 140 characters wherever the insertion happened and moves the
                // caret to the end; setText here re-enters this watcher.
                String actTxt = txt.substring(0, maxNum);
                lib_share_weibo_content.setText(actTxt);
                lib_share_weibo_content.setSelection(actTxt.length());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // After onTextChanged has replaced the text, s is no longer the editor's content and
            // the nested call has already handled the new text.
            if (s != lib_share_weibo_content.getText()) {
                return;
            }
            // The watcher removes itself so its own setText below does not call it again; it is
            // re-added afterwards.
            editStart = lib_share_weibo_content.getSelectionStart();
            editEnd = lib_share_weibo_content.getSelectionEnd();
            lib_share_weibo_content.removeTextChangedListener(textWatcher);

            if (!TextUtils.isEmpty(lib_share_weibo_content.getText())) {
                // Normally onTextChanged has already trimmed, so this rarely loops; each pass
                // deletes the character just before the caret, e.g. caret at 50 with 141
                // characters removes index 49 and leaves the caret at 49.
                while (s.toString().length() > maxNum) {
                    s.delete(editStart - 1, editEnd);
                    editStart--;
                    editEnd--;
                    if (LogUtils.DEBUG) {
                        LogUtils.d("TextChanged", "editStart = " + editStart + " editEnd = " + editEnd);
                    }
                }
            }

            lib_share_weibo_content.setText(s);
            // The caret goes back to where it was before setText reset it.
            lib_share_weibo_content.setSelection(editStart);

            lib_share_weibo_content.addTextChangedListener(textWatcher);

            // The counter is refreshed only here, after each edit that reaches this point.
            lib_share_weibo_limit_tip.setText(s.toString().length() + "/" + maxNum);
        }
    };

    /**
     * Holds the activity weakly so the pending download does not keep a closed activity alive.
     */
    private static class DownloadWeibShareImageTask extends PriorityAsyncTask<Void, Void, File> {

        private WeakReference<WeiboShareActivity> weakActivity;
        private String                  imgUrl;
        private String                  userInputTxt;

        public DownloadWeibShareImageTask(WeiboShareActivity activity, String imgUrl, String userInputTxt) {
            this.weakActivity = new WeakReference(activity);
            this.imgUrl = imgUrl;
            this.userInputTxt = userInputTxt;
        }

        @Override
        protected File doInBackground(Void... params) {
            // Blocking download, which is why it runs in doInBackground.
            File img = ZZImageloader.synDownloadImage(ProxyFactory.getContext(), imgUrl);
            if (img != null && img.exists()) {
                File dir = SDcardUtils.getCachePath(ProxyFactory.getContext(), "image");
                // The cached name is the MD5 of the downloaded file's name plus ".jpg"; if that
                // file already exists it is used as is and nothing is copied.
                File dst = new File(dir, MD5Utils.md5(img.getName()) + ".jpg");
                if (!dst.exists()) {//移动文件到指定目录
                    FileUtils.copyFile(img.getAbsolutePath(), dst.getAbsolutePath());
                    FileUtils.delFile(img.getAbsolutePath());
                }

                img = dst;
            }

            return img;
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            // If the activity has been collected, the result is dropped.
            WeiboShareActivity context = weakActivity.get();
            if (context != null) {
                // A failed download only hides the loading view, with no toast, so the user can
                // tap send again.
                if (file != null && file.exists()) {
                    context.directShare(userInputTxt, file.getAbsolutePath());
                } else {
                    context.dismissLoading();
                }
            }
        }
    }

    private static class WeiboPlatformActionListener implements PlatformActionListener {

        /**
         * Weak reference for the same reason as in the download task.
         */
        private WeakReference<WeiboShareActivity> weakActivity;
        private String txt;

        public WeiboPlatformActionListener(WeiboShareActivity activity, String txt) {
            this.weakActivity = new WeakReference(activity);
            this.txt = txt;
        }

        @Override
        public void onError(Platform platform, int i, Throwable e) {
            e.printStackTrace();
            final WeiboShareActivity weiboShareActivity = weakActivity.get();
            if (weiboShareActivity != null) {
                // runOnUiThread makes the view and toast work run on the UI thread whatever thread
                // the callback arrives on.
                weiboShareActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (weiboShareActivity != null) {
                            weiboShareActivity.dismissLoading();
                        }

                        // Uses the application context from ProxyFactory rather than the activity.
                        ToastUtils.showToast(ProxyFactory.getContext(), R.string.lib_share_error, false);
                    }
                });
            }
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            if (LogUtils.DEBUG) {
                LogUtils.i("=============> >>>>>>weibo share user complete");
            }

            // Reports the first URL in the full text; this happens before the activity check, so
            // the request goes out even if the activity is gone.
            if (StringUtils.isNotEmpty(txt)) {
                String txtUrl = StringUtils.findUrl(txt);
                if (StringUtils.isNotEmpty(txtUrl)) {
                    ShareStatisticsReq.sendRequest(txtUrl);
                }
            }
            final WeiboShareActivity weiboShareActivity = weakActivity.get();
            if (weiboShareActivity != null) {
                weiboShareActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (weiboShareActivity != null) {
                            weiboShareActivity.dismissLoading();
                            // Loading is dismissed before onShareSuccess shows the toast, posts
                            // the event and finishes.
                            weiboShareActivity.onShareSuccess();
                        }
                    }
                });
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            if (LogUtils.DEBUG) {
                LogUtils.i("=============> >>>>>>weibo share user cancel");
            }

            final WeiboShareActivity weiboShareActivity = weakActivity.get();
            if (weiboShareActivity != null) {
                weiboShareActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cancelling only hides the loading view; the activity stays open with the
                        // text intact.
                        weiboShareActivity.dismissLoading();
                    }
                });
            }
        }
    }
}

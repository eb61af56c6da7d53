/*
 * Shows a bottom dialog that lets the user send a screenshot to WeChat chat, WeChat Moments or
 * Weibo. newInstance puts the image and QR URL into the arguments. onCreateDialog builds the view,
 * wires the clicks and then reads those arguments, and showDialog shows the dialog and schedules
 * its dismissal after five seconds. The WeChat options pass the image file, whose path is held in
 * BoxShareImg.md5, to WeChat's share activities through an explicit intent. On Android N and later
 * they use a gallery content URI, and on earlier versions a file URI. Any pending dismissal is
 * removed in onDestroy.
 */
package com.obvono.android.lib_share.screenshot;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.android.lib_share.R;
import com.obvono.android.lib_share.entity.BoxShareImg;
import com.obvono.android.lib_share.utils.ShareStatisticsReq;
import com.obvono.lib.utils.compatible.ZZDialogFragment;
import com.obvono.lib.utils.io.SDcardUtils;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * <p>截屏分享</p>
 *
 */
public class ScreenshotShareFragment extends ZZDialogFragment implements View.OnClickListener {

    /**
     * The argument keys written by newInstance and read by getArgs; both sides have to agree on
     * them.
     */
    public static final String ARG_SHARE_IMG = "arg_share_img";
    public static final String ARG_QR_URL = "arg_qr_url";

    @Nullable
    protected View rootView;

    @Nullable
    protected LinearLayout mWechatFriendLayout;
    @Nullable
    protected LinearLayout mWechatCirlceLayout;
    @Nullable
    protected LinearLayout mWeiboLayout;

    /**
     * Bound to the looper of the thread that builds the fragment. Its only job is to post the
     * timed dismissal.
     */
    private Handler mHandler = new Handler();

    private BoxShareImg mShareImg;
    private String mQrUrl;
    /**
     * Title given to the image each time it is inserted into the system gallery.
     */
    private static String SHARE_PIC_NAME = "share_pic_name";
    /**
     * Explicit WeChat activity class names used as intent components for chat and Moments image
     * sharing.
     */
    private static final String WECHAT_SHARE_FRIEND = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String WECHAT_SHARE_CIRLCE = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    public static ScreenshotShareFragment newInstance(BoxShareImg shareImg, String qrUrl) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_SHARE_IMG, shareImg);
        args.putString(ARG_QR_URL, qrUrl);
        ScreenshotShareFragment fragment = new ScreenshotShareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity mActivity = getFragmentActivity();
        Dialog dialog = new Dialog(mActivity, R.style.ZZScreenshotDialogStyle);
        dialog.setContentView(R.layout.lib_share_screenshot_share_dialog_view);
        dialog.setCancelable(true);
        // The window parameters place the dialog at the bottom of the screen at full screen width.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attrParams = window.getAttributes();
        attrParams.gravity = Gravity.BOTTOM;
        attrParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attrParams);
        initView(dialog);
        // Reading the arguments after wiring the views is fine, since mShareImg and mQrUrl are
        // only used once a click arrives.
        getArgs();
        return dialog;
    }

    private void getArgs() {
        Bundle args = getArguments();
        if (args != null) {
            mShareImg = args.getParcelable(ARG_SHARE_IMG);
            mQrUrl = args.getString(ARG_QR_URL);
        }
    }

    private void initView(Dialog dialog) {
        mWechatFriendLayout = (LinearLayout) dialog.findViewById(R.id.lib_share_screenshot_share_dialog_wechat_friend_layout);
        mWechatCirlceLayout = (LinearLayout) dialog.findViewById(R.id.lib_share_screenshot_share_dialog_wechat_cirlce_layout);
        mWeiboLayout = (LinearLayout) dialog.findViewById(R.id.lib_share_screenshot_share_dialog_weibo_layout);
        mWechatFriendLayout.setOnClickListener(this);
        mWechatCirlceLayout.setOnClickListener(this);
        mWeiboLayout.setOnClickListener(this);
    }

    /**
     * Shows the dialog with state loss allowed, tagged by the class name, and dismisses it after 5
     * * 1000 ms, which is 5 seconds. The posted Runnable stays queued until it runs or onDestroy
     * removes it.
     */
    public void showDialog(FragmentManager fragmentManager) {
        showAllowingStateLoss(fragmentManager, ScreenshotShareFragment.class.getName());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        }, 5 * 1000L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeHandlerMsg();
    }

    /**
     * Passing null removes every pending callback and message on this handler, including the timed
     * dismissal.
     */
    private void removeHandlerMsg() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The two WeChat branches share the image and return early, so they never dismiss the dialog.
     * Only the Weibo branch and unmatched ids reach the logging and dismissal below.
     */
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        String platformName = null;
        String shareText = null;
        if (id == R.id.lib_share_screenshot_share_dialog_wechat_friend_layout) {
            platformName = Wechat.NAME;
            localShareWechat(true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        } else if (id == R.id.lib_share_screenshot_share_dialog_wechat_cirlce_layout) {
            platformName = WechatMoments.NAME;
            localShareWechat(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        } else if (id == R.id.lib_share_screenshot_share_dialog_weibo_layout) {
            platformName = SinaWeibo.NAME;
            // Removes the "m." prefix from every occurrence of that host in the QR URL, then
            // appends the mention text to build the Weibo text.
            mQrUrl = mQrUrl.replace("m.shop.example", "shop.example");
            shareText = mQrUrl + " @示例官微";
        }
        if (mShareImg != null) {
            LogUtils.w("imagePath: " + mShareImg.md5);
        }
        dismissAllowingStateLoss();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 分享图片到微信
     *
     * @param isFriend true 为聊天界面，false 为朋友圈界面
     */
    private void localShareWechat(boolean isFriend) {

        // Both SDK branches pick the same activity, chat by default or Moments when isFriend is
        // false; they differ only in how the image URI is built. Any exception, such as no
        // matching activity, is caught and printed, and in that case the statistics request is
        // skipped.
        try {
            if (mShareImg != null && mShareImg.md5 != null) {
                String weChatVersion = "com.tencent.mm.ui.tools.ShareImgUI";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (!isFriend) {
                        weChatVersion = WECHAT_SHARE_CIRLCE;
                    }
                    localShareWechatFirendN(weChatVersion);
                } else {
                    if (!isFriend) {
                        weChatVersion = WECHAT_SHARE_CIRLCE;
                    }
                    localShareWechatFirendLower(weChatVersion);
                }
                ShareStatisticsReq.sendRequest(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Before N, a raw file URI is passed as EXTRA_STREAM. Apps targeting N or later are not
     * allowed to share such URIs across apps, which is why the N path exists.
     */
    private void localShareWechatFirendLower(String weChatVersion) {
        if (mShareImg != null && !TextUtils.isEmpty(mShareImg.md5)) {
            Intent intent = new Intent();
            File file = new File(mShareImg.md5);
            Uri uri = Uri.fromFile(file);
            ComponentName comp = new ComponentName("com.tencent.mm", weChatVersion);
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * On N and later the image is first copied into the system gallery, and its content URI is
     * sent as EXTRA_STREAM. If the insertion returns no URI string, nothing is shared.
     */
    private void localShareWechatFirendN(String weChatVersion) {

        if (mShareImg != null && !TextUtils.isEmpty(mShareImg.md5)) {
            Intent intent = new Intent();
            File file = new File(mShareImg.md5);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, SDcardUtils.getUriForFile(getContext(), file, ".fileprovider.screenshot"));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            String uri = insertImageToSystem(getContext(), file.getAbsolutePath());
            if (TextUtils.isEmpty(uri)) {
                return;
            }
            ComponentName comp1 = new ComponentName("com.tencent.mm", weChatVersion);
            intent.setComponent(comp1);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * 将图片插入系统相册，返回其 content uri 字符串，失败时返回空字符串
     *
     * @param context
     * @param bpPath 图片文件路径
     * @return
     */
    private static String insertImageToSystem(Context context, String bpPath) {

        // Starts as an empty string, so a FileNotFoundException makes the method return empty.
        String targetUriStr = "";
        try {
            // Each call adds a new gallery entry titled SHARE_PIC_NAME with the description "share
            // img", so sharing the same file again creates another entry.
            targetUriStr = MediaStore.Images.Media.insertImage(context.getContentResolver(), bpPath, SHARE_PIC_NAME, "share img");

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return targetUriStr;
    }

}

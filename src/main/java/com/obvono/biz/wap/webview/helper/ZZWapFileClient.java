/*
 * Connects web view file-input requests to the system content picker. Each openFileChooser
 * overload and onShowFileChooser stores the page's callback, then starts an image-only GET_CONTENT
 * chooser from the fragment with request code 10000. The host must forward the fragment's
 * onActivityResult here. That delivers the picked URI or URIs, or null, to the pending callback
 * and clears it, so each request is answered once.
 */
package com.obvono.biz.wap.webview.helper;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.obvono.biz.wap.webview.callback.ZZWebChromeFileCallback;

/**
 * 打开文件选择器，注意：android5.0以上与以下的处理是不一样的，
 */
public class ZZWapFileClient implements ZZWebChromeFileCallback {

    private Fragment fragment;
    /**
     * Single-URI callback filled by the openFileChooser overloads; the array callback below is
     * filled by onShowFileChooser.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;

    public ZZWapFileClient(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        uploadMessage = uploadMsg;
        openImageChooserActivity();
    }

    @Override
    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        uploadMessage = uploadMsg;
        openImageChooserActivity();
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadMessage = uploadMsg;
        openImageChooserActivity();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        uploadMessageAboveL = filePathCallback;
        openImageChooserActivity();
        // Returning true reports that this class will answer filePathCallback.
        return true;
    }

    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // acceptType and capture are ignored; the picker is always limited to images.
        i.setType("image/*");
        fragment.startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * 接收文件选择器处理后的结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // Null when the picker was cancelled or returned no intent.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            // If both callbacks are pending, only the array one is answered and the single-URI one
            // stays set.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Multiple picks come as clip items, one URI each.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A data string, when present, replaces any clip-item array with a one-element
                // array, so 3 clip items plus a data string deliver only one URI.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Runs even when results is null, so a cancelled pick still answers the page's callback.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }
}

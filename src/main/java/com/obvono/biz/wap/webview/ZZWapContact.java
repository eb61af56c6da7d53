/*
 * Declares the MVP contract for the web page screen. The view extends ZZWapViewHelperInterface
 * with sharing, a main-tab check and closing its activity. The presenter receives lifecycle, title
 * and page-load events and decides URL overrides separately for obvono and third-party URLs.
 */
package com.obvono.biz.wap.webview;

import android.net.Uri;

import com.obvono.android.lib_share.entity.ShareContentWrapper;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;

public interface ZZWapContact
{
    interface View extends ZZWapViewHelperInterface
    {
        void gotoShareActivity(boolean showSharePanel, ShareContentWrapper entryContent);

        boolean isMainTab();

        boolean finishActivity();
    }

    interface Presenter extends ZZMvpPresenter<View>
    {
        void initData(String url, boolean isMainTab);

        void onStart();

        void onStop();

        void onGoBack();

        void onReceivedTitle(String title);

        void onPageStarted(String url);

        void onPageFinished(String url);

        boolean shouldOverrideUrlLoadingForObvono(String url, Uri uri);

        boolean shouldOverrideUrlLoadingForThirdParty(String url, Uri uri);

        void updateStartLoadObvonoUrl(Uri uri);

        void updateStartLoadObvonoWapUrl(Uri uri);

        void setEventId(long entryId);
    }
}

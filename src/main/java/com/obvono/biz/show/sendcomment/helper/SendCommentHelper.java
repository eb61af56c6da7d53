/*
 * Shows and hides the single SendCommentFragment in a FragmentManager, found by the tag made from
 * its simple class name. Showing reuses a tagged fragment, refreshing its params, presenter and
 * callback through findSendCommentFragmentFromCache, or else creates one and adds it to
 * fragmentLayoutRes. Every transaction is committed with commitNowAllowingStateLoss, so it is
 * applied before the next call on the fragment. VdsAgent is told of each show and add transaction.
 */
package com.obvono.biz.show.sendcomment.helper;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.biz.show.sendcomment.SendCommentFragment;
import com.obvono.biz.show.sendcomment.SendCommentPresenter;

public class SendCommentHelper {

    public static void hideSendCommentFragment(FragmentManager fm) {
        // target -1, refType -1 and a null refId fail the update guard in
        // findSendCommentFragmentFromCache, so hiding never overwrites the fragment's stored
        // params; the null callback installs none.
        SendCommentHelperParams sendCommentHelperParams = new SendCommentHelperParams();
        sendCommentHelperParams.target = -1;
        sendCommentHelperParams.fm = fm;
        sendCommentHelperParams.callback = null;
        sendCommentHelperParams.refId = null;
        sendCommentHelperParams.refType = -1;

        SendCommentFragment sendCommentFragment = findSendCommentFragmentFromCache(sendCommentHelperParams);
        if (sendCommentFragment != null) {
            // Clears any reply target so a later show without a reply does not keep replying to
            // the old comment.
            sendCommentFragment.setReplyComment(null);
            sendCommentFragment.hideFragment();
            FragmentManager manager = sendCommentHelperParams.fm;
            manager.beginTransaction().hide(sendCommentFragment).commitNowAllowingStateLoss();
        }
    }

    public static void showSendCommentFragment(SendCommentHelperParams sendCommentParams) {
        SendCommentFragment sendCommentFragment = findSendCommentFragmentFromCache(sendCommentParams);
        if (sendCommentFragment != null) {
            // Cached branch: the fragment is already attached, so it only needs showing, and
            // showFragment runs after the synchronous commit.
            sendCommentFragment.setReplyComment(sendCommentParams.replyComment);
            FragmentTransaction transaction = sendCommentParams.fm.beginTransaction();
            FragmentTransaction showTransaction = transaction.show(sendCommentFragment);
            VdsAgent.onFragmentShow(transaction, sendCommentFragment, showTransaction);
            showTransaction.commitNowAllowingStateLoss();
            sendCommentFragment.showFragment(sendCommentParams.showKeyboard);
        } else {
            // No tagged fragment yet: it is created, then added with the tag so later lookups find
            // it.
            sendCommentFragment = createSendCommentFragment(sendCommentParams);
            sendCommentFragment.setReplyComment(sendCommentParams.replyComment);
            String tag = SendCommentFragment.class.getSimpleName();
            FragmentTransaction transaction = sendCommentParams.fm.beginTransaction();
            int fragmentLayoutRes = sendCommentParams.fragmentLayoutRes;
            FragmentTransaction addTransaction = transaction.add(fragmentLayoutRes, sendCommentFragment, tag);
            VdsAgent.onFragmentTransactionAdd(transaction, fragmentLayoutRes, sendCommentFragment, tag, addTransaction);
            addTransaction.commitNowAllowingStateLoss();
        }
    }

    private static SendCommentFragment findSendCommentFragmentFromCache(SendCommentHelperParams sendCommentHelperParams) {
        SendCommentFragment sendCommentFragment = null;
        String tag = SendCommentFragment.class.getSimpleName();
        Fragment fragment = sendCommentHelperParams.fm.findFragmentByTag(tag);
        if (fragment != null && fragment instanceof SendCommentFragment) {
            sendCommentFragment = (SendCommentFragment) fragment;

            // Params are pushed only when they are complete: refType of 0 or more, a non-empty
            // refId and a target above zero.
            if (sendCommentHelperParams.refType >= 0 && !TextUtils.isEmpty(sendCommentHelperParams.refId) && sendCommentHelperParams.target > 0) {
                //更新SendCommentParams
                sendCommentFragment.setRequireParams(sendCommentHelperParams);
            }

            // A cached fragment without a presenter gets a fresh SendCommentPresenter.
            if (sendCommentFragment.getPresenter() == null) {
                sendCommentFragment.setPresenter(new SendCommentPresenter());
            }

            // An existing callback is never replaced, only filled in when missing.
            if (sendCommentFragment.getCallback() == null && sendCommentHelperParams.callback != null) {
                sendCommentFragment.setCallback(sendCommentHelperParams.callback);
            }
        }
        return sendCommentFragment;
    }

    private static SendCommentFragment createSendCommentFragment(SendCommentHelperParams sendCommentParams) {
        SendCommentFragment sendCommentFragment = SendCommentFragment.newInstance(sendCommentParams);
        sendCommentFragment.setCallback(sendCommentParams.callback);
        sendCommentFragment.setPresenter(new SendCommentPresenter());
        return sendCommentFragment;
    }
}

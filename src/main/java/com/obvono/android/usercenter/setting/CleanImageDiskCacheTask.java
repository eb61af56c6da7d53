/*
 * Clears the image loader's disk cache on a background thread while the launching screen shows its
 * loading state, then shows a "cache cleared" toast and notifies the screen. The activity is held
 * only through weak references, so the task does not keep a closed screen alive, and each step
 * checks the reference before use. The loading UI needs a ZZBaseActivity and the completion call
 * needs a ClearCallback; an activity that is neither still gets the clear and the toast.
 */
package com.obvono.android.usercenter.setting;

import android.app.Activity;
import android.content.Context;

import com.obvono.android.R;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.task.PriorityAsyncTask;
import com.obvono.lib.utils.view.ToastUtils;

import java.lang.ref.WeakReference;

public class CleanImageDiskCacheTask extends PriorityAsyncTask<Void, Void, Void> {

    /**
     * Stays null unless the constructor got a ZZBaseActivity, in which case getActivity returns
     * null and no loading UI is shown.
     */
    private WeakReference<ZZBaseActivity> weakActivity;
    private WeakReference<ClearCallback> mClearCallbackReaf;

    public CleanImageDiskCacheTask(Activity activity){
        if(activity instanceof ZZBaseActivity){
            this.weakActivity = new WeakReference<ZZBaseActivity>((ZZBaseActivity)activity);
        }
        if(activity instanceof ClearCallback){
            ClearCallback mClearCallback = (ClearCallback) activity;
            mClearCallbackReaf = new WeakReference<>(mClearCallback);
        }
    }

    private ZZBaseActivity getActivity(){
        if(weakActivity != null){
            return weakActivity.get();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ZZBaseActivity activity = getActivity();
        if(activity != null){
            activity.showLoading();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Uses the proxy's context rather than the activity, so the clear runs even if the screen
        // has been collected.
        ZZImageloader.clearDiskCache(ProxyFactory.getProxy().getContext());
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        ZZBaseActivity activity = getActivity();
        if(activity != null){
            activity.dismissLoading();
        }
        Context context = ProxyFactory.getProxy().getContext();
        // The toast also uses the proxy's context, so it appears even when the activity reference
        // has been cleared.
        ToastUtils.showToast(context, context.getString(R.string.app_ucenter_setting_clearcache_tip),true);
        if (mClearCallbackReaf != null) {
            ClearCallback mClearCallback = mClearCallbackReaf.get();
            if (mClearCallback != null) {
                mClearCallback.onClearComplete();
            }
        }
    }

    /**
     * Package-private, so only types in this package, such as SettingsActivity, can implement it.
     */
    interface ClearCallback {
        void onClearComplete();
    }
}

/*
 * A DialogFragment that tells an optional callback when it is destroyed, passing along the jumped
 * flag. The constructor builds two DetachableClickListener wrappers that route the dialog's cancel
 * and dismiss events back to this fragment. onActivityCreated puts them on the dialog, and
 * onDestroyView detaches and empties them before the view is torn down. showAllowingStateLoss
 * shows the dialog by a transaction that may commit after state is saved. Several lifecycle
 * methods pass their events on to the VdsAgent and SensorsDataAutoTrackHelper tracking calls.
 */
package com.obvono.lib.utils.compatible;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.lib.utils.log.LogUtils;

import java.lang.reflect.Field;

/**
 * ZZDialogFragment用于处理onDestroy回调
 */
public class ZZDialogFragment extends DialogFragment {

    /**
     * The reflected private fields are declared on DialogFragment itself. getDeclaredField on this
     * subclass would not find them.
     */
    private static final Class clz = DialogFragment.class;

    /**
     * Called from onDestroy, before super.onDestroy, with the jumped value current at that moment.
     */
    public interface ZZDialogFragmentCallback {

        void onFragmentDestroy(ZZDialogFragment dialogFragment, boolean jumped);
    }

    private ZZDialogFragmentCallback callback;

    public void setCallback(ZZDialogFragmentCallback callback) {
        this.callback = callback;
    }

    /**
     * Set only to false in this class; subclasses can change it before destruction so the callback
     * sees the change.
     */
    protected boolean jumped = false;

    public ZZDialogFragment() {
        // Both wrappers are built in the constructor, so they exist before onActivityCreated
        // installs them. Each anonymous delegate holds this fragment, and that is the reference
        // clearListener later cuts.
        cancelListener = DetachableClickListener.wrap(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialog) {
                LogUtils.w("onCancel");
                ZZDialogFragment.this.onCancel(dialog);
            }
        });

        // Each wrapper is stored. onActivityCreated installs the cancel wrapper as the cancel
        // listener and this one as the dismiss listener.
        clickListener = DetachableClickListener.wrap(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                LogUtils.w("onDismiss");
                ZZDialogFragment.this.onDismiss(dialog);
            }
        });
    }

    /**
     * Saved in onAttach, so getFragmentActivity still has an activity once getActivity() starts
     * returning null.
     */
    private FragmentActivity mFragmentActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            if (context instanceof FragmentActivity) {
                mFragmentActivity = (FragmentActivity) context;
            }
        }
    }

    /**
     * Prefers the live activity; falls back to the one saved in onAttach, which may be null if the
     * context was not a FragmentActivity.
     */
    public FragmentActivity getFragmentActivity(){
        FragmentActivity activity = getActivity();
        if(activity != null){
            return activity;
        }else{
            return mFragmentActivity;
        }
    }

    @Override
    public void onDestroy() {
        if (callback != null) {
            callback.onFragmentDestroy(this, jumped);
        }
        super.onDestroy();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        VdsAgent.showDialogFragment(this,manager, tag);
        if (LogUtils.DEBUG) {
            throw new RuntimeException("此函数会造成大量的Crash, 请务必调用showAllowingStateLoss");
        }
    }

    /**
     * Sets the same two private DialogFragment flags that show sets, then commits with
     * commitAllowingStateLoss, which does not throw after state has been saved. If a field lookup
     * fails, the stack trace is printed and the show goes on.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {

        try {
            Field mDismissed = clz.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            Field mShownByMe = clz.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();

        // An instance that is already added is shown again rather than added twice. ft.show /
        // ft.add runs as an argument, so the operation happens whatever the tracking call does.
        if (this.isAdded()) {
            VdsAgent.onFragmentShow(ft,this,ft.show(this));
        } else {
            VdsAgent.onFragmentTransactionAdd(ft,this,tag,ft.add(this, tag));
        }

        ft.commitAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LogUtils.w();
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtils.w();
        super.onActivityCreated(savedInstanceState);
        // Runs after super.onActivityCreated and replaces the dialog's cancel and dismiss
        // listeners with the wrappers. getDialog() must not be null here.
        getDialog().setOnCancelListener(cancelListener);
        getDialog().setOnDismissListener(clickListener);
    }

    /**
     * Reached through the cancel wrapper while it is still set.
     */
    @Override public void onCancel(DialogInterface dialog) {
        LogUtils.w("onCancel");
        super.onCancel(dialog);
    }

    @Override public void onDismiss(DialogInterface dialog) {
        LogUtils.w("onDismiss");
        super.onDismiss(dialog);
    }

    @Override public void onDestroyView() {
        LogUtils.w("onDestroyView");
        // The dialog's listeners are unhooked first, then the wrappers are emptied, so neither the
        // dialog nor a lingering wrapper still points at this fragment when super tears down the
        // view.
        if (getDialog() != null) {
            getDialog().setOnCancelListener(null);
            getDialog().setOnDismissListener(null);
        }
        if (clickListener != null) {
            clickListener.clearListener();
        }
        if (cancelListener != null) {
            cancelListener.clearListener();
        }
        super.onDestroyView();
    }

    /**
     * Package-private; holds the dismiss wrapper, while cancelListener holds the cancel wrapper.
     */
    DetachableClickListener clickListener;

    private DetachableClickListener cancelListener;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This method and the three lifecycle overrides below it run the framework behavior first,
        // then report the event to SensorsDataAutoTrackHelper.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Returns true here; subclasses can override it to report otherwise.
     */
    public boolean supportClearFromQueue() {
        return true;
    }
}

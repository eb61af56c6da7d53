/*
 * Forwards a dialog's cancel or dismiss event to a wrapped listener, and can drop that listener
 * later. Each wrapper holds a single delegate, chosen by which wrap overload made it. The dialog
 * then keeps a reference only to this small object, so nulling the delegate cuts the dialog's path
 * to the listener and to anything it captures. Clearing is done either directly with clearListener
 * or when the dialog's window detaches, through clearOnDetach.
 */
package com.obvono.lib.utils.compatible;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewTreeObserver;

import com.obvono.lib.utils.log.LogUtils;

/**
 * 包装 OnCancelListener 和 OnDismissListener，可在窗口分离时清除对委托的引用
 */

public final class DetachableClickListener implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    /**
     * A wrapper made here has only a cancel delegate, so its onDismiss does nothing.
     */
    public static DetachableClickListener wrap(DialogInterface.OnCancelListener delegate) {
        return new DetachableClickListener(delegate);
    }

    /**
     * A wrapper made here has only a dismiss delegate, so its onCancel does nothing.
     */
    public static DetachableClickListener wrap(DialogInterface.OnDismissListener delegate) {
        return new DetachableClickListener(delegate);
    }

    private DialogInterface.OnCancelListener delegateOnCancalListener;
    private DialogInterface.OnDismissListener delegateOnDismissListener;

    private DetachableClickListener(DialogInterface.OnCancelListener delegate) {
        delegateOnCancalListener = delegate;
    }

    private DetachableClickListener(DialogInterface.OnDismissListener delegate) {
        delegateOnDismissListener = delegate;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // After the delegate is cleared, or if it was never set, the event is silently dropped.
        if (delegateOnCancalListener != null) {
            delegateOnCancalListener.onCancel(dialogInterface);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (delegateOnDismissListener != null) {
            delegateOnDismissListener.onDismiss(dialogInterface);
        }
    }

    /**
     * Both delegates are nulled, whichever one was set; later events reach nobody.
     */
    public void clearListener() {
        delegateOnCancalListener = null;
        delegateOnDismissListener = null;
    }

    /**
     * Needs a dialog whose window exists already. It registers a window-attach observer on the
     * decor view and clears both delegates when that window detaches.
     */
    public void clearOnDetach(Dialog dialog) {
        dialog.getWindow().getDecorView().getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
            @Override public void onWindowAttached() {
            }

            @Override public void onWindowDetached() {
                LogUtils.w("ZZDialogFragment");
                delegateOnCancalListener = null;
                delegateOnDismissListener = null;
            }
        });
    }
}

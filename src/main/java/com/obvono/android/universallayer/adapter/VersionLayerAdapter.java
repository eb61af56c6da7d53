/*
 * Hosts the update-version fragment in a dialog whose size comes from the screen width. Width and
 * height are computed once in the constructor and then reused by both setWindowParams and
 * initViews. Unlike CloseLayerAdapter, it adds no close button and does not touch rootLayout.
 */
package com.obvono.android.universallayer.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.version.manager.VersionInfo;
import com.obvono.lib.version.updatedialog.UpdateVersionFragment;
import com.obvono.lib.widget.layer.LayerDialogCallback;

public class VersionLayerAdapter implements LayerAdapter {

    private final String TAG_VERSION_LAYER = "updateVersionFragment";

    private VersionInfo versionInfo;

    private LayerDialogCallback callback;

    public VersionLayerAdapter(VersionInfo versionInfo, LayerDialogCallback callback) {
        this.versionInfo = versionInfo;
        this.callback = callback;
        // The height is computed after versionInfo is assigned, because getLayerHeight reads it.
        // The size is fixed for the adapter's lifetime and is not recalculated on rotation.
        layerWidth = getLayerWidth();
        layerHeight = getLayerHeight(layerWidth);
    }

    private final int layerWidth;

    private final int layerHeight;

    private int getLayerWidth() {
        // This subtracts a 35 dp margin on each side. For example, an app width of 1080 px with 35
        // dp equal to 105 px gives 1080 − 210 = 870 px.
        return DevicesUtils.getAppWidth(ProxyFactory.getContext()) - DevicesUtils.dip2px(ProxyFactory.getContext(), 35f) * 2;
    }

    private int getLayerHeight(int width) {
        // With no background image, a 16:10 portrait ratio is used. For example, 870 × 1.6 gives
        // 1392 px.
        int height = (int) (width * 16f / 10f);
        // Here scale is divided into the width, whereas CloseLayerAdapter multiplies by its scale.
        // A scale of 0.625 gives 870 / 0.625 = 1392 px.
        if (versionInfo != null && versionInfo.bgImg != null) {
            //按背景图比例计算高度
            height = (int) (width / versionInfo.bgImg.getScale());
        }
        return height;
    }

    @Override
    public void setWindowParams(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            // Only the size is set. Gravity is left at the window default instead of being forced
            // to centre.
            window.setLayout(layerWidth, layerHeight);
        }
    }

    @Override
    public void initViews(View backView, View rootLayout) {
        ViewGroup.LayoutParams lp = backView.getLayoutParams();
        if (lp != null) {
            // The back view gets exactly the window size, with no extra margin.
            lp.width = layerWidth;
            lp.height = layerHeight;
            backView.setLayoutParams(lp);
        }
    }

    @Override
    public boolean canCancelable() {
        // Returns false, so the update layer does not report itself as cancelable.
        return false;
    }

    @Override
    public void bindChildFragment(Fragment fragment, int layoutId) {
        UpdateVersionFragment updateVersionFragment = UpdateVersionFragment.newInstance(versionInfo, callback);
        FragmentTransaction fragmentTransaction = fragment.getChildFragmentManager().beginTransaction();
        // The fragment is placed under its tag through replace, which runs inside the analytics
        // call.
        VdsAgent.onFragmentTransactionReplace(fragmentTransaction, layoutId, updateVersionFragment, TAG_VERSION_LAYER, fragmentTransaction.replace(layoutId, updateVersionFragment, TAG_VERSION_LAYER));
        fragmentTransaction.commitAllowingStateLoss();
        // Screen tracking is reported for the new fragment right after its commit is scheduled.
        ZZActivityViewScreenUtils.trackActivityOrFragment(updateVersionFragment, null, null);
    }
}

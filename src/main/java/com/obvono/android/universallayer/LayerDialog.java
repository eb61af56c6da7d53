/*
 * Shows one pop-up layer, described by a LayerInfo, as a translucent dialog fragment. The info
 * travels in the arguments Bundle and is read back in onCreateDialog. It then selects the
 * LayerAdapter, which sizes the window, sets up the container and close views, and binds the child
 * fragment. After binding, the show is recorded in LayerManager, and key events are passed on to
 * child fragments.
 */
package com.obvono.android.universallayer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.android.R;
import com.obvono.android.universallayer.adapter.LayerAdapter;
import com.obvono.android.universallayer.adapter.LayerAdapterFactory;
import com.obvono.android.universallayer.fragment.ImgLayerFragment;
import com.obvono.android.universallayer.manager.LayerManager;
import com.obvono.lib.imageloader.common.ZZRequestListener;
import com.obvono.lib.utils.compatible.ZZDialogFragment;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.widget.layer.LayerDialogCallback;

import java.util.List;

public class LayerDialog extends ZZDialogFragment implements DialogInterface.OnKeyListener, LayerDialogCallback {

    private LayerInfo layerInfo;
    private LayerAdapter layerAdapter;

    /**
     * The key "layerInfo" must match the one read in initDataFromBundle; keeping the info in the
     * arguments lets it return when the fragment is recreated.
     */
    public static LayerDialog newInstance(LayerInfo info) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("layerInfo", info);
        LayerDialog layerDialog = new LayerDialog();
        layerDialog.setArguments(bundle);
        return layerDialog;
    }

    /**
     * Never returns null: if the arguments give no info, it returns a fresh empty LayerInfo, which
     * is not stored in the field.
     */
    public LayerInfo getLayerInfo() {
        if (layerInfo == null) {
            initDataFromBundle();
        }
        return layerInfo == null ? new LayerInfo() : layerInfo;
    }

    public static void preBindImage(LayerInfo info, ZZRequestListener imageRequestListener) {
        //目前只有图片弹层需要预加载
        if (StringUtils.isNotEmpty(info.md5) && StringUtils.isEmpty(info.webViewAlertUrl)) {
            // Only image layers, meaning those with an md5 and no web-view URL, are preloaded; for
            // any other layer the listener is never called.
            ImgLayerFragment.preBindImage(info, imageRequestListener);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // layerInfo must be filled here, because onCreateView passes it to LayerAdapterFactory.
        initDataFromBundle();
        FragmentActivity fragmentActivity = getFragmentActivity();
        Dialog dialog = new Dialog(fragmentActivity, R.style.ZZAlertDialogStyle_Translucent);
        dialog.setOnKeyListener(this);
        return dialog;
    }

    /**
     * 从bundle参数中读取数据初始化到对象中
     */
    private void initDataFromBundle() {
        // If the arguments are missing, layerInfo stays null, and the dialog closes itself only
        // when it is already added and visible.
        if (layerInfo == null) {
            Bundle data = getArguments();
            if (data == null) {
                if (isAdded() && isVisible()) {
                    dismissAllowingStateLoss();
                }
                return;
            }
            layerInfo = data.getParcelable("layerInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.app_main_coupon, null, false);

        View containerFl = contentView.findViewById(R.id.app_main_coupon_container_fl);
        View closeFl = contentView.findViewById(R.id.app_main_coupon_close_fl);

        layerAdapter = LayerAdapterFactory.createLayerAdapter(layerInfo, this);
        // getDialog returns a dialog here because DialogFragment creates the dialog before
        // onCreateView runs.
        layerAdapter.setWindowParams(getDialog());
        layerAdapter.initViews(containerFl, closeFl);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // layerAdapter was set in onCreateView, which runs before this callback.
        setCancelable(layerAdapter.canCancelable());

        layerAdapter.bindChildFragment(this, R.id.app_main_coupon_container_fl);

        // Records this layer as shown and updates the layer time; canShowNow reads both back
        // through getShowStatus and getShowLayerTime to block repeats and to enforce timeGap.
        LayerManager.setShowStatus(layerInfo, true);
        LayerManager.setShowLayerTime();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment instanceof DialogInterface.OnKeyListener) {
                    ((DialogInterface.OnKeyListener) fragment).onKey(dialog, keyCode, event);
                }
            }
        }
        // The children's return values are ignored, and returning false lets the dialog's default
        // key handling, such as back to cancel, still run.
        return false;
    }


    @Override
    public void dismissAllowingStateLoss(boolean jumped) {
        this.jumped = jumped;
        dismissAllowingStateLoss();
    }

    @Override
    public boolean supportClearFromQueue() {
        return false;
    }
}

/*
 * Sizes a centred layer dialog from the shared layer width and this layer's scale, and wires the
 * close button to dismiss the layer through the callback. Subclasses only supply the child
 * fragment and the cancel rule. setWindowParams and initViews use the same width and height
 * formula, so the back view fits inside the window with the extra margin below it.
 */
package com.obvono.android.universallayer.adapter;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.android.R;
import com.obvono.android.universallayer.LayerInfo;
import com.obvono.android.universallayer.fragment.ImgLayerFragment;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.widget.layer.LayerDialogCallback;

public abstract class CloseLayerAdapter implements LayerAdapter {

    protected LayerInfo layerInfo;

    protected LayerDialogCallback callback;

    public CloseLayerAdapter(LayerInfo layerInfo, LayerDialogCallback callback) {
        this.layerInfo = layerInfo;
        this.callback = callback;
    }

    @Override
    public void setWindowParams(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (lp != null) {
                lp.gravity = Gravity.CENTER;
                // Height is width times scale. For example, a width of 900 px and a scale of 1.2
                // give 1080 px, and the window then adds 50 dp converted to pixels.
                lp.width = ImgLayerFragment.centerLayerWidth;
                //额外留出50dp
                lp.height = (int) (ImgLayerFragment.centerLayerWidth * layerInfo.getScale())
                        + DevicesUtils.dip2px(ProxyFactory.getContext(), 50f);
                window.setAttributes(lp);
            }
        }
    }

    @Override
    public void initViews(View backView, View rootLayout) {
        ViewGroup.LayoutParams lp = backView.getLayoutParams();
        if (lp != null) {
            lp.width = ImgLayerFragment.centerLayerWidth;
            // This is the window height without the extra margin, so it must stay in step with
            // setWindowParams.
            lp.height = (int) (ImgLayerFragment.centerLayerWidth * layerInfo.getScale());
            backView.setLayoutParams(lp);
        }

        // The root layout is made visible here and the change is reported to the analytics agent.
        rootLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(rootLayout, View.VISIBLE);
        // The close icon must exist in rootLayout, or findViewById returns null and this call
        // throws.
        rootLayout.findViewById(R.id.app_main_coupon_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The close button dismisses with false, while WapLayerAdapter passes true when a
                // navigation closes the layer. A null callback makes the click do nothing beyond
                // tracking.
                if (callback != null) {
                    callback.dismissAllowingStateLoss(false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}

/*
 * Default adapter: it puts an image layer fragment into the dialog's container and inherits the
 * sizing and close-button handling from CloseLayerAdapter.
 */
package com.obvono.android.universallayer.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.android.universallayer.LayerInfo;
import com.obvono.android.universallayer.fragment.ImgLayerFragment;
import com.obvono.lib.widget.layer.LayerDialogCallback;

public class ImgLayerAdapter extends CloseLayerAdapter {

    private final String TAG_IMG_LAYER = "imgLayerFragment";

    public ImgLayerAdapter(LayerInfo layerInfo, LayerDialogCallback callback) {
        super(layerInfo, callback);
    }

    @Override
    public void bindChildFragment(Fragment fragment, int layoutId) {
        // A new fragment is built on every call from the same layerInfo and callback.
        ImgLayerFragment imgLayerFragment = ImgLayerFragment.newInstance(layerInfo, callback);
        FragmentTransaction fragmentTransaction = fragment.getChildFragmentManager().beginTransaction();
        // replace runs as an argument of the analytics call, so the transaction is always
        // populated. It swaps out any fragment in layoutId under the tag. commitAllowingStateLoss
        // avoids an exception if the host has already saved its state.
        VdsAgent.onFragmentTransactionReplace(fragmentTransaction, layoutId, imgLayerFragment, TAG_IMG_LAYER, fragmentTransaction.replace(layoutId, imgLayerFragment, TAG_IMG_LAYER));
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public boolean canCancelable() {
        // Returns false, so this layer does not report itself as cancelable.
        return false;
    }
}

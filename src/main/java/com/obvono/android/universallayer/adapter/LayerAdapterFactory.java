/*
 * Chooses which LayerAdapter renders a given layer, returning a new adapter on each call.
 */
package com.obvono.android.universallayer.adapter;

import com.obvono.android.universallayer.LayerInfo;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.widget.layer.LayerDialogCallback;

public class LayerAdapterFactory {

    public static LayerAdapter createLayerAdapter(LayerInfo layerInfo, LayerDialogCallback callback) {
        // The order is significant. An update flag with non-null versionInfo wins over a web URL.
        // A flagged update without versionInfo falls through to the web or image adapter.
        // layerInfo itself must not be null.
        if (layerInfo.isUpdateVersion() && layerInfo.versionInfo != null) {
            return new VersionLayerAdapter(layerInfo.versionInfo, callback);
        } else if (StringUtils.isNotEmpty(layerInfo.webViewAlertUrl)) {
            return new WapLayerAdapter(layerInfo, callback);
        } else {
            //默认是这个方案
            return new ImgLayerAdapter(layerInfo, callback);
        }
    }
}

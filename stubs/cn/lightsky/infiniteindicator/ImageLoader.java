// Stand-in for the InfiniteIndicator library (cn.lightsky.infiniteindicator): the app's image loader hook.
package cn.lightsky.infiniteindicator;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void load(Context context, ImageView imageView, Object res);
}

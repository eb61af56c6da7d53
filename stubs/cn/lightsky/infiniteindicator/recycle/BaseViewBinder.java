// Stand-in for the InfiniteIndicator library (cn.lightsky.infiniteindicator): builds (or rebinds) the view of one page.
package cn.lightsky.infiniteindicator.recycle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.lightsky.infiniteindicator.ImageLoader;
import cn.lightsky.infiniteindicator.OnPageClickListener;
import cn.lightsky.infiniteindicator.Page;

public abstract class BaseViewBinder {
    public abstract View bindView(Context context, int position, Page page, ImageLoader imageLoader,
                                  OnPageClickListener onPageClickListener, View convertView, ViewGroup container);
}

/*
 * Shows a list of ImageParams in a ViewPager, with one inflated item view per position. Item views
 * are cached by position and reused whenever the pager asks for that position again. On each
 * request the holder's listeners are reset, a circular progress indicator is attached, a target
 * size is fitted to the window, and the image load is started. Click and photo-tap listeners come
 * from the Activity only when it implements the matching interface. Because getItemPosition
 * returns POSITION_NONE, notifyDataSetChanged rebuilds every page.
 */
package com.obvono.lib.multimedia.image;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.jpeng.progress.CircleProgress;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.imageloader.common.ImageProgressTarget;
import com.obvono.lib.imageloader.common.ZZBitmapImageViewTarget;
import com.obvono.lib.multimedia.R;
import com.obvono.lib.multimedia.ZZImgPhotoView;
import com.obvono.lib.multimedia.image.entity.ImageParams;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.widget.loadingview.ZZLoadingView;

import java.util.List;

public class ImageViewerAdapter extends PagerAdapter {

    private List<ImageParams> images;
    private Activity activity;
    private View.OnClickListener onClickListener;
    private OnPhotoTapListener onViewTapListener;
    private OnOutsidePhotoTapListener onOutsidePhotoTapListener;
    /**
     * Window size in pixels, read once in the constructor and used to size every image in
     * instantiateItem.
     */
    private final int screenWidth;
    private final int screenHeight;
    /**
     * Item views keyed by position. The shown code never removes entries, so destroyItem only
     * detaches a view and the next instantiateItem for that position attaches the same view again.
     */
    private SparseArray<View> mViewSparseArray;

    public ImageViewerAdapter(Activity activity, List<ImageParams> images) {
        this.images = images;
        this.activity = activity;

        // activity must be non-null here, because getAppSize dereferences it before the null
        // checks below.
        DisplayMetrics appSize = getAppSize(activity);
        this.screenWidth = appSize.widthPixels;
        this.screenHeight = appSize.heightPixels;

        // Each listener field stays null unless the Activity implements the matching interface,
        // and ViewHolder.init passes these values to the views, nulls included.
        if (activity != null && activity instanceof View.OnClickListener) {
            this.onClickListener = (View.OnClickListener) activity;
        }

        if (activity != null && activity instanceof OnPhotoTapListener) {
            this.onViewTapListener = (OnPhotoTapListener) activity;
        }
        if (activity != null && activity instanceof OnOutsidePhotoTapListener) {
            this.onOutsidePhotoTapListener = (OnOutsidePhotoTapListener) activity;
        }

        // This is only the initial capacity, which is 0 when images is null.
        mViewSparseArray = new SparseArray<>(images != null ? images.size() : 0);
    }

    /**
     * Fills a DisplayMetrics from the window manager's default display to get its width and height
     * in pixels.
     */
    public static DisplayMetrics getAppSize(Activity activity) {
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        return outMetrics;
    }

    /**
     * Replaces an entry only when CollectionsUtil.getItem returns a non-null item for this
     * position, so the list never grows here, and a null imageParams is ignored.
     */
    public void updateItem(final ImageParams imageParams, int position) {
        if (imageParams != null && CollectionsUtil.getItem(images, position) != null) {
            images.set(position, imageParams);
            notifyDataSetChanged();
        }
    }

    /**
     * Only a list that CollectionsUtil.isNotEmpty accepts replaces the data; otherwise nothing
     * changes, and cached views are reused for the new items.
     */
    public void updateData(List<ImageParams> images) {
        if (CollectionsUtil.isNotEmpty(images)) {
            this.images = images;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public View instantiateItem(final ViewGroup container, final int position) {
        // A cached view gets its holder back from the tag that was set when the view was first
        // inflated.
        View itemView = mViewSparseArray.get(position);
        final ViewHolder viewHolder;
        if (itemView == null) {
            itemView = View.inflate(activity, R.layout.lib_multimedia_image_item, null);
            viewHolder = new ViewHolder(itemView);
            itemView.setTag(viewHolder);
            mViewSparseArray.put(position, itemView);
        } else {
            viewHolder = (ViewHolder) itemView.getTag();
        }

        // Runs on reused views too, so reInit and the current listeners are applied every time a
        // page is instantiated.
        viewHolder.init();
        // A new indicator is built and injected on each call, with its radius converted from 30 dp
        // to pixels.
        CircleProgress progress = new CircleProgress
                .Builder()
                .setTextColor(Color.WHITE)
                .setTextSize(activity.getResources().getDimensionPixelSize(R.dimen.lib_multimedia_image_progress_textsize))
                .setBottomColor(Color.parseColor("#4DFFFFFF"))
                .setProgressColor(Color.WHITE)
                .setCircleRadius(DevicesUtils.dip2px(activity, 30.0f))
                .build();
        progress.inject(viewHolder.libMultimediaImageItemImageIv);


        final ImageParams image = images.get(position);
        // Fit the image to the screen width, then limit it to the screen height
        int imageHeight;
        int imageWidth;
        if (image.width == 0) {
            imageWidth = screenWidth;
            imageHeight = screenWidth;
        } else {
            // Example: a window of 1080x1920 and an image of 800x1200 give percent 1.5, so the
            // size is 1080x1620, which fits the height. An image of 500x2000 gives 4320, which is
            // clamped below. A width of 0 is treated as a square.
            float percent = image.height / (image.width * 1.0f);
            imageWidth = screenWidth;
            imageHeight = (int) (screenWidth * percent);
        }
        if (imageHeight > screenHeight) {
            imageHeight = screenHeight;
            // Rescales the width by the same ratio to keep the aspect: 500*1920/2000 = 480 for the
            // example above. With width 0, it falls back to a square of the window height.
            imageWidth = image.width == 0 ? screenHeight : (int) (image.width * screenHeight / (image.height * 1.0f));
        }

        if (!TextUtils.isEmpty(image.videoUrl)) {
            viewHolder.libMultimediaImageItemPlayIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.libMultimediaImageItemPlayIv.setVisibility(View.GONE);
        }
        // Re-applied on every bind, because the margin depends only on the current app size.
        viewHolder.setTitleLp();
        if (!TextUtils.isEmpty(image.subTitle)) {
            viewHolder.libMultimediaImageItemTitleTv.setText(image.subTitle);
            viewHolder.libMultimediaImageItemTitleTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewHolder.libMultimediaImageItemTitleTv, View.VISIBLE);
        } else {
            // The text is cleared as well as hidden, so a reused view does not keep the previous
            // item's subtitle.
            viewHolder.libMultimediaImageItemTitleTv.setText(null);
            viewHolder.libMultimediaImageItemTitleTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewHolder.libMultimediaImageItemTitleTv, View.GONE);
        }

        // The progress target is tied to this URL through setModel, while the load itself is
        // requested just below with the fitted width and height.
        ImageProgressTarget imageProgressTarget = new ImageProgressTarget<>(new ZZBitmapImageViewTarget(viewHolder.libMultimediaImageItemImageIv), progress, viewHolder.libMultimediaImageItemImageIv);
        imageProgressTarget.setModel(activity, image.imageUrl);
        ZZImageloader.loadImageWithImageViewSize(activity, null, image.imageUrl, viewHolder.libMultimediaImageItemImageIv,
                imageWidth, imageHeight);
        LogUtils.d("imageUrl: " + image.imageUrl);

        // The view is added again on every instantiation, so destroyItem must already have
        // detached it before the same position is instantiated again.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the cached view rather than object; they are the same instance, because
        // instantiateItem returns the cached view.
        container.removeView(mViewSparseArray.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as stale, so notifyDataSetChanged after updateItem or updateData
        // destroys and re-instantiates all visible pages.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's key object is its view, because instantiateItem returns the view itself.
        return view == object;
    }

    /**
     * Holds one item view's children; it is created once per cached view and stored as that view's
     * tag.
     */
    private class ViewHolder {
        public FrameLayout libMultimediaImageItemRootLayout;
        public ZZImgPhotoView libMultimediaImageItemImageIv;
        public TextView libMultimediaImageItemTitleTv;
        public ImageView libMultimediaImageItemPlayIv;
        public ZZLoadingView libMultimediaLoadingView;
        public ProgressBar libMultimediaProgressLoadingView;

        public ViewHolder(View itemView) {
            this.libMultimediaImageItemRootLayout = (FrameLayout) itemView.findViewById(R.id.lib_multimedia_image_item_root_layout);
            this.libMultimediaImageItemImageIv = (ZZImgPhotoView) itemView.findViewById(R.id.lib_multimedia_image_item_image_iv);
            this.libMultimediaImageItemTitleTv = (TextView) itemView.findViewById(R.id.lib_multimedia_image_item_title_tv);
            this.libMultimediaImageItemPlayIv = (ImageView) itemView.findViewById(R.id.lib_multimedia_image_item_play_iv);
            this.libMultimediaLoadingView = (ZZLoadingView) itemView.findViewById(R.id.lib_multimedia_load_more_view);
            this.libMultimediaProgressLoadingView = (ProgressBar) itemView.findViewById(R.id.lib_multimedia_load_more_progress_view);

            init();
        }

        /**
         * Called from the constructor and again on every instantiateItem for the view.
         */
        public void init() {
            this.libMultimediaImageItemImageIv.reInit();
            libMultimediaImageItemImageIv.setOnPhotoTapListener(onViewTapListener);
            libMultimediaImageItemImageIv.setOnOutsidePhotoTapListener(onOutsidePhotoTapListener);
            libMultimediaImageItemPlayIv.setOnClickListener(onClickListener);
            libMultimediaImageItemRootLayout.setOnClickListener(onClickListener);
        }

        /**
         * The bottom margin is half of app height minus app width. For example, 1920 - 1080 = 840
         * gives 420, the gap below a screen-width square centred vertically.
         */
        public void setTitleLp() {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) libMultimediaImageItemTitleTv.getLayoutParams();
            if (lp != null) {
                float height = DevicesUtils.getAppHeight(ProxyFactory.getContext()) - DevicesUtils.getAppWidth(ProxyFactory.getContext());
                lp.bottomMargin = (int) (height / 2);
                libMultimediaImageItemTitleTv.setLayoutParams(lp);
            }
        }

        public void showLoading(boolean isShow) {
            if (libMultimediaLoadingView != null) {
                libMultimediaLoadingView.show();
            }
            if (libMultimediaProgressLoadingView != null) {
                // The progress bar's visibility follows isShow, and VdsAgent is told of the
                // change.
                int visibility = isShow ? View.VISIBLE : View.GONE;
                libMultimediaProgressLoadingView.setVisibility(visibility);
                VdsAgent.onSetViewVisibility(libMultimediaProgressLoadingView, visibility);
            }
        }
    }

}

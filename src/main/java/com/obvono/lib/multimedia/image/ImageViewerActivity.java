/*
 * Full-screen image viewer that pages through a list of ImageParams handed over in the static
 * tempBundlePhotos field, plus the start index, background and zoom-animation flags from the
 * launching Intent. onCreate runs initView, setListener and initData in that order, so views exist
 * before listeners attach and before bindData fills the ViewPager. With the zoom animation on, a
 * SmoothImageView overlay grows from the thumbnail rectangle, and the pager is revealed only once
 * both the animation and the image load have succeeded; closing reverses this from the current
 * page. An optional selection mode keeps a map of picked Photo items, capped by maxCount, and
 * returns it through finish.
 */
package com.obvono.lib.multimedia.image;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.imageloader.ZZSimpleTarget;
import com.obvono.lib.imageloader.common.ZZRequestListener;
import com.obvono.lib.multimedia.R;
import com.obvono.lib.multimedia.image.entity.ImageParams;
import com.obvono.lib.multimedia.image.loadmore.ImageLoadMoreLayout;
import com.obvono.lib.multimedia.photopicker.entity.Photo;
import com.obvono.lib.multimedia.video.VideoPlayerActivity;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.image.ImageUtils;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.view.ToastUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Also serves as click and photo-tap listener: the back button, the selection controls and any tap
 * on or outside a photo are routed to onClick, onPhotoTap or onOutsidePhotoTap, and most of these
 * end in finishTransitionAnim.
 */
public class ImageViewerActivity extends AppCompatActivity implements View.OnClickListener, OnPhotoTapListener, OnOutsidePhotoTapListener
{

    protected LinearLayout mActionRoot;
    protected TextView mContentTextTv;
    protected TextView mContentNameTv;
    protected RelativeLayout mViewerBackRl;
    protected ImageView mViewerBackIv;
    protected ViewPager mViewerVp;
    protected TextView mViewerTitleTv;
    protected SmoothImageView mZoomImg;
    protected FrameLayout mActionLeftFl;
    protected TextView mActionRightTv;
    protected ImageView mActionStatusIv;
    /**
     * Photos picked in selection mode, keyed by photo.id; it stays null unless the Intent carries
     * a HashMap under "selectedMap", and every selection method returns early or is skipped while
     * it is null.
     */
    private HashMap<Integer, Photo> selectedMap;
    /**
     * Upper bound on selectedMap.size() for left-click selection; read from the Intent with a
     * default of 1.
     */
    private int maxCount;
    private boolean showSelectAction;
    /**
     * Set only by handleSelectComplete, so finish reports true only when the user confirmed with
     * at least one photo; closing any other way reports false.
     */
    private boolean selectComplete = false;

    protected ImageViewerAdapter adapter;
    private List<ImageParams> mAllImages;
    /**
     * Page to open on; read from the Intent in bindData and used when the posted Runnable runs, so
     * a value restored in onRestoreInstanceState before that Runnable runs is the one applied.
     */
    private int mIndex;
    private boolean mIsBgWhite;
    protected boolean mIsUseZoomAnim;
    protected RelativeLayout mRootLayout;
    protected LinearLayout mContentRoot;
    /**
     * Index of the page last reported by onPageSelected; the title, bottom text, video launch and
     * selection status all read the item at this index.
     */
    private int currentPosition;
    // 缓存的大图
    private Bitmap mCacheBigImgBm;
    // 标志是否已经结束动画
    private boolean isZoomAnimSucc;
    // 大图是否已经加载完成
    private boolean isZoomBigImgSucc;
    /**
     * Set when the first zoom-overlay image load finishes; showVpContent needs both this and
     * isZoomAnimSucc before swapping the overlay for the pager.
     */
    private boolean isZoomImgLoadSucc;

    // 传入的图片列表
    public static List<ImageParams> tempBundlePhotos;
    protected ImageLoadMoreLayout mImageLoadMoreLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
        initData(savedInstanceState);
    }

    public void initView()
    {
        setContentView(R.layout.lib_multimedia_image_viewer);
        mViewerVp = (ViewPager) findViewById(R.id.lib_multimedia_image_viewer_vp);
        mViewerBackIv = (ImageView) findViewById(R.id.lib_multimedia_image_viewer_back_iv);
        mViewerBackRl = (RelativeLayout) findViewById(R.id.lib_multimedia_image_viewer_back_rl);
        mViewerTitleTv = (TextView) findViewById(R.id.lib_multimedia_image_viewer_title_tv);
        mActionStatusIv = (ImageView) findViewById(R.id.lib_multimedia_image_action_status_iv);
        mActionLeftFl = (FrameLayout) findViewById(R.id.lib_multimedia_image_action_left_fl);
        mActionRightTv = (TextView) findViewById(R.id.lib_multimedia_image_action_right_tv);
        mContentNameTv = (TextView) findViewById(R.id.lib_multimedia_image_content_name_tv);
        mContentTextTv = (TextView) findViewById(R.id.lib_multimedia_image_content_text_tv);
        mActionRoot = (LinearLayout) findViewById(R.id.lib_multimedia_image_action_root);
        mContentRoot = (LinearLayout) findViewById(R.id.lib_multimedia_image_content_root);
        mZoomImg = (SmoothImageView) findViewById(R.id.lib_multimedia_image_viewer_zoom_img);
        setViewVisiable(mViewerBackRl, false);
    }

    public void setListener()
    {
        mViewerBackIv.setOnClickListener(this);
        mActionLeftFl.setOnClickListener(this);
        mActionRightTv.setOnClickListener(this);
        mViewerVp.addOnPageChangeListener(changeListener);
    }

    /**
     * Appends to the current list and pushes it to the adapter; does nothing before bindData has
     * created the adapter, so calls from a subclass must come after initData.
     */
    protected void addData(ImageParams imageParams)
    {
        if (adapter != null)
        {
            mAllImages.add(imageParams);
            adapter.updateData(mAllImages);
        }
    }

    /**
     * Replaces the list reference rather than copying items; like addData it is ignored while
     * adapter is still null.
     */
    public void updateAllImages(List<ImageParams> apiAllImages)
    {
        if (adapter != null)
        {
            mAllImages = apiAllImages;
            adapter.updateData(mAllImages);
        }
    }

    protected int getAllCount()
    {
        int allCount = 0;
        if (mAllImages != null)
        {
            allCount = mAllImages.size();
        }
        return allCount;
    }

    /**
     * Bounds-checked lookup: any negative or too-large position, or a null list, yields null
     * instead of an exception.
     */
    protected ImageParams getItem(int position)
    {
        ImageParams item = null;
        if (mAllImages != null && position >= 0 && position < mAllImages.size())
        {
            item = mAllImages.get(position);
        }
        return item;
    }

    protected int getVpCurrentItem()
    {
        int currentItem = 0;
        if (mViewerVp != null)
        {
            currentItem = mViewerVp.getCurrentItem();
        }
        return currentItem;
    }

    /**
     * Shows a 1-based counter, e.g. currentPosition 2 with 10 items gives "3 / 10"; an empty or
     * null list clears the title.
     */
    private void setTitle()
    {
        int count = mAllImages == null ? 0 : mAllImages.size();
        if (count == 0)
        {
            mViewerTitleTv.setText(null);
        }
        else
        {
            mViewerTitleTv.setText(String.format("%s / %s", currentPosition + 1, count));
        }
    }

    public void initData(Bundle savedInstanceState)
    {
        bindData();
        handleSelectImageIntent();
    }

    /**
     * Reads the list from the static handoff field and the flags "index", "bg_is_white" and
     * "is_use_zoom_anim" from the Intent, then chooses which views start visible. In zoom mode the
     * pager and content stay hidden behind mZoomImg until the zoom-in finishes; otherwise pager,
     * title and back bar show at once.
     */
    protected void bindData()
    {
        mAllImages = tempBundlePhotos;
        mIndex = getIntent().getIntExtra("index", 0);
        mIsBgWhite = getIntent().getBooleanExtra("bg_is_white", false);
        mIsUseZoomAnim = getIntent().getBooleanExtra("is_use_zoom_anim", false);
        setBgWhite(mIsBgWhite);
        if (mIsUseZoomAnim)
        {
            setViewVisiable(mImageLoadMoreLayout, false);
            setViewVisiable(mViewerVp, false);
            setViewVisiable(mContentRoot, false);
            setViewVisiable(mZoomImg, true);
            setZoomImg(mIndex, mIsBgWhite);
        }
        else
        {
            setViewVisiable(mImageLoadMoreLayout, true);
            setViewVisiable(mViewerVp, true);
            setViewVisiable(mViewerTitleTv, true);
            setViewVisiable(mViewerBackRl, true);
            setViewVisiable(mZoomImg, false);
        }

        // 无宽高的视频
        if (mAllImages != null)
        {
            for (ImageParams image : mAllImages)
            {
                if (!StringUtils.isEmpty(image.videoUrl))
                {
                    if (image.width == 0 || image.height == 0)
                    {
                        image.width = 16;
                        image.height = 9;
                    }
                }
            }
        }

        adapter = new ImageViewerAdapter(this, mAllImages);
        // Keeps up to three pages on each side of the current one alive, so swiping back and forth
        // nearby does not rebuild page views.
        mViewerVp.setOffscreenPageLimit(3);
        mViewerVp.setAdapter(adapter);
        // Selecting the start page is posted so it runs after the adapter is attached and the
        // pager has been laid out; the title is set in the same Runnable so it matches that page.
        mViewerVp.post(new Runnable()
        {
            @Override
            public void run()
            {
                mViewerVp.setCurrentItem(mIndex, false);
                setTitle();
            }
        });
    }


    /**
     * Prepares the zoom-in for the item at index: sizes the overlay from the thumbnail rectangle,
     * starts two image loads and schedules transformIn after the next layout. Does nothing but log
     * when the index has no item, and nothing at all when the item has no location rectangle.
     */
    protected void setZoomImg(int index, boolean mIsBgWhite)
    {
        // 初始化缩放图片
        ImageParams image = CollectionsUtil.getItem(mAllImages, index);
        if (image != null)
        {
            Rect rect = image.getLocRect();
            if (rect != null)
            {
                // Starts from a square of the rectangle's width and stretches one side by the
                // scale: width 300 with scale 0.5 gives height 600; width 300 with scale 2 gives
                // width 600 and height 300.
                int width = rect.right - rect.left;
                int height = width;
                // 比例不大于1时按宽度计算高度，否则按比例放大宽度
                float scale = ImageUtils.getScale(image.width, image.height);
                if (scale <= 1)
                {
                    height = (int) (width / scale);
                }
                else
                {
                    width = (int) (width * scale);
                }
                mZoomImg.setPaintColor(mIsBgWhite ? Color.WHITE : Color.BLACK);
                mZoomImg.setDrawingCacheEnabled(false);
                mZoomImg.setDrag(false, 0.5f);
                mZoomImg.setThumbRect(rect);
                SmoothImageView.setDuration(350);
                mZoomImg.setMinimumScale(0.7f);
                // 先加载大图
                LogUtils.d("imageUrl: " + image.imageUrl);
                int screenW = DevicesUtils.getAppWidth(ProxyFactory.getContext());
                int screenH = (int) (screenW / scale);
                // Separate full-screen-width load whose bitmap is only stored with its flag; the
                // overlay itself is filled by the sized load below.
                ZZImageloader.getBitmap(this, image.imageUrl, screenW, screenH, new ZZSimpleTarget<Bitmap>()
                {
                    @Override
                    public void onResourceReady(Bitmap resource)
                    {
                        if (resource != null)
                        {
                            if (resource != null)
                            {
                                isZoomBigImgSucc = true;
                                mCacheBigImgBm = resource;
                                LogUtils.e("big loading succ....");
                            }
                        }
                    }
                });

                // The sized load into the overlay drives the swap: success sets isZoomImgLoadSucc
                // and tries showVpContent, while failure skips the animation and shows the pager
                // and content directly.
                ZZImageloader.loadImageWithImageViewSize(this, null, image.imageUrl, mZoomImg, width, height, new ZZRequestListener()
                {
                    @Override
                    public boolean onLoadFailed(Object model)
                    {
                        LogUtils.e("zoom in exception.....");
                        setFinnalShowVpContent();
                        zoomInSuccShowContent();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource)
                    {
                        isZoomImgLoadSucc = true;
                        LogUtils.w("normal loading succ....");
                        showVpContent();
                        return false;
                    }
                });
                // Waits for layout so the animation starts once views have their sizes; the
                // listener removes itself first so transformIn runs only once.
                mViewerVp.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        mViewerVp.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        transformIn();
                    }
                });

                // Makes the root background follow the overlay's alpha, e.g. alpha 128 gives
                // 128/255 of full, which getColorWithAlpha turns back into 128 and a colour of
                // 0x80000000.
                mZoomImg.setAlphaChangeListener(new SmoothImageView.OnAlphaChangeListener()
                {
                    @Override
                    public void onAlphaChange(int alpha)
                    {
                        if (mRootLayout != null)
                        {
                            // 获取不同透明度的背景色
                            int withAlpha = getColorWithAlpha((float) alpha / 255f, Color.BLACK);
                            mRootLayout.setBackgroundColor(withAlpha);
                        }
                    }
                });
            }
        }
        else
        {
            LogUtils.e("缩放图片没有数据显示");
        }
    }


    /**
     * Puts a clamped 0 to 255 alpha into the top byte and keeps the base colour's RGB: alpha 0.5
     * gives (int)127.5 = 127, so black becomes 0x7F000000; values outside 0 to 1 are clamped to 0
     * or 255.
     */
    public static int getColorWithAlpha(float alpha, int baseColor)
    {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }


    /**
     * When the zoom-in completes, zoomInSuccShowContent marks the animation done and reveals the
     * controls; the pager itself waits for the image load too.
     */
    private void transformIn()
    {
        mZoomImg.transformIn(new SmoothImageView.onTransformListener()
        {
            @Override
            public void onTransformCompleted(SmoothImageView.Status status)
            {
                zoomInSuccShowContent();
            }
        });
    }

    /**
     * Ends the zoom-in: shows the load-more layout and back bar, fills the bottom text for the
     * current page and forces the root background to opaque black whatever the bg_is_white flag
     * was.
     */
    private void zoomInSuccShowContent()
    {
        setViewVisiable(mImageLoadMoreLayout, true);
        setViewVisiable(mViewerBackRl, true);
        isZoomAnimSucc = true;
        onFirstSetBottomText();

        mContentRoot.setAlpha(1);
        LogUtils.e("zoom loading succ....");
        showVpContent();
        if (mRootLayout != null)
        {
            mRootLayout.setBackgroundColor(Color.BLACK);
        }
    }


    /**
     * Skipped on a white background, so the text panel is not filled by the zoom-in path in that
     * mode.
     */
    private void onFirstSetBottomText()
    {
        if (mIsBgWhite)
        {
            return;
        }

        ImageParams item = CollectionsUtil.getItem(mAllImages, currentPosition);
        if (item != null)
        {
            onFirstSetBottomText(item);
        }
    }

    /**
     * Called from both the image-load callback and the zoom-in end; whichever arrives second
     * passes the check, so the order of the two events does not matter.
     */
    private void showVpContent()
    {
        if (!isZoomAnimSucc || !isZoomImgLoadSucc)
        {
            LogUtils.e("isZoomAnimSucc & isZoomImgLoadSucc 条件不满足");
            return;
        }

        LogUtils.e("final loading succ....");
        setFinnalShowVpContent();
    }

    /**
     * Shows the pager at once but hides the overlay 100 ms later, so the overlay keeps covering
     * the pager for that time instead of both changing together.
     */
    private void setFinnalShowVpContent()
    {
        setViewVisiable(mViewerVp, true);
        mZoomImg.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                setViewVisiable(mZoomImg, false);
            }
        }, 100);
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden views take no layout space; null views are
     * ignored, and each change is also reported to VdsAgent.
     */
    private void setViewVisiable(View view, boolean visiable)
    {
        if (view != null)
        {
            int visibility = visiable ? View.VISIBLE : View.GONE;
            view.setVisibility(visibility);
            VdsAgent.onSetViewVisibility(view, visibility);
        }
    }

    /**
     * Guarded by isTransformOut so repeated back presses or taps start the exit animation only
     * once. The posted Runnable hides every other view, clears the root background and shows the
     * overlay before running its reverse transform.
     */
    public void transformOut(SmoothImageView.onTransformListener onTransformCompletedlistener)
    {
        if (isTransformOut)
            return;
        isTransformOut = true;
        mZoomImg.post(new Runnable()
        {
            @Override
            public void run()
            {
                setViewVisiable(mImageLoadMoreLayout, false);
                setViewVisiable(mContentRoot, false);
                setViewVisiable(mViewerVp, false);
                setViewVisiable(mViewerBackRl, false);

                if (mRootLayout != null)
                {
                    mRootLayout.setBackgroundColor(Color.TRANSPARENT);
                }

                setViewVisiable(mZoomImg, true);
                mZoomImg.transformOut(onTransformCompletedlistener);
            }
        });
    }

    private boolean isTransformOut = false;

    /**
     * Empty hook called after each page selection, once title, selection icon and bottom text are
     * updated.
     */
    protected void onVPPageSelected(int position)
    {

    }

    private ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
        }

        // Updates the title and selection icon for the new page; bottom text is only changed once
        // the zoom-in has finished, or always when zoom is off, so it does not show over the
        // overlay.
        @Override
        public void onPageSelected(int position)
        {
            LogUtils.e("position: " + position);
            currentPosition = position;
            setTitle();
            setSelectedStatus(false);
            if (isZoomAnimSucc || !mIsUseZoomAnim)
            {
                setBottomText();
            }
            onVPPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {
            if (state == ViewPager.SCROLL_STATE_DRAGGING && mAllImages != null)
            {
                int maxCount = mAllImages.size() - 1;
            }

        }
    };

    /**
     * Exit path for zoom mode: loads the current page into the overlay at screen width by screen
     * width divided by the scale, and only when it is ready runs transformOut and then finishes. A
     * failed load or a missing item finishes straight away without animation.
     */
    private void setZoomOutImage()
    {
        final int vpCurrentItem = getVpCurrentItem();
        ImageParams item = CollectionsUtil.getItem(mAllImages, vpCurrentItem);
        if (item != null)
        {
            String imageUrl = item.imageUrl;
            int screenW = DevicesUtils.getAppWidth(ProxyFactory.getContext());
            int screenH = DevicesUtils.getAppHeight(ProxyFactory.getContext());

            float scale = ImageUtils.getScale(item.width, item.height);
            screenH = (int) (screenW / scale);

            LogUtils.d("imageUrl: " + imageUrl + "; width: " + screenW + "；height: " + screenH);

            ZZImageloader.loadImageWithImageViewSize(this, null, imageUrl, mZoomImg, screenW, screenH, new ZZRequestListener<Bitmap>()
            {
                @Override
                public boolean onLoadFailed(Object model)
                {
                    finishNoAnim();
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource)
                {
                    transformOut(new SmoothImageView.onTransformListener()
                    {
                        @Override
                        public void onTransformCompleted(SmoothImageView.Status status)
                        {
                            finishNoAnim();
                        }
                    });
                    return false;
                }
            });
            // The thumbnail rectangle is the target the overlay shrinks back to; without one the
            // earlier rectangle kept by the overlay stays in place.
            Rect rect = item.locRect;
            if (rect != null)
            {
                mZoomImg.setThumbRect(rect);
            }
            mZoomImg.otherInitTransform();
        }
        else
        {
            finishNoAnim();
        }
    }

    /**
     * Disables the window transition, since the zoom-out has already played or was skipped on
     * failure.
     */
    private void finishNoAnim()
    {
        finish();
        overridePendingTransition(0, 0);
    }


    /**
     * 设置 Bg
     *
     * @param bgisWhite
     */
    private void setBgWhite(boolean bgisWhite)
    {
        int mTextClr = bgisWhite
                ? ContextCompat.getColor(ProxyFactory.getContext(), R.color.lib_widget_bg_black)
                : ContextCompat.getColor(ProxyFactory.getContext(), R.color.lib_widget_bg_white);
        mViewerTitleTv.setTextColor(mTextClr);

        int mBgClr = bgisWhite
                ? ContextCompat.getColor(ProxyFactory.getContext(), R.color.lib_widget_bg_white)
                : ContextCompat.getColor(ProxyFactory.getContext(), R.color.lib_widget_bg_black);
        mViewerVp.setBackgroundColor(mBgClr);
    }


    /**
     * Refreshes the page through the adapter and then calls the listener directly, because
     * ViewPager does not report a page it is already on as selected.
     */
    protected void setPageSelect(int index)
    {
        ImageParams item = CollectionsUtil.getItem(mAllImages, index);
        if (item != null)
        {
            // Marks the item as type NORMAL, refreshes that page, then runs the page-selected logic
            // directly so title, selection icon and text follow. updateItem is called even when
            // the item is null.
            item.type = ImageParams.Type.NORMAL;
        }
        adapter.updateItem(item, index);
        changeListener.onPageSelected(index);
    }

    @Override
    public void onClick(View v)
    {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        LogUtils.e("vId: " + id);
        // Any id not matched here, including taps on views other than these controls, falls to the
        // last branch and closes the viewer.
        if (id == R.id.lib_multimedia_image_item_play_iv)
        {
            gotoVideoPlayerActivity();
        }
        else if (id == R.id.lib_multimedia_image_viewer_back_iv)
        {
            finishTransitionAnim();
        }
        else if (id == R.id.lib_multimedia_image_action_left_fl)
        {
            setSelectedStatus(true);
        }
        else if (id == R.id.lib_multimedia_image_action_right_tv)
        {
            handleSelectComplete();
        }
        else
        {
            finishTransitionAnim();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Zoom mode closes through setZoomOutImage, which finishes after the reverse animation;
     * otherwise the Activity finishes directly.
     */
    protected void finishTransitionAnim()
    {
        LogUtils.e("mIsUseZoomAnim: " + mIsUseZoomAnim);
        if (mZoomImg != null && mIsUseZoomAnim)
        {
            setZoomOutImage();
        }
        else
        {
            finish();
        }
    }


    private void changeBg(int color)
    {
        mRootLayout.setBackgroundColor(color);
    }

    @Override
    public void onBackPressed()
    {
        finishTransitionAnim();
    }

    /**
     * Opens the video player only when the current item exists and has a non-empty videoUrl;
     * image-only pages ignore the play click.
     */
    private void gotoVideoPlayerActivity()
    {
        if (mAllImages != null && currentPosition >= 0 && currentPosition < mAllImages.size())
        {
            ImageParams image = mAllImages.get(currentPosition);
            if (!TextUtils.isEmpty(image.videoUrl))
            {
                Intent intent = new Intent(this, VideoPlayerActivity.class);
                intent.putExtra("videoUrl", image.videoUrl);
                startActivity(intent);
            }
        }
    }

    /**
     * Does nothing while navBarShowing is false. An empty text hides the panel with INVISIBLE,
     * keeping its space. Text equal to what is shown is set again without animation; new text is
     * handed to a lazily created LayoutHeightChangeAnim.
     */
    private void setBottomText()
    {
        LogUtils.d("pos: " + currentPosition);
        if (!navBarShowing)
        {
            return;
        }

        if (mAllImages != null && currentPosition >= 0 && currentPosition < mAllImages.size())
        {
            ImageParams image = mAllImages.get(currentPosition);
            if (StringUtils.isEmpty(image.text))
            {
                mContentTextTv.setText(null);
                mContentNameTv.setText(null);
                if (mContentRoot.getVisibility() != View.INVISIBLE)
                {
                    mContentRoot.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(mContentRoot, View.INVISIBLE);
                }
            }
            else
            {
                String oldStr = null;
                CharSequence text = mContentTextTv.getText();
                if (text != null)
                {
                    oldStr = text.toString();
                }

                if (oldStr != null && image.text.equals(oldStr))
                {
                    mContentRoot.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(mContentRoot, View.INVISIBLE);
                    onFirstSetBottomText(image);
                }
                else
                {
                    if (textHeightChangeAnim == null)
                    {
                        textHeightChangeAnim = new LayoutHeightChangeAnim(mContentRoot, mContentTextTv, mContentNameTv);
                    }
                    textHeightChangeAnim.playAnim(image);
                }
            }
        }
    }

    /**
     * Fills text and sender name and makes the panel visible, touching visibility only when it
     * changes.
     */
    private void onFirstSetBottomText(ImageParams apiImage)
    {
        mContentTextTv.setText(apiImage.text);
        mContentNameTv.setText(apiImage.senderName);
        if (mContentRoot.getVisibility() != View.VISIBLE)
        {
            mContentRoot.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mContentRoot, View.VISIBLE);
        }
    }

    /**
     * Selection mode needs both the "showSelectAction" flag and a HashMap extra; with the flag but
     * no map, the action bar stays hidden and selectedMap stays null.
     */
    private void handleSelectImageIntent()
    {
        showSelectAction = getIntent().getBooleanExtra("showSelectAction", false);
        if (showSelectAction)
        {
            maxCount = getIntent().getIntExtra("maxCount", 1);
            Serializable serializableExtra = getIntent().getSerializableExtra("selectedMap");
            if (serializableExtra != null && serializableExtra instanceof HashMap)
            {
                selectedMap = (HashMap<Integer, Photo>) serializableExtra;
                setSelectedStatus(false);
                mActionRoot.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mActionRoot, View.VISIBLE);
            }
        }
    }

    /**
     * With isLeftClick false it only syncs the check icon and counter with the current photo; with
     * true it toggles that photo. Items that are not Photo instances leave the icon and counter
     * unchanged.
     */
    private void setSelectedStatus(boolean isLeftClick)
    {
        if (mActionRightTv != null)
        {
            if (selectedMap == null)
            {
                return;
            }

            if (mAllImages != null && currentPosition >= 0 && currentPosition < mAllImages.size())
            {
                ImageParams imageParam = mAllImages.get(currentPosition);
                if (imageParam instanceof Photo)
                {
                    Photo photo = (Photo) imageParam;
                    setImageSelectStatus(isLeftClick, photo);

                    String completed = getString(R.string.lib_multimedia_photopicker_completed);
                    // The format string gets count, separator and limit, e.g. two picked of nine
                    // gives the arguments "2", "/" and "9".
                    mActionRightTv.setText(String.format(completed, "" + selectedMap.size(), "/", "" + maxCount));
                }
            }
        }
    }

    /**
     * A left click toggles membership in selectedMap; otherwise the photo's current membership is
     * redrawn, with setSelected re-putting the same id so the map size does not change.
     */
    private void setImageSelectStatus(boolean isLeftClick, Photo photo)
    {
        if (isLeftClick)
        {
            boolean selected = selectedMap.get(photo.id) != null;
            if (selected)
            {
                setUnSelected(photo);
            }
            else
            {
                setSelected(photo, isLeftClick);
            }
        }
        else
        {
            boolean selected = selectedMap.get(photo.id) != null;
            if (selected)
            {
                setSelected(photo, isLeftClick);
            }
            else
            {
                setUnSelected(photo);
            }
        }
    }

    /**
     * Only a left click checks the limit: with maxCount 1 and one photo already picked, a second
     * pick shows a toast and leaves the map unchanged.
     */
    private void setSelected(Photo photo, boolean isLeftClick)
    {
        if (isLeftClick)
        {
            if (selectedMap.size() >= maxCount)
            {
                ToastUtils.showToast(this, String.format(getString(R.string.lib_multimedia_photopicker_over_image), String.valueOf(maxCount)), false, 0);
                return;
            }
            else
            {
                photo.selected = true;
                selectedMap.put(photo.id, photo);
                mActionStatusIv.setImageResource(R.drawable.lib_multimedia_check_selected);
            }
        }
        else
        {
            photo.selected = true;
            selectedMap.put(photo.id, photo);
            mActionStatusIv.setImageResource(R.drawable.lib_multimedia_check_selected);
        }
    }

    private void setUnSelected(Photo photo)
    {
        photo.selected = false;
        selectedMap.remove(photo.id);
        mActionStatusIv.setImageResource(R.drawable.lib_multimedia_check_normal);
    }


    /**
     * Refuses to complete with no photos picked, showing a toast and staying open.
     */
    private void handleSelectComplete()
    {
        if (selectedMap == null || selectedMap.size() == 0)
        {
            ToastUtils.showToast(this, R.string.lib_multimedia_photopicker_no_image, false, 0);
            return;
        }

        selectComplete = true;
        finish();
    }

    /**
     * Every exit passes here: in selection mode the map and the completion flag go back as an OK
     * result, and the static list is cleared so the next launch cannot reuse it.
     */
    @Override
    public void finish()
    {
        if (showSelectAction && selectedMap != null)
        {
            Intent intent = new Intent();
            intent.putExtra("selectedMap", selectedMap);
            intent.putExtra("selectComplete", selectComplete);
            setResult(RESULT_OK, intent);
        }

        if (ImageViewerActivity.tempBundlePhotos != null)
        {
            ImageViewerActivity.tempBundlePhotos = null;
        }
        super.finish();
    }

    @Override
    public void onPhotoTap(ImageView view, float x, float y)
    {
        finishTransitionAnim();
    }

    @Override
    public void onOutsidePhotoTap(ImageView imageView)
    {
        finishTransitionAnim();
    }

    /**
     * Flips navBarShowing and animates to match; while it is false setBottomText leaves the panel
     * as it is.
     */
    private void updateNavBarStatus()
    {
        firstDoAnim = true;
        navBarShowing = !navBarShowing;
        playTranslationAnim(navBarShowing);
    }

    private boolean navBarShowing = true;
    private boolean firstDoAnim = false;

    /**
     * Showing slides the back bar from 50 dp above down to 0 and fades content to full opacity
     * over 300 ms; hiding does the reverse, moving it up by 50 dp and fading to 0.
     */
    private void playTranslationAnim(boolean isUP)
    {
        int dp50 = DevicesUtils.dip2px(this, 50);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mViewerBackRl, "translationY", isUP ? -dp50 : 0, isUP ? 0 : -dp50);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mContentRoot, "alpha", isUP ? 1f : 0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(animator1, animator2);
        animatorSet.start();
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        mIndex = savedInstanceState.getInt("mIndex", 0);
    }

    /**
     * Stores the page now on screen, which onRestoreInstanceState reads back into mIndex.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("mIndex", getVpCurrentItem());
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Created on the first text change that needs animating and reused for later pages.
     */
    private LayoutHeightChangeAnim textHeightChangeAnim;
}

/*
 * Shows one zoomable image page. instance packs ImageParams into the arguments and onCreateView
 * inflates the layout. onActivityCreated then finds the views and configures the SmoothImageView:
 * thumb rectangle, duration and minimum scale. It also loads the URL at the given size and ties
 * the root background's black alpha to the image's alpha. transformIn and transformOut need
 * initView to have run first, since both use mZoomImg. The remaining lifecycle overrides call
 * super and then forward the event to the VdsAgent and SensorsDataAutoTrackHelper trackers.
 */
package com.obvono.lib.multimedia;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.multimedia.image.SmoothImageView;
import com.obvono.lib.multimedia.image.entity.ImageParams;
import com.obvono.lib.utils.log.LogUtils;

public class CommentZoomFragment extends Fragment {

    /**
     * Bundle key for the parcelled ImageParams: instance writes it and initData reads it.
     */
    public static final String ARGS_IMG = "images_params";

    protected SmoothImageView mZoomImg;
    protected LinearLayout mRootLayout;

    protected View rootView;
    private ImageParams mImageParams;
    /**
     * Set by the first transformOut call so that later calls return early; nothing resets it.
     */
    private boolean isTransformOut = false;

    /**
     * Putting the params in the arguments rather than a field lets them survive re-creation of the
     * fragment, because the framework restores arguments.
     */
    public static CommentZoomFragment instance(ImageParams params) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_IMG, params);
        CommentZoomFragment fragment = new CommentZoomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.lib_multimedia_comment_fragment_zoom_img, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView finds views through getView(), which is already set here because
        // onActivityCreated runs after onCreateView.
        initView(rootView);
        // initData does not read its parameter, so null is passed.
        initData(null);
    }

    public void initView(View rootView) {
        mZoomImg = getView().findViewById(R.id.biz_show_comment_fragment_zoom_img);
        mRootLayout = getView().findViewById(R.id.biz_show_comment_fragment_zoom_img_root_layout);
    }

    public void initData(Bundle savedInstanceState) {
        /**
         * 获取到从上一个Activity传递过来的ImageParams包裹类，
         * 里面包含，动画需要的原始坐标，以及原始图片的url。
         */
        Bundle bundle = getArguments();
        // When an arguments bundle exists, its value replaces anything given earlier through
        // setDatas.
        if (null != bundle) {
            mImageParams = bundle.getParcelable(ARGS_IMG);
        }

        // Without params nothing is configured, no image is loaded, and the background keeps its
        // inflated value.
        if (null != mImageParams) {
            /**
             *
             * 最关键的动画参数：
             * 自己的图片的url mImageParams.imageUrl
             * 原始图片在屏幕中的坐标 mImageParams.locRect
             */
            mZoomImg.setDrawingCacheEnabled(false);
            mZoomImg.setDrag(false, 0.5f);//这是是关闭
            // locRect is the on-screen rectangle of the source thumbnail, which the enter
            // animation grows from and the exit animation shrinks back to.
            mZoomImg.setThumbRect(mImageParams.locRect);
            //设置动画的持续时间
            SmoothImageView.setDuration(350);
            //动画最小的缩放系数
            mZoomImg.setMinimumScale(0.7f);
            LogUtils.d("imageUrl: " + mImageParams.imageUrl);
            ZZImageloader.loadImageWithImageViewSize(getActivity(), this, mImageParams.imageUrl, mZoomImg, mImageParams.width, mImageParams.height);
            mZoomImg.setAlphaChangeListener(new SmoothImageView.OnAlphaChangeListener() {
                @Override
                public void onAlphaChange(int alpha) {
                    /**
                     * alpha的范围是0-255
                     */
                    mRootLayout.setBackgroundColor(getColorWithAlpha(alpha / 255f, Color.BLACK));
                }
            });
        }
    }

    public static int getColorWithAlpha(float alpha, int baseColor) {
        // The alpha is scaled to 0..255, clamped, and moved to the top byte. For example, 0.5
        // gives (int)127.5 = 127, which becomes 0x7F000000.
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        // The mask drops the base color's own alpha. The bits cannot overlap, so the sum acts as a
        // bitwise OR: 0x7F000000 + 0x00FFFFFF (white) = 0x7FFFFFFF.
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }

    // 进入的动画
    public void transformIn() {
        mZoomImg.transformIn(new SmoothImageView.onTransformListener() {
            @Override
            public void onTransformCompleted(SmoothImageView.Status status) {
                // When the enter animation ends, the background becomes fully opaque black
                // whatever the last alpha callback set.
                mRootLayout.setBackgroundColor(Color.BLACK);
            }
        });
    }


    //退出的动画，只执行一次
    public void transformOut(final SmoothImageView.onTransformListener listener) {
        if (isTransformOut) {
            return;
        }
        // The flag is set before the delayed post, so a second call made during the 500 ms wait is
        // also ignored.
        isTransformOut = true;

        mZoomImg.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The image view's own background is cleared before it animates back to the thumb
                // rectangle.
                mZoomImg.setBackgroundColor(Color.TRANSPARENT);
                mZoomImg.transformOut(listener);
            }
        }, 500);
    }

    public void setDatas(ImageParams imageParams) {
        // Only stores the params without touching the views, so they matter only if initData runs
        // later on a fragment that has no arguments.
        this.mImageParams = imageParams;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}

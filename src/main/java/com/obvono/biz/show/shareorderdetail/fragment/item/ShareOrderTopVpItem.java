/*
 * Shows the images of a share-order model as a swipeable ViewPager carousel, with one dot per
 * image when there is more than one. initView builds the adapter with a still-null list. bindData
 * fills the list only while it is blank, pushes it into the adapter and then sets the page and
 * pager height from the model's imgSelectPos. During a swipe the pager height is blended between
 * the heights of the two adjacent images. onPageSelected writes the page back into the shared
 * model and moves the selected dot, so a later rebind returns to the same image.
 */
package com.obvono.biz.show.shareorderdetail.fragment.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.mainhome.HomeCommentCacheModel;
import com.obvono.biz.show.shareorderdetail.entity.ShareOrderTopImgModel;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.imageloader.ZZSimpleTarget;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.util.List;

public class ShareOrderTopVpItem extends ZZBaseItem<ShareOrderTopImgModel.ShareOrderTopImgModelGetter> implements View.OnClickListener, ViewPager.OnPageChangeListener {

    protected ViewPager mTopVpImgVp;
    private TopImgPageAdapter mTopImgPageAdapter;
    protected LinearLayout mDotsLayout;
    private ShareOrderTopImgModel mShareOrderTopImgModel;
    private int imageSize;
    private List<BaseImg> imageList;
    protected View rootView;
    /**
     * Fallback pager height of 300dp in pixels; setDefHeight overwrites it with the selected
     * image's positive layout height, and incTransitionHeight uses it for any image whose height
     * is 0.
     */
    int defaultheight = DevicesUtils.dip2px(ProxyFactory.getContext(), 300);
    private Context mContext = ProxyFactory.getContext();

    public ShareOrderTopVpItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }


    @Override
    public void initView(View view) {

        this.rootView = view;

        mTopVpImgVp = (ViewPager) view.findViewById(R.id.biz_show_item_share_order_detail_top_vp_img_vp);
        mDotsLayout = (LinearLayout) view.findViewById(R.id.biz_show_item_share_order_detail_top_vp_dots_layout);
        // The item listens to its own pager, so scrolling drives the height blend and page
        // selection drives the dots and saved position.
        mTopVpImgVp.addOnPageChangeListener(this);
        // imageList is still null before the first bindData, so the adapter reports 0 pages until
        // updateData supplies the list.
        setAdapter();
    }

    private void setAdapter() {
        mTopImgPageAdapter = new TopImgPageAdapter(imageList);
        mTopVpImgVp.setAdapter(mTopImgPageAdapter);
    }

    @Override
    public void setListener() {
        rootView.setOnClickListener(this);
    }

    @Override
    public void bindData(ShareOrderTopImgModel.ShareOrderTopImgModelGetter entity, int position) {
        rootView.setTag(position);
        this.mShareOrderTopImgModel = entity.getShareOrderTopImgModel();

        if (mShareOrderTopImgModel == null) {
            return;
        }
        List<BaseImg> images = mShareOrderTopImgModel.images;

        // The list is replaced only while it is blank, so rebinding with a non-empty list keeps
        // the first list, its dots and its adapter pages.
        if (CollectionsUtil.isListBlank(imageList)) {
            imageList = images;
            imageSize = imageList != null ? imageList.size() : 0;
            if (imageSize > 1) {
                setDots();
            }

            mTopImgPageAdapter.updateData(imageList);
        }
        // Runs on every bind, even when the list was kept, so the saved page and height are
        // reapplied each time.
        setDefHeight();
    }

    private void setDefHeight() {
        // Written by onPageSelected, so a recycled or rebound item returns to the last page the
        // user viewed.
        int imgSelectPos = mShareOrderTopImgModel.imgSelectPos;
        LogUtils.d("selectPos: " + imgSelectPos);
        if (imgSelectPos != 0) {//需要定位到已选中的图片
            mTopVpImgVp.setCurrentItem(imgSelectPos, false);
        }
        // When no item comes back, the previous defaultheight stays in use.
        BaseImg item = CollectionsUtil.getItem(imageList, imgSelectPos);//取选中图片的高

        if (item != null) {
            // Uses the image's layout height here, while scrolling uses its raw height field.
            int height = item.getLayoutParams().height;
            if (height > 0) {
                // The field itself changes, so later zero-height pages fall back to this image's
                // height rather than to 300dp.
                defaultheight = height;
            }
        }
        ViewGroup.LayoutParams layoutParams = mTopVpImgVp.getLayoutParams();
        layoutParams.height = defaultheight;
        mTopVpImgVp.setLayoutParams(layoutParams);
    }

    /**
     * Clears old dots first so a repeated call does not double them; then one dot is added per
     * image and the first is marked selected.
     */
    private void setDots() {
        if (imageSize > 0) {
            if (mDotsLayout != null && mDotsLayout.getChildCount() > 0) {
                mDotsLayout.removeAllViews();
            }

            for (int i = 0; i < imageSize; i++) {
                mDotsLayout.addView(createDot());
            }

            View childAt = mDotsLayout.getChildAt(0);//默认选择
            childAt.setSelected(true);
        }
    }

    private View createDot() {
        // Inflated without a parent, so the root's layout_* attributes from the XML are not
        // applied when it is added.
        return LayoutInflater.from(ProxyFactory.getContext()).inflate(R.layout.biz_show_item_share_order_detail_top_vp_dots, null);
    }

    /**
     * Each page is a new ImageView that is added in instantiateItem and removed in destroyItem;
     * the view is also the page key, which is why isViewFromObject compares by identity.
     */
    class TopImgPageAdapter extends PagerAdapter {
        List<BaseImg> imageList;

        public TopImgPageAdapter(List<BaseImg> imageList) {
            this.imageList = imageList;
        }

        @Override
        public int getCount() {
            return imageList != null ? imageList.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A missing item still yields an empty ImageView that is added to the pager.
            final BaseImg item = CollectionsUtil.getItem(imageList, position);
            if (item != null) {

                String md5 = item.md5;//图片的md5
                // Read from the outer item's model; a page whose md5 matches the cached md5 shows
                // the cached image instead.
                HomeCommentCacheModel mCommentCacheModel = mShareOrderTopImgModel.mCommentCacheModel;//缓存的评论内容
                if (mCommentCacheModel != null) {
                    String cacheUrl = mCommentCacheModel.cacheUrl;//缓存图的地址
                    String cacheImageMd5 = mCommentCacheModel.md5;//缓存图片的md5用于跟原图的md5匹配替换
                    if (md5.equals(cacheImageMd5)) {//用缓存图替换
                        if (!TextUtils.isEmpty(cacheUrl)){//加载缓存图
                            ZZImageloader.loadImageWithImageViewSize(activity, fragment, cacheUrl, imageView, item.width, item.height);
                            // After the cached URL starts loading, the md5 image is also fetched
                            // as a bitmap and set on the same view when ready, replacing the
                            // cached image.
                            ZZImageloader.getBitmap(getFragmentActivity(), item.md5, item.width, item.height, new ZZSimpleTarget<Bitmap>() {

                                @Override
                                public void onResourceReady(Bitmap resource) {
                                    if (resource != null) {
                                        if (resource != null) {
                                            imageView.setImageBitmap(resource);
                                        }
                                    }
                                }

                            });
                        }else{//加载原图
                            ZZImageloader.loadImageWithImageViewSize(activity, fragment, item.md5, imageView, item.width, item.height);
                        }

                    }else{
                        ZZImageloader.loadImageWithImageViewSize(activity, fragment, item.md5, imageView, item.width, item.height);
                    }
                }else{//如果缓存内容为空
                    ZZImageloader.loadImageWithImageViewSize(activity, fragment, item.md5, imageView, item.width, item.height);
                    LogUtils.e("缓存内容为空");
                }


            }

            // The view must be in the container and be the returned object, because destroyItem
            // removes exactly that object.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(((View) object));
        }

        /**
         * getItemPosition is not overridden, so notifyDataSetChanged updates the page count while
         * already-created pages keep their views.
         */
        public void updateData(List<BaseImg> imageList) {
            this.imageList = imageList;
            notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }
    }



    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The last page has no next page to blend toward; with 3 images, position 2 returns here.
        if (position == imageList.size() - 1) {
            return;
        }
        BaseImg item = CollectionsUtil.getItem(imageList, position);

        BaseImg nextItem = CollectionsUtil.getItem(imageList, position + 1);

        // Uses the raw height fields, where 0 means "use defaultheight".
        incTransitionHeight(item.height, nextItem.height, positionOffset);

    }

    //计算中间高度
    private void incTransitionHeight(int height, int nextHeight, float offset) {
        if (height == 0) {
            height = defaultheight;
        }
        if (nextHeight == 0) {
            nextHeight = defaultheight;
        }
        // Linear blend by offset, e.g. heights 600 and 900 at offset 0.25 give 0.75*600 + 0.25*900
        // = 675; the cast truncates any fraction.
        int transitionHeight = (int) ((1 - offset) * height + nextHeight * offset);
        ViewGroup.LayoutParams layoutParams = mTopVpImgVp.getLayoutParams();
        layoutParams.height = transitionHeight;
        mTopVpImgVp.setLayoutParams(layoutParams);
    }

    @Override
    public void onPageSelected(int position) {
        // Stored in the shared model so setDefHeight can restore this page after a rebind.
        mShareOrderTopImgModel.imgSelectPos = position;
        LogUtils.d("imgSelectPos： " + position);
        //改变小圆点的样式
        changeDots(position);
    }

    //改变小圆点的样式
    private void changeDots(int position) {
        // Only ImageView children are toggled, so the inflated dot layout's root must be an
        // ImageView for the selection to move.
        int childCount = mDotsLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = mDotsLayout.getChildAt(i);
            if (childAt instanceof ImageView) {
                ImageView dot = (ImageView) childAt;
                if (dot != null) {
                    if (i == position) {
                        dot.setSelected(true);
                    } else {
                        dot.setSelected(false);
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

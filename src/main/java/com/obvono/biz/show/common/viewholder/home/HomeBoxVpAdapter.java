/*
 * Pages a list of Box items in a ViewPager, each page showing an image, title, slogan, price and
 * tag phrases. Views are inflated once per position and kept in mViewSparseArray, so
 * instantiateItem after destroyItem re-adds the same view and rebinds it. updateData swaps the
 * list, and because getItemPosition returns POSITION_NONE, the ViewPager drops its current pages
 * and instantiates them again with the new data. Clicks report the page position through the
 * nested OnPageClickListener.
 */
package com.obvono.biz.show.common.viewholder.home;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.utils.ShowSpannableUtils;
import com.obvono.biz.show.common.viewholder.common.MainHomeUtils;
import com.obvono.biz.show.goodsshelf.goodslist.ColorLayout;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.text.TextUtils;

import java.util.List;

public class HomeBoxVpAdapter extends PagerAdapter {

    private Activity activity;
    private List<Box> mBoxList;
    /**
     * Maps each position to its inflated view. destroyItem only detaches the view, so a position
     * keeps its view and reuses it on later instantiation.
     */
    private SparseArray<View> mViewSparseArray;
    private OnPageClickListener mPageClickListener;

    public HomeBoxVpAdapter(Activity activity, List<Box> boxList) {
        this.activity = activity;
        this.mBoxList = boxList;
        // The initial capacity is the list size, or 0 for a null list.
        this.mViewSparseArray = new SparseArray<View>(mBoxList != null ? mBoxList.size() : 0);
    }

    public void updateData(List<Box> boxList) {
        // A null or empty list is ignored, and the previous boxes stay displayed.
        if (CollectionsUtil.isNotEmpty(boxList)) {
            this.mBoxList = boxList;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null for an empty list or an out-of-range position instead of throwing.
     */
    private Box getItem(int position) {
        if (!CollectionsUtil.isNotEmpty(mBoxList)) {
            return null;
        }
        if (position < 0 || position >= mBoxList.size()) {
            return null;
        }
        return mBoxList.get(position);
    }

    @Override
    public int getCount() {
        return mBoxList == null ? 0 : mBoxList.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        View convertView = mViewSparseArray.get(position);
        final Box item = getItem(position);

        final ViewHolder mViewHolder;

        if (convertView == null) {
            // Each position is inflated only once, with the app-wide context from ProxyFactory.
            convertView = View.inflate(ProxyFactory.getContext(), R.layout.biz_show_item_home_slide_list_child_box, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
            mViewSparseArray.put(position, convertView);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // A null item leaves the view unbound, but the view is still added to the container.
        if (item != null) {
            mViewHolder.bindData(item);
        }

        // The listener is reattached on each instantiation. It reads mPageClickListener at click
        // time, so a listener set later still takes effect.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mPageClickListener != null) {
                    mPageClickListener.onClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        container.addView(convertView);
        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the cached view for the position without dropping it from the cache.
        View convertView = mViewSparseArray.get(position);
        container.removeView(convertView);
    }

    public void setPageClickListener(OnPageClickListener pageClickListener) {
        this.mPageClickListener = pageClickListener;
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces the ViewPager to treat every page as changed, which makes notifyDataSetChanged
        // rebind all visible pages.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the view itself as the page key, so identity is the match.
        return view == o;
    }

    @Override
    public float getPageWidth(int position) {//这里可以设置滚动比例
        // For example, on a 1000 px pager a page is 840 px wide, leaving 160 px for the
        // neighbouring page.
        return 0.84f;//两头各露出相邻页面的一小部分
    }

    private class ViewHolder {
        protected ImageView mBoxImg;
        protected TextView mBoxTitleTv;
        protected TextView mBoxPriceTv;
        protected TextView mBoxInfoTv;
        protected ColorLayout mBoxTagLayout;
        protected LinearLayout mBoxRootLayout;
        protected LinearLayout mBoxTopRootLayout;//这个实际是为了设置App横滑的view大小

        public ViewHolder(View convertView) {
            mBoxImg = (ImageView) convertView.findViewById(R.id.biz_show_item_home_slide_item_child_box_img);
            mBoxTitleTv = (TextView) convertView.findViewById(R.id.biz_show_item_home_slide_item_child_box_title_tv);
            mBoxPriceTv = (TextView) convertView.findViewById(R.id.biz_show_item_home_slide_item_child_box_price_tv);
            mBoxInfoTv = (TextView) convertView.findViewById(R.id.biz_show_item_home_slide_item_child_box_info_tv);
            mBoxTagLayout = (ColorLayout) convertView.findViewById(R.id.biz_show_item_home_slide_item_child_box_tag_layout);
            mBoxRootLayout = (LinearLayout) convertView.findViewById(R.id.biz_show_item_home_slide_item_child_box_root_layout);
            mBoxTopRootLayout = (LinearLayout) convertView.findViewById(R.id.biz_show_item_home_slide_item_child_box_top_root_layout);

            // Both root layouts use the shared slide width and wrap their content in height.
            mBoxRootLayout.setLayoutParams(new LinearLayout.LayoutParams(MainHomeUtils.getSlideWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
            mBoxTopRootLayout.setLayoutParams(new LinearLayout.LayoutParams(MainHomeUtils.getSlideWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public void bindData(Box item) {
            TextUtils.setText(mBoxTitleTv, item.name);
            TextUtils.setText(mBoxInfoTv, item.slogan);
            setPrice(item);

            // The ColorLayout renders the box's phrases as tags.
            mBoxTagLayout.bindData(item.phrases);

            //设置图片大小
            ViewGroup.LayoutParams mLayoutParams = MainHomeUtils.getHomeSlideChildImgParams(mBoxImg, item.getScale());

            // The head image loads at the size computed from the box's scale for this ImageView.
            ZZImageloader.loadImageWithImageViewSize(activity, null, item.getRealHeadImg(), mBoxImg, mLayoutParams.width, mLayoutParams.height);
        }

        private void setPrice(Box item) {
            // A box with a promotionView shows two prices built as a spannable; any other box
            // shows its plain price description.
            if (item.promotionView != null) {
                SpannableStringBuilder mStringBuilder = ShowSpannableUtils.setTwoPrice(item);
                mBoxPriceTv.setText(mStringBuilder);
            } else {
                mBoxPriceTv.setText(item.getPriceDesc());
            }
        }
    }

    /**
     * Receives the page position of a clicked box page.
     */
    public interface OnPageClickListener {
        void onClick(int position);
    }
}

/*
 * Shows a square poster whose four quadrants each open a web page. The constructor reads the app
 * width once. initView uses that width to make the root and image square and to give the top and
 * bottom strips half that height each. setListener tags the four corner views 1 to 4, and onClick
 * reads that tag to pick a path under the user agreement page, which it opens through the UI
 * dispatcher. bindData only loads the image, at app width by app width.
 */
package com.obvono.biz.show.common.viewholder.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.biz.show.R;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.system.DevicesUtils;

public class GoodsDetailPosterItem extends ZZBaseItem<BaseImg.BaseImgGetter> implements View.OnClickListener {
    protected ImageView bizShowGoodsdetailPosterImgIv;
    protected View bizShowGoodsdetailPosterTopleftView;
    protected View bizShowGoodsdetailPosterToprightView;
    protected LinearLayout bizShowGoodsdetailPosterTopLl;
    protected View bizShowGoodsdetailPosterBottomleftView;
    protected View bizShowGoodsdetailPosterBottomrightView;
    protected LinearLayout bizShowGoodsdetailPosterBottomLl;

    protected View rootView;

    /**
     * Read once in the constructor, and every size in this row is derived from it.
     */
    private int mAppWidth;

    public GoodsDetailPosterItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        mAppWidth = DevicesUtils.getAppWidth(activity);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        bizShowGoodsdetailPosterImgIv = rootView.findViewById(R.id.biz_show_goodsdetail_poster_img_iv);
        bizShowGoodsdetailPosterTopleftView = rootView.findViewById(R.id.biz_show_goodsdetail_poster_topleft_view);
        bizShowGoodsdetailPosterToprightView = rootView.findViewById(R.id.biz_show_goodsdetail_poster_topright_view);
        bizShowGoodsdetailPosterTopLl = rootView.findViewById(R.id.biz_show_goodsdetail_poster_top_ll);
        bizShowGoodsdetailPosterBottomleftView = rootView.findViewById(R.id.biz_show_goodsdetail_poster_bottomleft_view);
        bizShowGoodsdetailPosterBottomrightView = rootView.findViewById(R.id.biz_show_goodsdetail_poster_bottomright_view);
        bizShowGoodsdetailPosterBottomLl = rootView.findViewById(R.id.biz_show_goodsdetail_poster_bottom_ll);

        // 根布局
        ViewGroup.LayoutParams rootlayoutParams = rootView.getLayoutParams();
        // Sizes are applied only when a view already has layout params. If it has none, the height
        // from the layout file is kept.
        if (rootlayoutParams != null) {
            rootlayoutParams.height = mAppWidth;
            rootView.setLayoutParams(rootlayoutParams);
        }

        //图片
        ViewGroup.LayoutParams imgLayoutParams = bizShowGoodsdetailPosterImgIv.getLayoutParams();

        if (imgLayoutParams != null) {
            imgLayoutParams.height = mAppWidth;
            bizShowGoodsdetailPosterImgIv.setLayoutParams(imgLayoutParams);
        }

        // 上半部分占一半高度
        ViewGroup.LayoutParams topLlLayoutParams = bizShowGoodsdetailPosterTopLl.getLayoutParams();
        if (topLlLayoutParams != null) {
            // This uses integer division. For a width of 1081 each half is 540, so the two strips
            // together cover 1080 pixels of the 1081-pixel image.
            topLlLayoutParams.height = mAppWidth / 2;
            bizShowGoodsdetailPosterTopLl.setLayoutParams(topLlLayoutParams);
        }

        // 下半部分占一半高度
        ViewGroup.LayoutParams bottomLlLayoutParams = bizShowGoodsdetailPosterBottomLl.getLayoutParams();
        if (bottomLlLayoutParams != null) {
            bottomLlLayoutParams.height = mAppWidth / 2;
            bizShowGoodsdetailPosterBottomLl.setLayoutParams(bottomLlLayoutParams);
        }
    }

    @Override
    public void setListener() {
        // These tags, not the view ids, choose the URL in onClick. The root view's tag holds the
        // adapter position instead.
        bizShowGoodsdetailPosterTopleftView.setTag(1);
        bizShowGoodsdetailPosterToprightView.setTag(2);
        bizShowGoodsdetailPosterBottomleftView.setTag(3);
        bizShowGoodsdetailPosterBottomrightView.setTag(4);
        bizShowGoodsdetailPosterTopleftView.setOnClickListener(this);
        bizShowGoodsdetailPosterToprightView.setOnClickListener(this);
        bizShowGoodsdetailPosterBottomleftView.setOnClickListener(this);
        bizShowGoodsdetailPosterBottomrightView.setOnClickListener(this);
    }

    @Override
    public void bindData(BaseImg.BaseImgGetter data, int position) {
        rootView.setTag(position);

        BaseImg detailImg = data.getBaseImg();
        // A null image is handled in setImg by clearing the picture, so a recycled row doesn't
        // keep the old one.
        setImg(detailImg);
    }

    private void setImg(BaseImg baseImg) {
        if (baseImg == null) {
            bizShowGoodsdetailPosterImgIv.setImageDrawable(null);
            return;
        }
        // Loaded at app width on both sides to match the square view set up in initView.
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, baseImg.md5, bizShowGoodsdetailPosterImgIv, mAppWidth, mAppWidth);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // Only the four corner views get this listener, so the id check passes for each of them.
        // The tag check then skips a missing or non-integer tag.
        if (id == R.id.biz_show_goodsdetail_poster_topleft_view ||
                id == R.id.biz_show_goodsdetail_poster_topright_view ||
                id == R.id.biz_show_goodsdetail_poster_bottomleft_view ||
                id == R.id.biz_show_goodsdetail_poster_bottomright_view) {
            Object tagObj = v.getTag();
            if (tagObj != null && tagObj instanceof Integer) {
                int pos = (Integer) tagObj;
                String url = null;
                // Tag 1 opens the page itself, and tags 2 and 3 open fragments of it. Tag 4, or
                // any other integer, falls to the default fragment.
                switch (pos) {
                    case 1:
                        url = BaseAPI.getWapUrl("/user-agreement");
                        break;
                    case 2:
                        url = BaseAPI.getWapUrl("/user-agreement#2m");
                        break;
                    case 3:
                        url = BaseAPI.getWapUrl("/user-agreement#4m");
                        break;
                    default:
                        url = BaseAPI.getWapUrl("/user-agreement#5m");
                        break;
                }
                // The null first argument goes straight to the dispatcher. A click without a valid
                // tag opens nothing but is still tracked below.
                ZZUIBusDispatcher.gotoWapPage(null, url);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

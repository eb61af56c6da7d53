/*
 * Binds one box card in the home page's horizontally sliding list. initView looks up the child
 * views and must run before setListener and bindData, which use those fields. setListener makes
 * the root, title and slogan click targets. bindData applies the grid option's height, text,
 * discount label, price and tag row, then addBoxWebview chooses between an image cover and a
 * WebView that shows the box's htmlCover. The WebView and its helper live in fields and are reused
 * while the container still holds a child; binding a box without a web cover removes and destroys
 * that WebView.
 */
package com.obvono.biz.show.common.viewholder.home;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.WebView;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.helper.BoxWebViewHelper;
import com.obvono.biz.show.common.utils.ShowSpannableUtils;
import com.obvono.biz.show.common.viewholder.common.MainHomeUtils;
import com.obvono.biz.show.goodsshelf.goodslist.ColorLayout;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

/**
 * desc: 首页热荐左右滑动展示
 */
public class HomeSlideChildBoxItem extends ZZBaseItem<Box.BoxGetter> implements View.OnClickListener {

    protected LinearLayout mBoxRootLayout;
    protected ViewGroup mBoxTopImgLayout;
    protected ImageView mBoxImg;
    protected TextView mBoxTitleTv;
    protected TextView mBoxInfoTv;
    protected TextView mBoxPriceTv;
    protected ColorLayout mBoxTagLayout;
    protected TextView mDiscountTitleTv;
    protected LinearLayout mDiscountContainerLayout;

    protected RelativeLayout mBoxTopWebViewLayout;
    protected View rootView;
    private WebView mWebView;

    /**
     * 5dp converted to pixels, used by setRootPadding as the gap between neighbouring cards.
     */
    private int mDp5 = DevicesUtils.dip2px(ProxyFactory.getContext(), 5f);
    private int mSubTitleRightMargin =
            ResUtils.getDimensionPixelOffset(
                    ProxyFactory.getContext(),
                    R.dimen.biz_show_home_slide_child_box_subtitle_right_margin);
    /**
     * Width handed to the tag row: slide width minus the right margin, e.g. a 400px slide and a
     * 40px margin give 360px. Field initializers run in declaration order, so this must stay below
     * mSubTitleRightMargin or it would subtract 0.
     */
    private final int mSubTititleWidth = MainHomeUtils.getSlideWidth() - mSubTitleRightMargin;
    /**
     * Created together with mWebView in addBoxWebview; the reuse branch there relies on it being
     * set whenever the container has a child.
     */
    private BoxWebViewHelper mBoxWebViewHelper;

    public HomeSlideChildBoxItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View viewItem) {
        rootView = viewItem;
        mBoxTopWebViewLayout = rootView.findViewById(R.id.biz_show_item_home_slide_item_child_box_webview_layout);
        mBoxImg = rootView.findViewById(R.id.biz_show_item_home_slide_item_child_box_img);
        mBoxTitleTv = rootView.findViewById(R.id.biz_show_item_home_slide_item_child_box_title_tv);
        mBoxInfoTv = rootView.findViewById(R.id.biz_show_item_home_slide_item_child_box_info_tv);
        mBoxPriceTv = rootView.findViewById(R.id.biz_show_item_home_slide_item_child_box_price_tv);
        mBoxTagLayout = rootView.findViewById(R.id.biz_show_item_home_slide_item_child_box_tag_layout);
        mBoxRootLayout = rootView.findViewById(R.id.biz_show_item_home_slide_item_child_box_root_layout);
        mDiscountTitleTv = rootView.findViewById(R.id.biz_show_item_home_slide_item_child_box_tv_discountTitle);
        mDiscountContainerLayout = rootView.findViewById(R.id.biz_show_item_home_slide_item_child_box_view_discountContainer);
        MainHomeUtils.setHomeSlideChildParams(mBoxRootLayout);
    }

    @Override
    public void setListener() {
        rootView.setOnClickListener(this);
        mBoxTitleTv.setOnClickListener(this);
        mBoxInfoTv.setOnClickListener(this);
    }

    @Override
    public void bindData(Box.BoxGetter boxGetter, int pos) {
        // The position is stored on each clickable view, so it travels with whichever of the three
        // views is clicked; title and slogan need it because setListener makes them separate click
        // targets.
        rootView.setTag(pos);
        mBoxTitleTv.setTag(pos);
        mBoxInfoTv.setTag(pos);
        ZZGridOption gridOption = boxGetter.getGridOption();
        Box box = boxGetter.getBox();
        LogUtils.d("pos: " + pos + "; htmlCover: " + StringUtils.isNotEmpty(box.htmlCover));

        // set height
        int height = gridOption.getHeight();
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        // A height of 0 or below keeps the layout's own height rather than collapsing the card.
        if (height > 0) {
            layoutParams.height = height;
            rootView.setLayoutParams(layoutParams);
        }

        TextUtils.setText(mBoxTitleTv, box.name);
        TextUtils.setVisibility(mBoxTitleTv, box.name);

        TextUtils.setText(mBoxInfoTv, box.slogan);
        TextUtils.setVisibility(mBoxInfoTv, box.slogan);

        // Discount and price are rebound on every call, so a recycled view never keeps the
        // previous box's label or price style.
        setDiscountInfo(box);

        setPrice(box);

        // The width is set before the phrases are bound, so the tag row already knows its limit
        // when it lays them out.
        mBoxTagLayout.setTotalWith(mSubTititleWidth);
        mBoxTagLayout.bindData(box.phrases);
        TextUtils.setVisibility(mBoxTagLayout, box.isNotNullTag());

        addBoxWebview(box,pos);

    }

    private void addBoxWebview(Box box,int pos) {
        // One size serves both covers: it sizes the new WebView and is passed to the image loader,
        // so web and image covers take the same area.
        ViewGroup.LayoutParams realImgParams = MainHomeUtils.getHomeSlideChildImgParams(mBoxImg, box.getScale());
        // A new WebView is created only when the container is empty. If one is already attached,
        // it is kept and this box's htmlCover is loaded into it.
        boolean isAdd = mBoxTopWebViewLayout.getChildCount() == 0;
        if (box.isBoxWebView()) {
            if(isAdd){
                mWebView = new WebView(ProxyFactory.getContext());
                mBoxTopWebViewLayout.addView(mWebView);
                // addView has given the WebView default params from the container; they are
                // overwritten with the cover size.
                ViewGroup.LayoutParams layoutParams = mWebView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = realImgParams.width;
                    layoutParams.height = realImgParams.height;
                    mWebView.setLayoutParams(layoutParams);
                }

                mBoxWebViewHelper = new BoxWebViewHelper(mWebView);
                mBoxWebViewHelper.initWebSetting();
                mBoxWebViewHelper.loadUrl(box.htmlCover);
                // Marks on the box model that its htmlCover has been sent to a WebView.
                box.isLoadUrl = true;
                LogUtils.d("load is add webview: " + box.name);
            }else{
                // The existing WebView keeps the width and height set when it was created; only
                // the loaded page changes.
                mBoxWebViewHelper.loadUrl(box.htmlCover);
                box.isLoadUrl = true;
                LogUtils.d("load is add webview re visible: " + box.name);
            }
            mBoxImg.setVisibility(View.GONE);
            mBoxTopWebViewLayout.setVisibility(View.VISIBLE);
            // Reports the visibility change to the GrowingIO SDK, which is paired with every
            // setVisibility in this class.
            VdsAgent.onSetViewVisibility(mBoxTopWebViewLayout, View.VISIBLE);
        } else {
            ZZImageloader.loadImageWithImageViewSize(this.activity, this.fragment, box.getRealHeadImg(), mBoxImg, realImgParams.width, realImgParams.height);
            LogUtils.d("load is add webview not : " + box.name);
            // Removing the child and destroying the WebView brings the container back to zero
            // children, so the next web-cover box builds a fresh WebView and helper.
            if(mBoxTopWebViewLayout.getChildCount() > 0){
                mBoxTopWebViewLayout.removeAllViews();
                mWebView.destroy();
                LogUtils.d("remove child webview............");
            }
            mBoxImg.setVisibility(View.VISIBLE);
            mBoxTopWebViewLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mBoxTopWebViewLayout, View.GONE);
        }
    }

    /**
     * 优惠信息。
     * 1.显示优惠文案
     * 2.隐藏优惠文案
     * 3.兼容老优惠标识为了给还没配置优惠文案的商品
     */
    private void setDiscountInfo(Box box) {

        // Three outcomes: promotion on with a slogan shows the slogan, promotion on without one
        // falls back to the older coupon title, and promotion off hides the container.
        if (box.showPromotion) {
            String promotionSlogan = box.promotionSlogan;
            if (!TextUtils.isEmpty(promotionSlogan)) {
                mDiscountTitleTv.setText(promotionSlogan);
                mDiscountContainerLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mDiscountContainerLayout, View.VISIBLE);
            } else {
                //兼容老优惠标识为了给还没配置优惠文案的商品
                setOldDiscountInfo(box);
            }
        } else {
            // Clearing the text as well as hiding the container stops a recycled view from keeping
            // the previous box's slogan.
            mDiscountTitleTv.setText(null);
            mDiscountContainerLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mDiscountContainerLayout, View.GONE);
        }
    }

    /**
     * 兼容老优惠标识为了给还没配置优惠文案的商品
     */
    private void setOldDiscountInfo(Box box) {

        // A missing promotionView gives a null title, which takes the hide branch below.
        String couponTitleShow = box.promotionView != null ? box.promotionView.getCouponTitleShow() : null;

        if (couponTitleShow != null) {
            mDiscountTitleTv.setText(couponTitleShow);
            mDiscountContainerLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mDiscountContainerLayout, View.VISIBLE);
        } else {
            mDiscountTitleTv.setText(null);
            mDiscountContainerLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mDiscountContainerLayout, View.GONE);
        }

    }


    /**
     * Pads the card by its place in the row, e.g. with 3 items: position 0 gets right padding
     * only, 1 gets both sides, 2 gets left only. With a single item, position 0 matches the first
     * branch.
     */
    private void setRootPadding(Box.BoxGetter boxGetter) {

        int allItemCount = boxGetter.getGridOption().getAllItemCount();
        int curItemPos = boxGetter.getGridOption().getCurItemPos();
        if (curItemPos == 0) {
            //第一个
            mBoxRootLayout.setPadding(0, 0, mDp5, 0);
        } else if (curItemPos == (allItemCount - 1)) {
            //最后一个
            mBoxRootLayout.setPadding(mDp5, 0, 0, 0);
        } else {
            //中间
            mBoxRootLayout.setPadding(mDp5, 0, mDp5, 0);
        }
    }

    private void setPrice(Box box) {
        // Promotion or suite boxes get the two-price span in normal weight; every other box gets
        // its plain price description in bold.
        if (box.promotionView != null || box.isSuite()) {
            SpannableStringBuilder spannableStringBuilder;
            spannableStringBuilder = ShowSpannableUtils.setTwoPrice(box);
            mBoxPriceTv.setText(spannableStringBuilder);
            // Typeface.create with NORMAL builds a non-bold face from the current one, undoing
            // BOLD that an earlier bind of this recycled view may have applied in the else branch.
            mBoxPriceTv.setTypeface(Typeface.create(mBoxPriceTv.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
            TextUtils.setVisibility(mBoxPriceTv, spannableStringBuilder);
        } else {
            String priceDesc = box.getPriceDesc();
            mBoxPriceTv.setText(priceDesc);
            mBoxPriceTv.setTypeface(mBoxPriceTv.getTypeface(), Typeface.BOLD);
            TextUtils.setVisibility(mBoxPriceTv, priceDesc);
        }
    }

    @Override
    public void onClick(View v) {
        // The analytics hooks wrap the shared click handling, which receives the clicked view (its
        // tag holds the position) and this card's layout id.
        VdsAgent.onClick(this, v);
        handleItemClickListener(v, R.layout.biz_show_item_home_slide_list_child_box);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}

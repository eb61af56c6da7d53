/*
 * Binds one product cell in a home shelf grid, showing an image, title, price and phrase tags, or
 * a placeholder message when the box is blank. The constructor resolves colours and a fallback
 * horizontal margin. bindData stores the box and attaches the touch-scale animation, whose image
 * callback dispatches the box's goto. It then calls setContentPadding to size the image and
 * content column from the grid option before the image is loaded at that size. setPrice chooses
 * between a single price and a discount/original pair. The animation object lives for the whole
 * item: it is reattached on each bind and recycled when the view leaves the window.
 */
package com.obvono.biz.show.common.viewholder.home;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.legacy.widget.Space;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.anim.GoodsItemTouchScalAnim;
import com.obvono.biz.show.common.dispatcher.ShowClickDispatcher;
import com.obvono.biz.show.goodsshelf.goodslist.ColorLayout;
import com.obvono.biz.show.mainhome.home.HomeShelfBox;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.string.SpannableStringUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.widget.recyclerview.utils.ItemUtils;

public class NewHomeShelfItem extends ZZBaseItem<HomeShelfBox.ShelfBoxGetter> {
    protected ImageView shelfGoodsImgIv;
    protected Space shelfGoodsSpace;
    protected ImageView shelfGoodsTagIv;
    protected TextView shelfGoodsTitleTv;
    protected TextView shelfGoodsPriceTv;
    protected LinearLayout shelfGoodsContentLl;
    protected ColorLayout shelfGoodsColorCl;
    protected TextView mEmptyTv;
    protected LinearLayout mEmptyLayout;

    protected View rootView;
    private HomeShelfBox.ShelfBoxGetter boxGetter;
    private HomeShelfBox mMBox;
    private SpannableStringBuilder priceBuilder;
    /**
     * imageWidth and imageHeight are written by setContentPadding and read when the image loads,
     * so that method must run before the load in bindData.
     */
    private int position, imageWidth, imageHeight;
    /**
     * One animation per item, built from this item and the cell layout; it is used as the root's
     * touch listener and gets its target and callback again on each bind.
     */
    private GoodsItemTouchScalAnim touchScalAnim = new GoodsItemTouchScalAnim(this, R.layout.biz_show_new_home_shelf_goods);

    private final StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
    private final ForegroundColorSpan redSpan;
    private final StyleSpan boldSpan;
    private final int maxColumn = 2;// 设置显示几列
    /**
     * Fallback total horizontal spacing, used when the grid option reports no left decoration.
     */
    private final int horizontalMargin;// 位置指定显示几列时的x轴方向的宽度
    private int blackColor, grayColor, redColor;

    public NewHomeShelfItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        Context context = ProxyFactory.getProxy().getContext();
        blackColor = context.getResources().getColor(R.color.lib_widget_black);
        grayColor = context.getResources().getColor(R.color.biz_show_small_goods_express);
        redColor = context.getResources().getColor(R.color.biz_show_red);
        redSpan = new ForegroundColorSpan(redColor);
        boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);

        int activity_horizontal_margin =context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        int decorationLefMargin = context.getResources().getDimensionPixelSize(R.dimen.biz_show_box_small_offset);
        // Two outer margins plus one gap between each pair of columns; with an outer margin of 16
        // and an offset of 8 and maxColumn 2, this is 16*2 + 8*1 = 40.
        horizontalMargin = activity_horizontal_margin * 2 + decorationLefMargin * (maxColumn - 1);
    }

    @Override
    public void initView(View view) {
        this.rootView = view;
        shelfGoodsImgIv = (ImageView) view.findViewById(R.id.biz_show_home_shelf_goods_img_iv);
        shelfGoodsSpace = (Space) view.findViewById(R.id.biz_show_home_shelf_goods_space);
        shelfGoodsTagIv = (ImageView) view.findViewById(R.id.biz_show_home_shelf_goods_tag_iv);
        shelfGoodsTitleTv = (TextView) view.findViewById(R.id.biz_show_home_shelf_goods_title_tv);
        shelfGoodsPriceTv = (TextView) view.findViewById(R.id.biz_show_home_shelf_goods_price_tv);

        shelfGoodsContentLl = (LinearLayout) view.findViewById(R.id.biz_show_home_shelf_goods_content_ll);
        shelfGoodsColorCl = (ColorLayout) view.findViewById(R.id.biz_show_home_shelf_goods_color_cl);
        mEmptyTv = (TextView) view.findViewById(R.id.biz_show_home_shelf_goods_empty_tv);
        mEmptyLayout = (LinearLayout) view.findViewById(R.id.biz_show_home_shelf_goods_empty_layout);
    }

    @Override
    public void setListener() {
        // The root click only reports analytics. Navigation is handled by the touch animation
        // callback set in bindData.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (boxGetter != null) {
                    boxGetter.getShelfBox();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rootView.setOnTouchListener(touchScalAnim);

    }

    @Override
    public void onViewDetachedFromWindow(View holder) {
        super.onViewDetachedFromWindow(holder);
        // Releases the animation's state when the cell leaves the window; the next bindData
        // attaches it again.
        touchScalAnim.recycle();
    }

    @Override
    public void bindData(HomeShelfBox.ShelfBoxGetter data, int position) {
        this.rootView.setTag(position);
        this.boxGetter = data;
        this.position = position;
        mMBox = boxGetter.getShelfBox();


        // The callback reads mMBox when the tap happens, so it acts on the box from the most
        // recent bind and not on the one present when it was created.
        touchScalAnim.attachRequireParams(shelfGoodsImgIv, new GoodsItemTouchScalAnim.GoodsItemTouchScalAnimCallback() {
            @Override
            public void onImageViewClick() {
                if (mMBox != null) {
                    Box box = new Box();
                    box.goTo = mMBox.goTo;

                    // box.goTo is the same object as mMBox.goTo, so setting subref here also
                    // changes the bound box; this happens only when subrefId is positive.
                    if (box.goTo.subrefId > 0) {
                        box.goTo.subref = 20;
                    }
                    ShowClickDispatcher.handleBoxClick(box);
                }
            }
        }, position);

        int contentPadding = DevicesUtils.dip2px(ProxyFactory.getContext(), 18);
        int contentPaddingTop = DevicesUtils.dip2px(ProxyFactory.getContext(), 5);
        // The top padding is a fixed 5dp and the bottom padding comes from the box, so rows can be
        // spaced per box.
        shelfGoodsContentLl.setPadding(0, contentPaddingTop, 0, mMBox.bottomMargin);

        // This must precede the image load below, which uses the sizes it computes.
        setContentPadding(data);

        if (!mMBox.isBlank) {
            shelfGoodsTitleTv.setText(mMBox.title);
            setPrice();
            shelfGoodsColorCl.bindData(mMBox.getPhrases());
            shelfGoodsColorCl.setPos(position);
            ZZImageloader.loadImageWithImageViewSize(activity, fragment, mMBox.image.md5, shelfGoodsImgIv, imageWidth, imageHeight);

            mEmptyLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mEmptyLayout, View.GONE);
            shelfGoodsContentLl.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(shelfGoodsContentLl, View.VISIBLE);
            // Phrase tags are shown only when the box asks for them, even though they were bound
            // above.
            TextUtils.setVisibility(shelfGoodsColorCl, mMBox.isShowTagLayout);
        } else {
            // Every filled field is cleared so that a recycled view does not keep showing an
            // earlier product.
            shelfGoodsTitleTv.setText(null);
            shelfGoodsPriceTv.setText(null);
            shelfGoodsColorCl.bindData(null);
            shelfGoodsImgIv.setImageBitmap(null);
            // The placeholder string is filled with emptyShowNum and emptyShowName and then parsed
            // as HTML, so the resource can style parts of it.
            String text = ResUtils.format(ProxyFactory.getContext(), R.string.biz_show_home_shelft_title_new, mMBox.emptyShowNum + "", mMBox.emptyShowName);
            mEmptyTv.setText(Html.fromHtml(text));
            mEmptyLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mEmptyLayout, View.VISIBLE);
            // INVISIBLE rather than GONE keeps the content column's space, so a blank cell keeps
            // the same height layout as a filled one.
            shelfGoodsContentLl.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(shelfGoodsContentLl, View.INVISIBLE);
            shelfGoodsPriceTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(shelfGoodsPriceTv, View.GONE);
            shelfGoodsColorCl.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(shelfGoodsColorCl, View.GONE);
        }

        shelfGoodsTitleTv.setGravity(Gravity.CENTER_HORIZONTAL);
        shelfGoodsPriceTv.setGravity(Gravity.CENTER_HORIZONTAL);
        shelfGoodsColorCl.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /*
     * 设置padding属性的方法
     * */
    private void setContentPadding(HomeShelfBox.ShelfBoxGetter data) {
        // horizontalDiff is the left plus right decoration times the column count. When the left
        // decoration is zero or negative, the precomputed horizontalMargin is used instead,
        // whatever the right value is.
        int column = data.getGridOption().getMaxColumn();
        int decorationLefMargin = data.getGridOption().getDecorationLefMargin();
        int decorationRightMargin = data.getGridOption().getDecorationRightMargin();
        int horizontalDiff = decorationLefMargin * column + decorationRightMargin * column;
        if (decorationLefMargin <= 0)
            horizontalDiff = horizontalMargin;

        // Divides the remaining width by the column count. For example, app width
        // 1080 with left and right decoration of 8 each and 2 columns gives diff 32, so width is
        // (1080 - 32) / 2 = 524.
        int width = (int) ((DevicesUtils.getAppWidth(ProxyFactory.getContext()) - horizontalDiff) / (float) column);
        shelfGoodsColorCl.setTotalWith(width);

        // The image params from ItemUtils, given the same horizontalDiff and column count, supply
        // the size used for loading, and the content column is set to exactly the image width.
        ViewGroup.LayoutParams params = ItemUtils.setImageParams(activity, shelfGoodsImgIv, 1, 1, horizontalDiff, column);
        imageWidth = params.width;
        imageHeight = params.height;

        ViewGroup.LayoutParams contentParams = shelfGoodsContentLl.getLayoutParams();
        contentParams.width = imageWidth;
        shelfGoodsContentLl.setLayoutParams(contentParams);
    }


    /**
     * If the discount equals the original price, it shows a single price in the normal price
     * colour. Otherwise it shows the discount (red, 13sp) followed by the original (11sp); for
     * example, 80 against 100 shows both. Each value's range flag is negated before it is passed
     * to the formatter.
     */
    private void setPrice() {
        int discountPrice = mMBox.getPrice();
        int price = mMBox.getOriginalPrice();

        // A zero discount price hides the view, but the text below is still set, so a later
        // VISIBLE shows current text.
        if (discountPrice == 0) {
            shelfGoodsPriceTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(shelfGoodsPriceTv, View.GONE);
        } else {
            shelfGoodsPriceTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(shelfGoodsPriceTv, View.VISIBLE);
        }
        boolean showRangFlag = mMBox.isMinNoEqualMax();
        boolean originalShowRangFlag = mMBox.isOriginalMinNoEqualMax();

        String discountPriceText = NumberUtils.getPriceWithYuanSigin(discountPrice, !showRangFlag);
        if (discountPrice == price) {
            shelfGoodsPriceTv.setText(discountPriceText);
            shelfGoodsPriceTv.setTextColor(ContextCompat.getColor(ProxyFactory.getContext(), R.color.biz_show_twolevel_price_color));
        } else {
            String priceText = NumberUtils.getPriceWithYuanSigin(price, !originalShowRangFlag);
            CharSequence sequence = SpannableStringUtils.createPromotionStyle(ProxyFactory.getContext(), discountPriceText, priceText, R.color.biz_show_twolevel_red, R.color.biz_show_twolevel_price_color, R.dimen.text_size_13sp, R.dimen.text_size_11sp);
            shelfGoodsPriceTv.setText(sequence);
        }
    }


}

/*
 * Binds one tag as a list cell with a square image, a space-padded name and a "new" marker. The
 * image size is computed once in initView from the app width, so every bind reuses the same pixel
 * size for both the layout and the image request. Clicks are not handled by a click listener: the
 * touch-scale animation is the view's touch listener, and its callback clears the "new" marker on
 * the model and view before forwarding the click with this item's layout id.
 */
package com.obvono.biz.show.goodsshelf.onelevel.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.anim.GoodsItemTouchScalAnim;
import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;

public class OneLevelTagRightItem extends ZZBaseItem<LevelTag.LevelTagGetter>{
    protected View rootView;
    protected ImageView bizShowItemOneleveltagImgIv;
    protected TextView bizShowItemOneleveltagNameTv;
    protected View bizShowItemOneleveltagNewView;


    private final int column = 2;//两列
    /**
     * Set once in the constructor as two side margins plus two centre margins, in pixels.
     */
    private final int itemHorizontalMargin; // 行内横向的全部间隙大小
    private int imageWidth;
    private int imageHeight;
    private LevelTag levelTag;
    private GoodsItemTouchScalAnim touchScalAnim;

    public OneLevelTagRightItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        // One animation object per item instance, reused across binds; each bind hands it the
        // current image view, callback and position.
        touchScalAnim = new GoodsItemTouchScalAnim(this, R.layout.biz_show_item_oneleveltag_new_right_child_item);
        // Example: a side margin of 10px and a centre margin of 5px give 10*2 + 5*2 = 30px.
        itemHorizontalMargin = activity.getResources().getDimensionPixelSize(R.dimen.biz_show_oneleveltag_new_right_item_margin) * 2
                + activity.getResources().getDimensionPixelSize(R.dimen.biz_show_oneleveltag_new_right_Item_center_margin) * 2;
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        bizShowItemOneleveltagImgIv = rootView.findViewById(R.id.biz_show_item_oneleveltag_new_right_child_item_img_iv);
        bizShowItemOneleveltagNameTv = rootView.findViewById(R.id.biz_show_item_oneleveltag_new_right_child_item_name_tv);
        bizShowItemOneleveltagNewView = rootView.findViewById(R.id.biz_show_item_oneleveltag_new_right_child_item_new_view);

        //一行只显示两个
        float imgWidth = DevicesUtils.getAppWidth(ProxyFactory.getContext());
        // The cells share three quarters of the app width, minus the margins, split into two
        // columns. Example: width 1080 and margins 30 give (810 - 30) / 2 = 390, and the cast
        // truncates any fraction.
        imgWidth = (imgWidth * 0.75f - itemHorizontalMargin)/2;
        imageWidth = imageHeight = (int) imgWidth;
        ViewGroup.LayoutParams layoutParams = bizShowItemOneleveltagImgIv.getLayoutParams();
        // If the view has no layout params yet, its size is left alone, but imageWidth and
        // imageHeight are still used for the image request in bindData.
        if (layoutParams != null) {
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
        }

        LogUtils.d("imgWidth: "+imgWidth);
    }

    @Override
    public void setListener() {
        // The root gets no click listener, so a tap reaches the item's click handling only through
        // the touch listener's callback.
        rootView.setOnClickListener(null);
        rootView.setOnTouchListener(touchScalAnim);
    }

    @Override
    public void onViewDetachedFromWindow(View itemView) {
        super.onViewDetachedFromWindow(itemView);
        // Released on detach; the next bindData supplies the views and callback again through
        // attachRequireParams.
        touchScalAnim.recycle();
    }

    @Override
    public void bindData(LevelTag.LevelTagGetter levelTagGetter, int position) {
        LevelTag levelTag = levelTagGetter.getLevelTag();
        this.levelTag = levelTag;

        // The position is stored as a tag on both the image and the root view.
        bizShowItemOneleveltagImgIv.setTag(position);
        rootView.setTag(position);

        touchScalAnim.attachRequireParams(bizShowItemOneleveltagImgIv,new GoodsItemTouchScalAnim.GoodsItemTouchScalAnimCallback(){
            @Override
            public void onImageViewClick() {
                if (levelTag != null) {
                    if (levelTag.newIcon) {
                        // Clearing the flag on the model keeps the marker hidden when this tag is
                        // bound again later.
                        levelTag.newIcon = false;
                        bizShowItemOneleveltagNewView.setVisibility(View.INVISIBLE);
                        // Each visibility change is followed by a VdsAgent call with the same
                        // value, here and in the branches below.
                        VdsAgent.onSetViewVisibility(bizShowItemOneleveltagNewView, View.INVISIBLE);
                    }
                    handleItemClickListener(bizShowItemOneleveltagImgIv, R.layout.biz_show_item_oneleveltag_new_right_child_item);
                }
            }
        },position);

        if (levelTag.newIcon) {
            bizShowItemOneleveltagNewView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bizShowItemOneleveltagNewView, View.VISIBLE);
        } else {
            bizShowItemOneleveltagNewView.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(bizShowItemOneleveltagNewView, View.INVISIBLE);
        }

        String name = levelTag.showName;
        // Only non-empty names get a space on each side; null or empty values are passed to
        // setText unchanged.
        if (StringUtils.isNotEmpty(name)) {
            name = " " + name + " ";
        }

        bizShowItemOneleveltagNameTv.setText(name);

        // The image is requested and loaded at the same square pixel size set in initView, in
        // big-image quality and webp format.
        String imageUrl = ZZImageloader.getImageUrl(levelTag.iconMobile, imageWidth, imageHeight, ZZImageloader.bigImageQuality, "webp");
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, imageUrl, bizShowItemOneleveltagImgIv, imageWidth, imageHeight);
    }
}

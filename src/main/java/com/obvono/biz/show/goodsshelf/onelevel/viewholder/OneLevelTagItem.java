/*
 * Binds a first-level tag cell in a three-column grid, made of a square icon, a name and a new
 * badge. Taps are detected by GoodsItemTouchScalAnim rather than by a click listener. bindData
 * gives the touch helper the icon view and a callback that opens the second-level filter screen;
 * the first time a new tag is opened, the callback also clears its badge and records the tap. The
 * touch helper is recycled when the view leaves the window.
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
import com.obvono.biz.show.common.dispatcher.ShowClickDispatcher;
import com.obvono.biz.show.goodsshelf.config.GoodsShelfConfig;
import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.widget.recyclerview.utils.ItemUtils;

public class OneLevelTagItem extends ZZBaseItem<LevelTag.LevelTagGetter> {
    private LevelTag levelTag;
    protected ImageView bizShowItemOneleveltagImgIv;
    protected TextView bizShowItemOneleveltagNameTv;
    protected View bizShowItemOneleveltagNewView;

    protected View rootView;
    private int imageWidth;
    private int imageHeight;
    private final int itemHorizontalMargin;
    private final int column = 3;
    private GoodsItemTouchScalAnim touchScalAnim;

    public OneLevelTagItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        // One touch helper is created per item, with this item's layout id, and reused across
        // binds.
        touchScalAnim = new GoodsItemTouchScalAnim(this, R.layout.biz_show_item_oneleveltag);
        itemHorizontalMargin = activity.getResources().getDimensionPixelSize(R.dimen.biz_show_oneleveltag_item_side) * column;
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        bizShowItemOneleveltagImgIv = rootView.findViewById(R.id.biz_show_item_oneleveltag_img_iv);
        bizShowItemOneleveltagNameTv = rootView.findViewById(R.id.biz_show_item_oneleveltag_name_tv);
        bizShowItemOneleveltagNewView = rootView.findViewById(R.id.biz_show_item_oneleveltag_new_view);

        // Requests a 1:1 image in a 3-column row, after subtracting three side margins. The
        // resulting size is cached here and reused for every image load.
        ViewGroup.LayoutParams params = ItemUtils.setImageParams(activity, bizShowItemOneleveltagImgIv, 1, 1, itemHorizontalMargin, column);
        imageWidth = params.width;
        imageHeight = params.height;
    }

    @Override
    public void setListener() {
        // Clears any click listener so taps are handled only by the touch listener, which calls
        // back onImageViewClick.
        rootView.setOnClickListener(null);
        rootView.setOnTouchListener(touchScalAnim);
    }

    @Override
    public void onViewDetachedFromWindow(View holder) {
        super.onViewDetachedFromWindow(holder);
        // Recycles the touch helper once the row leaves the window; the next bindData attaches
        // fresh parameters.
        touchScalAnim.recycle();
    }

    @Override
    public void bindData(LevelTag.LevelTagGetter levelTagGetter, final int position) {
        final LevelTag levelTag = levelTagGetter.getLevelTag();
        this.levelTag = levelTag;

        touchScalAnim.attachRequireParams(bizShowItemOneleveltagImgIv, new GoodsItemTouchScalAnim.GoodsItemTouchScalAnimCallback() {
            @Override
            public void onImageViewClick() {
                if (levelTag != null) {
                    ShowClickDispatcher.gotoFilterSecondActivity(levelTag);
                    // The badge state is stored on the LevelTag, so clearing newIcon keeps the
                    // badge hidden on later binds; GoodsShelfConfig also records the tap.
                    if (levelTag.newIcon) {
                        levelTag.newIcon = false;
                        bizShowItemOneleveltagNewView.setVisibility(View.INVISIBLE);
                        VdsAgent.onSetViewVisibility(bizShowItemOneleveltagNewView, View.INVISIBLE);
                        GoodsShelfConfig.writeTagHadTaped(levelTag);
                    }
                }
            }
        }, position);
        // Both branches set visibility because a recycled cell may still show the previous tag's
        // badge.
        if (levelTag.newIcon) {
            bizShowItemOneleveltagNewView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bizShowItemOneleveltagNewView, View.VISIBLE);
        } else {
            bizShowItemOneleveltagNewView.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(bizShowItemOneleveltagNewView, View.INVISIBLE);
        }

        bizShowItemOneleveltagNameTv.setText(levelTag.showName);
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, levelTag.iconNormal, bizShowItemOneleveltagImgIv, imageWidth, imageHeight);
    }
}

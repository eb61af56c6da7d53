/*
 * Binds the home feed's four-square block: an optional full-width header image above four tiles.
 * `bindData` takes the box list from the wrapper. With exactly five boxes, the first becomes the
 * header and the next four fill the tiles. With any other non-empty count, the header is hidden
 * and up to four boxes fill the tiles. The tiles get ids 1000 to 1003, so `onClick` can map a
 * tapped tile back to its box in `mTempFourBoxs`. An empty list hides the whole block.
 */
package com.obvono.biz.show.common.viewholder.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.dispatcher.ShowClickDispatcher;
import com.obvono.biz.show.common.entity.mainhome.HomeFourSquaresWrapper;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;

import java.util.List;

public class HomeFourSquaresParentItem extends ZZBaseItem<HomeFourSquaresWrapper.HomeFourSquaresWrapperGetter> implements View.OnClickListener {

    protected HomeFourSquaresChildItem mOneItem;
    protected HomeFourSquaresChildItem mTwoItem;
    protected HomeFourSquaresChildItem mThreeItem;
    protected HomeFourSquaresChildItem mFourItem;
    protected LinearLayout mRootLayout;
    protected View rootView;
    /**
     * Built in `initView` so that tile `i` pairs with box `i` in the bind loop, and with id `1000
     * + i` on click.
     */
    private HomeFourSquaresChildItem[] mFourItems;
    private int activityMargin = ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), R.dimen.biz_show_home_goods_activity_margin);
    private Context mContext;

    protected ImageView mHeaderImg;//头图大图
    private HomeFourSquaresWrapper mHomeTagWrapper;
    private List<Box> mImgBoxs;
    /**
     * Screen width minus the activity margin on both sides, fixed once per item in the
     * constructor.
     */
    private final int mHeaderWidth;
    /**
     * The boxes shown in the tiles. `onClick` looks up tapped tiles here, so it must stay in step
     * with the last bind.
     */
    private List<Box> mTempFourBoxs;
    private Box mHeaderImgBox;

    public HomeFourSquaresParentItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        mContext = ProxyFactory.getContext();
        mHeaderWidth = DevicesUtils.getAppWidth(mContext) - (activityMargin * 2);
    }

    @Override
    public void initView(final View root) {
        rootView = root;
        mOneItem = (HomeFourSquaresChildItem) root.findViewById(R.id.biz_show_item_home_slide_item_child_box_four_squares_parent_one_item);
        mTwoItem = (HomeFourSquaresChildItem) root.findViewById(R.id.biz_show_item_home_slide_item_child_box_four_squares_parent_two_item);
        mThreeItem = (HomeFourSquaresChildItem) root.findViewById(R.id.biz_show_item_home_slide_item_child_box_four_squares_parent_three_item);
        mFourItem = (HomeFourSquaresChildItem) root.findViewById(R.id.biz_show_item_home_slide_item_child_box_four_squares_parent_four_item);
        mRootLayout = (LinearLayout) root.findViewById(R.id.biz_show_item_home_slide_item_child_box_four_squares_parent_root_layout);
        mFourItems = new HomeFourSquaresChildItem[]{mOneItem, mTwoItem, mThreeItem, mFourItem};
        mHeaderImg = (ImageView) root.findViewById(R.id.biz_show_item_home_slide_item_child_box_four_squares_parent_header_img);
    }

    @Override
    public void setListener() {
        mHeaderImg.setOnClickListener(this);
    }


    @Override
    public void bindData(final HomeFourSquaresWrapper.HomeFourSquaresWrapperGetter getter, final int position) {
        // The root is tagged with the adapter position on every bind.
        rootView.setTag(position);
        mHomeTagWrapper = getter.getHomeTopicFourSquaresWrapper();
        mImgBoxs = mHomeTagWrapper.datas;
        if (CollectionsUtil.isNotEmpty(mImgBoxs)) {
            rootView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rootView, View.VISIBLE);
            int size = mImgBoxs.size();
            // Exactly five boxes is the only case that gets a header; for example, four boxes fill
            // the tiles with the header gone, and six boxes fill the tiles from the first four,
            // with the rest not shown.
            if (size == 5) {
                // The four tile boxes are a `subList` view over the wrapper's list, not a separate
                // copy.
                mTempFourBoxs = mImgBoxs.subList(1, 5);
                mHeaderImgBox = CollectionsUtil.getItem(mImgBoxs, 0);
                if (mHeaderImgBox != null) {
                    // The header keeps the box's scale; for example, a width of 1020 px and a
                    // scale of 2.0 give a height of 510.
                    int targetHeight = (int) (mHeaderWidth / mHeaderImgBox.getScale());
                    ZZImageloader.loadImageWithImageViewSize(activity, fragment, mHeaderImgBox.headImg, mHeaderImg, mHeaderWidth, targetHeight);
                    ViewGroup.LayoutParams layoutParams = mHeaderImg.getLayoutParams();
                    layoutParams.width = mHeaderWidth;
                    layoutParams.height = targetHeight;
                    mHeaderImg.setLayoutParams(layoutParams);
                }
                // The header is shown even when the first box is null; in that case its size and
                // image stay as previously bound.
                mHeaderImg.setVisibility(View.VISIBLE);
            } else {
                mTempFourBoxs = mImgBoxs;
                mHeaderImg.setVisibility(View.GONE);
            }
            for (int i = 0; i < mFourItems.length; i++) {
                Box item = CollectionsUtil.getItem(mTempFourBoxs, i);
                // Cells with no box are hidden.
                if (item != null) {
                    HomeFourSquaresChildItem childItem = mFourItems[i];
                    if (childItem != null) {
                        // The ids are offset by 1000 so that `onClick` can tell tiles apart from
                        // other views and recover the index as `id - 1000`.
                        childItem.setId(1000 + i);
                        childItem.setOnClickListener(this);
                        childItem.setData(item, fragment);
                        childItem.setVisibility(View.VISIBLE);
                    }
                } else if (mFourItems[i] != null) {
                    // `INVISIBLE` instead of `GONE` keeps the empty cell's space, so the remaining
                    // tiles stay in their grid positions.
                    mFourItems[i].setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // The block is collapsed entirely when there is no data, so no stale tiles remain on
            // screen.
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(rootView, View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int viewid = v.getId();
        // The header is matched by reference; tiles are matched by their assigned ids, so a tap on
        // id 1002 opens box index 2 of the current tile list.
        if (v == mHeaderImg) {
            if (mHeaderImgBox != null) {
                gotoUrl(mHeaderImgBox);
            }
        } else if (viewid >= 1000) {
            Box boxes = CollectionsUtil.getItem(mTempFourBoxs, viewid - 1000);
            if (boxes != null) {
                gotoUrl(boxes);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * A box is dispatched only when it has a go-to target; otherwise the tap does nothing beyond
     * the tracking calls.
     */
    private void gotoUrl(Box box) {
        if (box != null) {
            Box.GoTo goTo = box.goTo;
            if (goTo != null) {
                LogUtils.d("url: " + goTo.url);
                ShowClickDispatcher.handleBoxClick(box);
            }
        }
    }
}

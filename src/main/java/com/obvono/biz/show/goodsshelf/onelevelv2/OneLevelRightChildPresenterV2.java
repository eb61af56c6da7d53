/*
 * Turns one first-level LevelTag into the ordered item list the fragment shows: banners first as
 * fixed-width single-column items, then each shown second-level tag as a one- or two-column item
 * with margins suited to its column. Tags that are null or whose id is "-1" are skipped, and each
 * kept tag's new-icon status is synced before it is wrapped. The finished list is delivered
 * synchronously through the weak view reference, even when it is empty or the given tag is null.
 */
package com.obvono.biz.show.goodsshelf.onelevelv2;

import com.obvono.biz.show.R;
import com.obvono.biz.show.goodsshelf.config.GoodsShelfConfig;
import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.biz.show.goodsshelf.onelevel.entity.OneLevelTagWrapper;
import com.obvono.biz.show.goodsshelf.onelevel.entity.TagBanner;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OneLevelRightChildPresenterV2 extends ZZBasePresenter<OneLevelRightChildContact.View> implements OneLevelRightChildContact.Presenter {

    /**
     * Holds the tag from the latest getTwoLevels call.
     */
    private LevelTag oneLevelTags;

    @Override
    public void initData() {

    }

    @Override
    public void getTwoLevels(LevelTag oneLevelTags) {
        this.oneLevelTags = oneLevelTags;

        // A new list is built on every call, so no earlier result carries over.
        List<OneLevelTagWrapper> mAllDatas = new ArrayList<>();

        if (this.oneLevelTags != null) {

            List<TagBanner> banners = this.oneLevelTags.banners;
            if (CollectionsUtil.isNotEmpty(banners)) {
                for (TagBanner tagBanner : banners) {
                    if (tagBanner == null) {
                        continue;
                    }
                    OneLevelTagWrapper oneLevelTagWrapper = new OneLevelTagWrapper(tagBanner);
                    oneLevelTagWrapper.option.itemType(R.layout.biz_show_item_oneleveltag_banner)
                            .maxColumn(1);
                    // Banner width is three quarters of the app width; for example, an app width
                    // of 1080 px gives 810 px. The same dimension sets both side margins.
                    oneLevelTagWrapper.option.width((int) (DevicesUtils.getAppWidth(ProxyFactory.getContext()) * (3 / 4f)))
                            .setDecorationLefMargin(ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), R.dimen.biz_show_oneleveltag_new_right_item_banner_margin));
                    oneLevelTagWrapper.option.setDecorationRightMargin(ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(),R.dimen.biz_show_oneleveltag_new_right_item_banner_margin));
                    mAllDatas.add(oneLevelTagWrapper);

                }
            }

            ArrayList<LevelTag> allLevelTags = this.oneLevelTags.twoLevelTags;
            if (CollectionsUtil.isNotEmpty(allLevelTags)) {
                // startNarrowImgIndex is the shown position where the current run of narrow tags
                // began, shownIndex counts only the tags kept so far, and lastShownTag is the
                // previous kept tag.
                int startNarrowImgIndex = 0;
                int shownIndex = -1;
                LevelTag lastShownTag = null;
                for (int i = 0; i < allLevelTags.size(); i++) {
                    LevelTag levelTag = allLevelTags.get(i);
                    if (levelTag == null || "-1".equals(levelTag.tagId)) {
                        continue;
                    }

                    GoodsShelfConfig.synNewIconStatus(levelTag);

                    OneLevelTagWrapper oneLevelTagWrapper = new OneLevelTagWrapper(levelTag);
                    // preLevelTag is the previous kept tag, not the previous list entry, so a
                    // skipped tag does not break a run.
                    LevelTag preLevelTag = lastShownTag;
                    lastShownTag = levelTag;
                    shownIndex++;
                    // A wide predecessor restarts the left/right alternation, so every run of
                    // narrow tags begins in the left column. Example: wide, narrow, narrow, narrow
                    // at shown positions 0..3 sets the start to 1, giving left, right, left.
                    if (preLevelTag != null && !preLevelTag.isNarrowImg()) {
                        startNarrowImgIndex = shownIndex;
                    }
                    // Narrow tags fill half a row, so they use a column count of two, and isLeft
                    // alternates by parity from the start of the run.
                    if (levelTag.isNarrowImg()) {
                        //小图
                        levelTag.isLeft = ((shownIndex - startNarrowImgIndex) % 2) == 0;

                        oneLevelTagWrapper.option.itemType(R.layout.biz_show_item_oneleveltag_new_right_child_item_v2)
                                .maxColumn(2);
                        // A left item gets 15 dp outside and 2 dp inside, and a right item gets
                        // the mirror, leaving a 4 dp gap between the pair.
                        if (levelTag.isLeft) {
                            oneLevelTagWrapper.option.setDecorationLefMargin(DevicesUtils.dip2px(ProxyFactory.getContext(), 15f));
                            oneLevelTagWrapper.option.setDecorationRightMargin(DevicesUtils.dip2px(ProxyFactory.getContext(), 2f));
                        } else {
                            oneLevelTagWrapper.option.setDecorationLefMargin(DevicesUtils.dip2px(ProxyFactory.getContext(), 2f));
                            oneLevelTagWrapper.option.setDecorationRightMargin(DevicesUtils.dip2px(ProxyFactory.getContext(), 15f));

                        }

                        // Adds a 27 dp top margin to the first row: item 0, plus item 1 when item
                        // 0 is also narrow and so shares its row. shownIndex counts only shown
                        // tags, so banners and hidden tags do not shift it.
                        if (shownIndex == 0) {
                            oneLevelTagWrapper.option.setDecorationTopMargin(DevicesUtils.dip2px(ProxyFactory.getContext(), 27f));
                        } else {
                            if (shownIndex == 1 && preLevelTag != null && preLevelTag.isNarrowImg()) {
                                oneLevelTagWrapper.option.setDecorationTopMargin(DevicesUtils.dip2px(ProxyFactory.getContext(), 27f));
                            }
                        }

                    } else {
                        // Wide tags fill a whole row; only the first shown one gets the 27 dp top
                        // margin, since no neighbour can share its row.
                        oneLevelTagWrapper.option.itemType(R.layout.biz_show_item_oneleveltag_new_right_child_item_v2)
                                .maxColumn(1);
                        if (shownIndex == 0) {
                            oneLevelTagWrapper.option.setDecorationTopMargin(DevicesUtils.dip2px(ProxyFactory.getContext(), 27f));
                        }
                    }
                    mAllDatas.add(oneLevelTagWrapper);
                }
            }
        }
        // The view is held weakly; if it has already been collected, the built list is dropped.
        WeakReference<OneLevelRightChildContact.View> weakView = getWeakView();
        if (weakView != null) {
            OneLevelRightChildContact.View view = weakView.get();
            if (view != null) {
                view.onGetTwoLevelComplete(mAllDatas);
            }
        }
    }
}

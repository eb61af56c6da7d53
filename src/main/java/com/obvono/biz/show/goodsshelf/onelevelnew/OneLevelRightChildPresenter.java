/*
 * Builds the flat row list for the right-side grid from one first-level tag. Banners come first as
 * full-width single-column rows, then second-level tags as two-column rows. The list is delivered
 * synchronously to the view, which is held weakly, and it is dropped if the view is gone. A null
 * tag yields an empty list, which is still delivered.
 */
package com.obvono.biz.show.goodsshelf.onelevelnew;

import com.obvono.biz.show.R;
import com.obvono.biz.show.goodsshelf.config.GoodsShelfConfig;
import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.biz.show.goodsshelf.onelevel.entity.OneLevelTagWrapper;
import com.obvono.biz.show.goodsshelf.onelevel.entity.TagBanner;
import com.obvono.biz.show.goodsshelf.onelevelv2.OneLevelRightChildContact;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OneLevelRightChildPresenter extends ZZBasePresenter<OneLevelRightChildContact.View> implements OneLevelRightChildContact.Presenter {

    private LevelTag oneLevelTags;

    @Override
    public void initData() {

    }

    @Override
    public void getTwoLevels(LevelTag levelTag) {
        this.oneLevelTags = levelTag;
        List<OneLevelTagWrapper> datas = new ArrayList<>();
        // Banners are added before tags; the fragment's position-to-index mapping relies on this
        // order.
        if (oneLevelTags != null) {
            //banner广告
            List<TagBanner> banners = oneLevelTags.banners;
            if (CollectionsUtil.isNotEmpty(banners)) {
                for (TagBanner banner : banners) {
                    if (banner != null) {
                        OneLevelTagWrapper oneLevelTagWrapper = new OneLevelTagWrapper(banner);
                        // Banner layout with one column, matching the fragment's span rules.
                        oneLevelTagWrapper.option.itemType(R.layout.biz_show_item_oneleveltag_banner)
                                .maxColumn(1);
                        // Banners span three quarters of the app width, the space beside the
                        // quarter-width left column, with equal left and right decoration margins
                        // from one dimension. For example, an app width of 1080 gives 810.
                        oneLevelTagWrapper.option.width((int) (0.75F * DevicesUtils.getAppWidth(ProxyFactory.getContext())))
                                .setDecorationLefMargin(ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), R.dimen.biz_show_oneleveltag_new_right_item_banner_margin));
                        oneLevelTagWrapper.option.setDecorationRightMargin(ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), R.dimen.biz_show_oneleveltag_new_right_item_banner_margin));
                        datas.add(oneLevelTagWrapper);
                    }
                }
            }
            ArrayList<LevelTag> twoLevelTags = oneLevelTags.twoLevelTags;
            if (CollectionsUtil.isNotEmpty(twoLevelTags)) {
                for (LevelTag tag : twoLevelTags) {
                    if (tag != null) {
                        // tags with id "-1" are not listed
                        if ("-1".equals(tag.tagId)) {
                            continue;
                        }
                        // GoodsShelfConfig.synNewIconStatus is applied to each listed tag before
                        // it is wrapped, so it can adjust the tag before the row is built.
                        GoodsShelfConfig.synNewIconStatus(tag);
                        OneLevelTagWrapper oneLevelTagWrapper = new OneLevelTagWrapper(tag);
                        oneLevelTagWrapper.option.itemType(R.layout.biz_show_item_oneleveltag_new_right_child_item)
                                .maxColumn(2);
                        datas.add(oneLevelTagWrapper);
                    }
                }
            }
        }
        // If the view has been released, the built list is discarded and no callback is made.
        WeakReference<OneLevelRightChildContact.View> weakView = getWeakView();
        if (weakView != null) {
            OneLevelRightChildContact.View view = weakView.get();
            if (view != null) {
                view.onGetTwoLevelComplete(datas);
            }
        }

    }

}

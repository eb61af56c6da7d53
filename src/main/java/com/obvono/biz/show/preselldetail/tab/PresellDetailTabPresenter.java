/*
 * Builds and caches the item list for each of three tabs of a presell detail screen from one
 * shared list of wrappers, then hands the list to the attached view. onFetchCurrentData looks up
 * the cache by tab position. On a miss it builds the list with createDetailTab for position 0,
 * createVotes for 1 or createRecommend for 2, stores it, and calls the view's onComplete. A cached
 * non-empty list is reused on later calls, and the wrapper list passed in is then ignored. Item
 * kinds are told apart only by the layout id each wrapper's option holds.
 */
package com.obvono.biz.show.preselldetail.tab;

import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.common.entity.Presell;
import com.obvono.biz.show.preselldetail.PresellDetailBaseReformer;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.res.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PresellDetailTabPresenter<Key extends PresellDetailTabContact.View> extends ZZBasePresenter<PresellDetailTabContact.View> implements PresellDetailTabContact.Presenter<Key> {

    /**
     * Keyed by tab position. Entries are only ever added, never removed, so each tab's first
     * non-empty list lives as long as the presenter.
     */
    private HashMap<Integer, List<GoodsDetailWrapper>> mTabLruCache = null;
    //constructor

    public PresellDetailTabPresenter() {
        super();
        mTabLruCache = new HashMap<>();
    }

    //public methods

    @Override
    public void initData() {

    }

    //public interface

    @Override
    public void onFetchCurrentData(ZZNetErrorType type, List<GoodsDetailWrapper> mGoodsDetailWrapperList, int tabPosition, int showTipPosition, Presell presell) {
        List<GoodsDetailWrapper> list = null;

        list = mTabLruCache.get(tabPosition);

        // An empty cached list counts as a miss, so a tab whose first build produced nothing is
        // rebuilt from the next list passed in.
        if (list == null || list.size() == 0) {//no cached tab data yet, build it from the given list

            if (mGoodsDetailWrapperList != null) {

                // Positions other than 0, 1 and 2 leave list null, so nothing is cached and the
                // view is not called.
                switch (tabPosition) {
                    case 0:
                        //详情
                        list = createDetailTab(mGoodsDetailWrapperList);
                        break;
                    case 1:
                        //口碑
                        list = createVotes(mGoodsDetailWrapperList);
                        break;
                    case 2:
                        //推荐
                        list = createRecommend(mGoodsDetailWrapperList);
                        break;
                }
                // The three builders always return a new list, possibly empty, so list is null
                // here only for an unknown position.
                if (list != null) {
                    mTabLruCache.put(tabPosition, list);
                }
            }
        }
        if (list != null) {//不为空，执行对应的tab动作
            // The view is held weakly; if it has already been released, the built list stays
            // cached but is not delivered.
            PresellDetailTabContact.View view = getWeakView().get();
            if (view != null) {
                view.onComplete(type, list, showTipPosition, presell);
            }
        }

    }

    //private methods

    private List<GoodsDetailWrapper> createDetailTab(List<GoodsDetailWrapper> presellDetailBaseWrapperList) {
        // Keeps every non-null wrapper in order, but only the first three small-box items. A
        // show-more entry goes right after the third. For example, with five small boxes, boxes
        // one to three are kept, show-more follows box three, and boxes four and five are dropped.
        // With fewer than three, no show-more entry is added.
        List<GoodsDetailWrapper> detailLists = new ArrayList<>();
        if (CollectionsUtil.isNotEmpty(presellDetailBaseWrapperList)) {

            int mLifeWithVendorCount = 0;

            for (int i = 0; i < presellDetailBaseWrapperList.size(); i++) {
                GoodsDetailWrapper presellDetailBaseWrapper = presellDetailBaseWrapperList.get(i);
                if (presellDetailBaseWrapper != null) {
                    if (getItemType(presellDetailBaseWrapper) == R.layout.biz_show_item_smallbox) {
                        mLifeWithVendorCount++;
                        if (mLifeWithVendorCount <= 3) {//only the first three small boxes are shown in the detail tab
                            int defaultMarginLR = ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), R.dimen.activity_horizontal_margin);
                            // This changes the margin on the wrapper object itself, which is also
                            // an element of the input list, so anyone else holding it sees the new
                            // margin. For example, a 16px base margin gives 48px.
                            presellDetailBaseWrapper.option.horizontalMargin(3 * defaultMarginLR);//to change margin(right, left)

                            detailLists.add(presellDetailBaseWrapper);

                            if (mLifeWithVendorCount == 3) {
                                addShowMoreWrapper(detailLists);
                            }
                        }

                    } else {
                        detailLists.add(presellDetailBaseWrapper);
                    }
                }
            }
        }
        return detailLists;
    }

    private void addShowMoreWrapper(List<GoodsDetailWrapper> detailLists) {


        //=== 更多推荐 ===
        if (CollectionsUtil.isNotEmpty(detailLists)) {
            GoodsDetailWrapper titlesWrapper3 = PresellDetailBaseReformer.createShowMoreWrapper(ResUtils.getString(ProxyFactory.getContext(), R.string.biz_show_presell_more_recommends), 104);
            if (titlesWrapper3 != null) {
                detailLists.add(titlesWrapper3);//添加至：详情
            }
        }


    }

    /**
     * Keeps only the small-box items, each copied into a new wrapper, with one "life with" title
     * placed before the first of them. If there are no small boxes, the result is empty and has no
     * title.
     */
    private List<GoodsDetailWrapper> createRecommend(List<GoodsDetailWrapper> presellDetailBaseWrapperList) {
        List<GoodsDetailWrapper> recommends = new ArrayList<>();

        int mLifeWithVendorCount = 0;
        for (GoodsDetailWrapper presellDetailBaseWrapper : presellDetailBaseWrapperList) {


            boolean isVendor = (getItemType(presellDetailBaseWrapper) == R.layout.biz_show_item_smallbox);
            if (isVendor) {
                mLifeWithVendorCount++;

                // The count reaches 1 only once, so the title is inserted exactly once, just ahead
                // of the first box.
                if (mLifeWithVendorCount == 1) {
                    //=== 与此生活 ===
                    GoodsDetailWrapper titlesWrapper2 = PresellDetailBaseReformer.createTitlesWrapper2(R.string.biz_show_presell_title_life_with, true);
                    recommends.add(titlesWrapper2);
                }

                int defaultMarginLR = ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), R.dimen.activity_horizontal_margin);
                // Five times the base margin, set on a wrapper of the same box made for this tab, so
                // the detail tab's wrappers keep theirs. For example, 16px gives 80px.
                GoodsDetailWrapper recommendWrapper = new GoodsDetailWrapper(presellDetailBaseWrapper.getBox());
                // The copy keeps the original's item type and max column, so it renders like the
                // original, only with the wider margin.
                recommendWrapper.option.itemType(getItemType(presellDetailBaseWrapper)).maxColumn(presellDetailBaseWrapper.option.getMaxColumn()).horizontalMargin(5 * defaultMarginLR);//to change margin(right, left)

                recommends.add(recommendWrapper);//添加至：与此生活

            }

        }

        return recommends;
    }

    /**
     * Keeps presale titles, use-scene items and color items, plus any feed text that comes
     * directly before a presale title. For example, [text, presaleTitle, color, text] gives [text,
     * presaleTitle, color]. The last text has no next item, so it is dropped.
     */
    private List<GoodsDetailWrapper> createVotes(List<GoodsDetailWrapper> presellDetailBaseWrapperList) {
        List<GoodsDetailWrapper> votes = new ArrayList<>();

        final int mListSize = presellDetailBaseWrapperList.size();
        for (int i = 0; i < mListSize; i++) {
            GoodsDetailWrapper presellDetailBaseWrapper = presellDetailBaseWrapperList.get(i);

            int itemType = presellDetailBaseWrapperList.get(i).option.getItemType();

            // Zero means "no next item", so the last element can never qualify through the
            // text-before-title rule.
            int nextItemType = 0;
            if (i < mListSize - 1) {
                nextItemType = presellDetailBaseWrapperList.get(i + 1).option.getItemType();
            }
            if (itemType == R.layout.biz_show_item_title_presale
                    || itemType == R.layout.biz_show_items_presale_use_scenes
                    || itemType == R.layout.biz_show_items_presale_color) {
                votes.add(presellDetailBaseWrapper);//添加至：The types of votes is 1 titles + n vendor;
            } else {
                boolean isTitleNext = (nextItemType != 0) && (itemType == R.layout.biz_show_item_feed_text//本次
                        && nextItemType == R.layout.biz_show_item_title_presale);//下次
                if (isTitleNext) {//紧接预选标题的文本保留
                    votes.add(presellDetailBaseWrapper);
                }
            }

        }

        return votes;
    }

    private int getItemType(GoodsDetailWrapper detailWrapper) {
        return detailWrapper.option.getItemType();
    }

}

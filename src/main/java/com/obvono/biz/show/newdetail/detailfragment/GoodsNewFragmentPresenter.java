/*
 * Builds the row list for each detail tab out of one full list of wrapper rows, and caches each
 * tab's result in a map keyed by tab position. onFetchCurrentData first tries the cache, then
 * filters the full list by each row's layout item type with the builder for that position, and
 * hands the result to the view held through a weak reference. The suite builder and the builder
 * for position 0 test rows with the same suite rule: the suite builder keeps exactly the rows that
 * the position 0 builder drops for that rule.
 */
package com.obvono.biz.show.newdetail.detailfragment;

import com.obvono.biz.resource.entity.SkuImg;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.Feed;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.newdetail.detailactivity.GoodsNewActivityReformer;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.utils.collections.CollectionsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsNewFragmentPresenter<Key extends GoodsNewFragmentContact.View> extends ZZBasePresenter<GoodsNewFragmentContact.View> implements GoodsNewFragmentContact.Presenter<Key> {

  /**
   * Each tab's built list, keyed by tab position; it lives as long as the presenter, so a tab is
   * rebuilt only while its cached list is missing or empty.
   */
  private HashMap<Integer, List<GoodsDetailWrapper>> mTabAllData = null;

  public GoodsNewFragmentPresenter() {
    mTabAllData = new HashMap<>();
  }

  @Override
  public void initData() {

  }

  @Override
  public void onFetchCurrentData(final ZZNetErrorType code, final List<GoodsDetailWrapper> allList, final int position, final List<GoodsDetailWrapper> list, final ArrayList<SkuImg> mBigImageModels) {
    // A cached list that is empty counts as missing, so that tab is rebuilt on every call until it
    // yields rows.
    List<GoodsDetailWrapper> toShowList = mTabAllData.get(position);
    // Only tab 0 fills this, also when its list comes from the cache; other tabs hand the view an
    // empty suite list.
    List<GoodsDetailWrapper> suitTabList = position == 0 && allList != null ? createSuites(allList) : new ArrayList<GoodsDetailWrapper>();
    if (toShowList == null || toShowList.size() == 0) {

      if (CollectionsUtil.isNotEmpty(allList)) {
        // Positions 1 to 3 get a copy of the incoming list, while position 0 reads the incoming
        // list itself.
        List<GoodsDetailWrapper> newAlllist = new ArrayList<>(allList);
        //制造全部和表格的数据
        switch (position) {
          case 0:
            toShowList = createWrokData(allList);
            break;
          case 1:
            toShowList = createParams(newAlllist);
            break;
          case 2:
            toShowList = createSuites(newAlllist);
            break;
          case 3:
            toShowList = createRecommend(newAlllist);
            break;
          // For any position outside 0 to 3, toShowList stays null, so nothing is cached and the
          // view is not called at all.
          default:
            break;
        }
        if (toShowList != null) {
          mTabAllData.put(position, toShowList);
        }
      } else {
        // An empty or null full list sends the view an empty list, and that list is not cached.
        toShowList = new ArrayList<>();
      }
    }
    // The view is only reached if it is still alive; if it has been collected, the built list is
    // still cached but not shown.
    if (toShowList != null) {
      GoodsNewFragmentContact.View view = getWeakView().get();
      if (view != null) {
        view.onFromAllComplete(code, toShowList, position, list, suitTabList, mBigImageModels);
      }
    }
  }


  /**
   * The all tab: suite-table and bigbox rows are dropped. Feeds, sku, banner, designer and divider
   * rows are kept in order, and the comment count row with its selected comment list.
   */
  private List<GoodsDetailWrapper> createWrokData(List<GoodsDetailWrapper> newAlllist) {
    List<GoodsDetailWrapper> result = new ArrayList<>();
    for (GoodsDetailWrapper item : newAlllist) {
      // Every item is read through its option, so a null row or a row without an option fails
      // here.
      int itemType = getItemType(item);
      boolean add = true;
      //标签过滤是表格的数据
      if (itemType == R.layout.biz_show_item_suite_header //表格标签的头
              || itemType == R.layout.biz_show_item_suite_image//表格标签的头
              || item.parentItemType == R.layout.biz_show_item_suite_header && itemType == R.layout.biz_show_item_suite_smallgoods//表格标签详情
              || itemType == R.layout.biz_show_item_bigbox //图片
              ) {
        add = false;
      }
      // Feed rows are kept whenever they are not filtered, after their child lists go through
      // createChildFeed with no target list and true.
      if (add && item.isFeed()) {
        List<GoodsDetailWrapper> childWrapperList = item.getFeed().childWrapperList;
        if(CollectionsUtil.isNotEmpty(childWrapperList)){
          GoodsNewActivityReformer.createChildFeed(null,childWrapperList,true);
        }
        result.add(item);
      } else if (item.isSkuItem() || item.isBanner() || item.isDesigner() || item.isDivider()) {
        if (add) {
          result.add(item);
        }
      } else if (item.isCommentCount() && item.getCommentCount().getSelectComment() != null) {
        result.add(item);
        result.addAll(item.getCommentCount().getSelectComment());
      }
    }

    // Because this row is always appended, the list for position 0 is never empty and is cached
    // after its first build.
    result.add(GoodsNewActivityReformer.createSpaceItem());
    return result;
  }


  /**
   * 详细的参数
   */
  private List<GoodsDetailWrapper> createParams(List<GoodsDetailWrapper> newAlllist) {
    List<GoodsDetailWrapper> result = new ArrayList<>();
    for (GoodsDetailWrapper item : newAlllist) {
      // The first pass keeps the three sku layouts in their incoming order, so they come before
      // anything the second pass adds.
      int itemType = getItemType(item);
      if (itemType == R.layout.biz_show_item_new_sku_small_group
              || itemType == R.layout.biz_show_item_new_sku_small
              || itemType == R.layout.biz_show_item_new_sku_big) {
        result.add(item);
      }

    }

    boolean titleadd = false;
    for (GoodsDetailWrapper detailBean : newAlllist) {
      Feed feed = detailBean.getFeed();
      if (feed != null) {
        List<GoodsDetailWrapper> wrappers = feed.childWrapperList;
        // Feed rows give their child lists to createChildFeed with this result as the target, and
        // are never treated as parameter rows.
        GoodsNewActivityReformer.createChildFeed(result, wrappers, false);
        continue;
      }
      if (detailBean.getParamsBasic() != null) {
        // The divider and title go in once, before the first parameter row. For example, three
        // parameter rows come out as divider, title, p1, p2, p3.
        if (!titleadd) {
          result.add(GoodsNewActivityReformer.createStaticLargeDivider());
          result.add(GoodsNewActivityReformer.createTitle("详细参数规格"));
        }
        titleadd = true;
        result.add(detailBean);
      }
    }

    return result;
  }

  /**
   * 空间搭配灵感和推荐的数据
   */
  private List<GoodsDetailWrapper> createRecommend(List<GoodsDetailWrapper> newAlllist) {
    List<GoodsDetailWrapper> result = new ArrayList<>();

    boolean titleadd = false;
    // Unlike the builders above, null rows are skipped in both passes here.
    for (GoodsDetailWrapper item : newAlllist) {
      if (item != null) {
        int itemType = getItemType(item);
        if (itemType == R.layout.biz_show_item_bigbox) {
          if (!titleadd) {
            result.add(GoodsNewActivityReformer.createTitle("空间搭配灵感"));
          }
          titleadd = true;

          result.add(item);
        }
      }
    }
    for (GoodsDetailWrapper item : newAlllist) {
      if (item != null) {
        int itemType = getItemType(item);
        // Only top-level shelf goods rows, with parentItemType 0, are appended, and they come
        // after all bigbox rows.
        if (item.parentItemType == 0 && itemType == R.layout.biz_show_item_home_shelf_goods) {
          result.add(item);
        }
      }
    }
    return result;
  }

  /**
   * 标签
   */
  private List<GoodsDetailWrapper> createSuites(List<GoodsDetailWrapper> newAlllist) {
    List<GoodsDetailWrapper> result = new ArrayList<>();

    for (GoodsDetailWrapper item : newAlllist) {
      if (item != null) {
        int itemType = getItemType(item);
        // This is the same test that createWrokData uses to drop rows, so the suite list and the
        // position 0 list never share these rows.
        if (itemType == R.layout.biz_show_item_suite_header//表格标签的头
                || itemType == R.layout.biz_show_item_suite_image//表格标签的头
                || item.parentItemType == R.layout.biz_show_item_suite_header && itemType == R.layout.biz_show_item_suite_smallgoods //表格标签详情
                ) {
          result.add(item);
        }
      }
    }
    boolean empty = result.isEmpty();
    return result;
  }

  private static int getItemType(GoodsDetailWrapper item) {
    return item.option.getItemType();
  }
}

/*
 * Fetches the tag list with a GET request, parses it with OneLevelTagListReformer and hands the
 * result to the view along with the request's refresh type. Only Loading requests show and dismiss
 * the loading indicator. allDatas keeps the last parsed list, so a failed request reports that
 * earlier list along with its error. isOnUpdateNew merges new-icon flags from a fresh list into
 * the adapter's items in place, matching them by tag id.
 */
package com.obvono.biz.show.goodsshelf.onelevel;

import com.obvono.biz.show.common.constant.ShowApi;
import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.biz.show.goodsshelf.onelevel.entity.OneLevelTagWrapper;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.utils.collections.CollectionsUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OneLevelTagListPresenter extends ZZBasePresenter<OneLevelTagListContact.View> implements OneLevelTagListContact.Presenter, ZZNetCallback {
  /**
   * Rebuilt on every queryTagList call; the callbacks recognise it through isFlagEqual.
   */
  private ZZNet queryTagApi;
  /**
   * Null until the first successful parse, and reused unchanged when a later request fails.
   */
  private List<OneLevelTagWrapper> allDatas;

  public OneLevelTagListPresenter() {
  }

  public void initData() {
  }

  public void queryTagList(ZZRefreshType refreshType) {
    // The refresh type travels with the request and is read back in onWillStart and onDidCompleted
    // to pick the loading UI and how the view applies the result.
    this.queryTagApi = (new ZZNet.Builder()).url(ShowApi.getHttpApiUrl("/app/apponetaglist")).requestType(ZZNetRequestType.HttpGet).callback(this).requestFlag("queryTagApi").refreshType(refreshType).build();
    this.queryTagApi.sendRequest();
  }

  public void onWillStart(ZZNet net) {
    ZZRefreshType refreshType = net.getRefreshType();
    if (refreshType == ZZRefreshType.Loading) {
      this.showLoading();
    }

  }

  public boolean paramsForApi(ZZNet net, Map<String, String> params) {
    // No parameters are added; the result only reports whether net is the tag request.
    return net.isFlagEqual(this.queryTagApi);
  }

  public void onDidCompleted(ZZNet net, ZZNetResponse response) {
    if (net.isFlagEqual(this.queryTagApi)) {
      this.onDidCompletedForQueryTagApi(net, response);
    }

    // Dismissal comes after the view callback and happens for Loading requests whether or not they
    // succeeded.
    ZZRefreshType refreshType = net.getRefreshType();
    if (refreshType == ZZRefreshType.Loading) {
      this.dismissLoading();
    }

  }

  private void onDidCompletedForQueryTagApi(ZZNet net, ZZNetResponse response) {
    // A success whose body fails to parse stores null here, replacing any earlier list.
    if (response.errorType == ZZNetErrorType.Success) {
      OneLevelTagListReformer reformer = new OneLevelTagListReformer();
      this.allDatas = reformer.reformData(response.rawString);
    }

    OneLevelTagListContact.View view = this.getWeakView().get();
    if (view != null) {
      view.onCompleteQueryTagList(response.errorType, net.getRefreshType(), this.allDatas);
    }

  }

  public boolean isOnUpdateNew(List<OneLevelTagWrapper> dataList, List<OneLevelTagWrapper> adapterList) {
    boolean isUpdateNew = false;
    HashMap<String, OneLevelTagWrapper> dataListMaps = new HashMap();
    int changeCount;
    Iterator<OneLevelTagWrapper> iterator;
    OneLevelTagWrapper wrapper;
    String tagIdByWrapper;
    // Maps tag id to the fresh wrapper; a later duplicate id overwrites an earlier one, and
    // wrappers without a LevelTag are left out.
    if (CollectionsUtil.isNotEmpty(dataList)) {
      iterator = dataList.iterator();

      while(iterator.hasNext()) {
        wrapper = iterator.next();
        if (wrapper != null) {
          LevelTag levelTag = wrapper.getLevelTag();
          if (levelTag != null) {
            tagIdByWrapper = levelTag.tagId;
            dataListMaps.put(tagIdByWrapper, wrapper);
          }
        }
      }
    }

    if (CollectionsUtil.isNotEmpty(adapterList)) {
      changeCount = 0;
      iterator = adapterList.iterator();

      while(iterator.hasNext()) {
        wrapper = iterator.next();
        tagIdByWrapper = this.getTagIdByWrapper(wrapper);
        OneLevelTagWrapper tempWrapper = dataListMaps.get(tagIdByWrapper);
        if (tempWrapper != null) {
          boolean hasNew = this.getHasNewIconByWrapper(wrapper);
          boolean hasNewTemp = this.getHasNewIconByWrapper(tempWrapper);
          // Only newIcon is compared: for tag "a", adapter true and fresh false swaps in the fresh
          // LevelTag and counts 1, giving true. Changes to other fields are ignored.
          if (hasNew != hasNewTemp) {
            wrapper.setLevelTag(tempWrapper.getLevelTag());
            ++changeCount;
          }
        }
      }
    } else {
      changeCount = 0;
    }

    if (changeCount > 0) {
      isUpdateNew = true;
    }

    return isUpdateNew;
  }

  private String getTagIdByWrapper(OneLevelTagWrapper wrapper) {
    String tagId = null;
    if (wrapper != null) {
      LevelTag levelTag = wrapper.getLevelTag();
      if (levelTag != null) {
        tagId = levelTag.tagId;
      }
    }

    return tagId;
  }

  /**
   * A missing wrapper or LevelTag counts as having no new icon.
   */
  private boolean getHasNewIconByWrapper(OneLevelTagWrapper wrapper) {
    boolean hasNew = false;
    if (wrapper != null) {
      LevelTag levelTag = wrapper.getLevelTag();
      if (levelTag != null) {
        hasNew = levelTag.newIcon;
      }
    }

    return hasNew;
  }
}

/*
 * Presenter for a box detail screen that loads the box over the network, turns the response into a
 * list of row wrappers plus a BoxDetailInfo, and keeps both so later events can change them in
 * place. Every network request uses this object as its callback, and onDidCompleted routes each
 * completion by its request flag string to a matching handler. Comments sent elsewhere arrive as
 * EventBus events that add a row and raise the comment counts. Further comments are fetched page
 * by page, using the last row's comment id as the cursor. Buy-confirm data for an item or suite is
 * fetched ahead of time and stored in GlobalConstants.BoxConfirmDataMap. setRequireParams must run
 * before initData, because fetchListData returns early without a boxId; initData registers with
 * EventBus and onDestroy unregisters.
 */
package com.obvono.biz.show.boxdetail;

import android.text.TextUtils;

import com.obvono.android.lib_share.entity.ShareSetup;
import com.obvono.biz.resource.buyconfirm.entity.BuyConfirmWrapper;
import com.obvono.biz.resource.buyconfirm.entity.Sku;
import com.obvono.biz.resource.buyconfirm.entity.SuiteSkuIndex;
import com.obvono.biz.resource.buyconfirm.factory.BuyConfirmFactory;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.entity.Comment;
import com.obvono.biz.resource.entity.SkuImg;
import com.obvono.biz.resource.event.SendCommentEvent;
import com.obvono.biz.show.R;
import com.obvono.biz.show.boxdetail.entity.BannerButton;
import com.obvono.biz.show.boxdetail.entity.BoxDetailInfo;
import com.obvono.biz.show.boxdetail.entity.BoxDetailWrapper;
import com.obvono.biz.show.common.constant.ShowApi;
import com.obvono.biz.show.common.entity.Banner;
import com.obvono.biz.show.common.entity.Title;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BoxDetailPresenter extends ZZBasePresenter<BoxDetailContact.View> implements BoxDetailContact.Presenter, ZZNetCallback {

    /**
     * Rows for the screen, in display order; the same list object is passed to the view, and added
     * comments are inserted into it in place.
     */
    private List<BoxDetailWrapper> list = null;
    /**
     * Box summary from the last successful list load; chatsCount is raised locally when a comment
     * is sent.
     */
    private BoxDetailInfo info = null;
    /**
     * Matched against SendCommentEvent.target to accept only this box's events, and used as the
     * first part of the buy-confirm cache key.
     */
    private long uuid;
    private String boxId;
    /**
     * Comment page counter, starting at 1; it only grows after a non-empty page of comments
     * arrives, and it is reported to the view with each result.
     */
    private int page = 1;
    private ShareSetup mShareSetup;
    //block广告模块填充刷新数据
    private String blockId;
    private String blockType;

    /**
     * Each ZZNet field holds only the most recent request of its kind, so a new request replaces
     * the reference and onDestroy cancels only the latest one.
     */
    private ZZNet getListApi;
    private ZZNet getMoreCommentsApi;
    private ZZNet requestItemConfirmApi;
    private ZZNet requestSuiteConfirmApi;

    @Override
    public void onDestroy() {
        // Unregistering comes first, so no comment event can reach the presenter while requests
        // are being cancelled and recycled.
        EventBus.getDefault().unregister(this);
        if (getListApi != null) {
            getListApi.cancelRequest();
            getListApi.recycle();
        }

        if (getMoreCommentsApi != null) {
            getMoreCommentsApi.cancelRequest();
            getMoreCommentsApi.recycle();
        }

        if (requestItemConfirmApi != null) {
            requestItemConfirmApi.cancelRequest();
            requestItemConfirmApi.recycle();
        }
        if (requestSuiteConfirmApi != null) {
            requestSuiteConfirmApi.cancelRequest();
            requestSuiteConfirmApi.recycle();
        }

        super.onDestroy();
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        fetchListData();
    }

    @Override
    public void setRequireParams(long uuid, String boxId, ShareSetup shareSetup, String blockId, String blockType) {
        this.uuid = uuid;
        this.boxId = boxId;
        this.mShareSetup = shareSetup;
        this.blockId = blockId;
        this.blockType = blockType;
    }

    @Override
    public Comment findComment(int positionOnList) {
        // Bounds are checked here, so any out-of-range position or a list not yet loaded gives
        // null rather than an exception.
        if (list != null && positionOnList >= 0 && positionOnList < list.size()) {
            BoxDetailWrapper wrap = list.get(positionOnList);
            if (wrap != null) {
                return wrap.getComment();
            }
        }
        return null;
    }

    @Override
    public int findCommentTitlePosition() {
        // Scans from the top and returns the index of the first title row marked as the comment
        // title, or -1 if there is none.
        if (list != null && list.size() > 0) {
            int index = 0;
            for (BoxDetailWrapper wrap : list) {
                int itemType = wrap.option.getItemType();
                if (itemType == R.layout.biz_show_item_title && wrap.isCommentTitle()) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }

    @Override
    public int findFirstCommentPosition() {
        // Any of the four comment layouts counts as a comment row; the index of the first such row
        // marks where the comment section starts, or -1 if there are none.
        if (list != null && list.size() > 0) {
            int index = 0;
            for (BoxDetailWrapper wrap : list) {
                int itemType = wrap.option.getItemType();
                if (itemType == R.layout.biz_show_item_comment_text ||
                        itemType == R.layout.biz_show_item_comment_text_img ||
                        itemType == R.layout.biz_show_item_comment_text_img_reply ||
                        itemType == R.layout.biz_show_item_comment_text_reply) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }


    @Subscribe
    public void onReciveSendCommentEvent(SendCommentEvent event) {
        // Only events for this box are handled; a target of zero or below is always ignored, so a
        // box whose uuid is 0 never receives comment events.
        if (event == null || event.target <= 0 || event.target != uuid) {
            return;
        }
        if (LogUtils.DEBUG) {
            LogUtils.d("SendCommentEvent:" + event.toString());
        }
        // A start event only shows loading; the later completion event dismisses it, and a
        // non-null comment in that event is what counts as success.
        if (event.isStartSend) {
            BoxDetailContact.View mView = getWeakView().get();
            if (mView != null) {
                mView.showLoading();
            }
        } else {
            if (event.comment != null) {
                // Counts and the list change only when a comment actually came back; the view is
                // told of the outcome in either case.
                updateCommentCount();
                addCommentToList(event.comment);
            }
            BoxDetailContact.View mView = getWeakView().get();
            if (mView != null) {
                mView.dismissLoading();
                mView.onSendCommentCompleted(event.comment != null);
            }
        }
    }

    /**
     * 将评论添加到列表中去
     *
     * @param comment
     */
    private void addCommentToList(Comment comment) {
        // The new comment goes in front of the first existing comment row, so the newest comment
        // is shown first. For example, if the first comment sits at index 5, the new one takes
        // index 5 and the old one moves to 6.
        BoxDetailWrapper commentWrapper = BoxDetailReformer.createCommentWrapper(comment);
        //注：这里不考虑没有 评论banner,评论title 的情况
        int position = findFirstCommentPosition();
        // When no comment row is found (-1), or one is at index 0, the wrapper is appended to the
        // end of the list instead.
        if (position > 0) {
            if (list != null && position >= 0 && position < list.size()) {
                list.add(position, commentWrapper);
            }
        } else {
            if (list != null) {
                list.add(commentWrapper);
            }
        }
    }

    /**
     * 更新评论数
     */
    private void updateCommentCount() {
        // Nothing changes until a list load has produced info; after that, the title text and the
        // banner button are both rebuilt from the new count.
        if (info != null) {
            info.chatsCount = info.chatsCount + 1;
            updateCommentTitleCommentCount();
            updateBannerCommentCount();
        }
    }

    /**
     * 更新评论块的评论数
     */
    private void updateCommentTitleCommentCount() {
        // A result of -1 skips the update, so a list without a comment title keeps its rows
        // unchanged.
        int position = findCommentTitlePosition();
        if (position >= 0) {
            BoxDetailWrapper wrapper = list.get(position);
            if (wrapper != null && wrapper.isCommentTitle()) {
                Title title = wrapper.getTitle();
                if (title != null && info != null) {
                    title.title = BoxDetailReformer.getCommentTitle(info);
                }
            }
        }
    }

    /**
     * 初始化banner中的各项字段，并更新banner中的评论数
     */
    private void updateBannerCommentCount() {
        // The banner is expected to be the first row; the button whose type is "4" has its count
        // set from info after initFields resets the banner's fields.
        if (list != null && list.size() > 0 && info != null) {
            BoxDetailWrapper wrapper = list.get(0);
            if (wrapper != null) {
                Banner banner = wrapper.getBanner();
                if (banner != null && banner.bannerButtons != null) {
                    banner.initFields();
                    for (BannerButton bannerButton : banner.bannerButtons) {
                        String type = bannerButton.type;
                        if ("4".equals(type)) {
                            BoxDetailReformer.setBannerCommentCount(info, bannerButton);
                        }
                    }
                }
            }
        }

    }

    //////////////////////////////////////////////////////ZZNetCallback//////////////////////////////////////////////////////

    @Override
    public void onWillStart(ZZNet request) {

    }

    @Override
    public boolean paramsForApi(ZZNet request, Map<String, String> params) {
        // The flag is the requestFlag string given to the builder, so it must match the literals
        // used when each request is built.
        String flag = request.getRequestFlag();
        //获取列表默认不用处理
        if ("getListApi".equals(flag)) {
            // The list and buy-confirm requests need no extra parameters and always return true;
            // an unknown flag returns false.
            return true;
        } else if ("getMoreCommentsApi".equals(flag)) {
            // Only the more-comments request needs a parameter, the paging cursor added in
            // paramsForGetMoreCommentsApi.
            return paramsForGetMoreCommentsApi(params);
        }
        //商品购买页的标识判定
        else if ("requestItemConfirmApi".equals(flag)) {
            return true;
        } else if ("requestSuiteConfirmApi".equals(flag)) {
            return true;
        }
        return false;
    }

    @Override
    public void onDidCompleted(ZZNet request, ZZNetResponse response) {
        // Each completion is dispatched to its handler by the same flag strings; a flag that
        // matches none of them is ignored.
        String tag = request.getRequestFlag();
        if ("getListApi".equals(tag)) {
            onDidCompletedForGetListApi(response);
        } else if ("getMoreCommentsApi".equals(tag)) {
            this.onDidCompletedForGetMoreCommentsApi(response);
        } else if ("requestItemConfirmApi".equals(tag)) {
            onItemConfirmDataRquestComplete(request, response);
        } else if ("requestSuiteConfirmApi".equals(tag)) {
            onSuiteConfirmDataRquestComplete(request, response);
        }
    }

    //////////////////////////////////////商品购买页数据 - 开始//////////////////////////////////////

    //记录请求时参数的实体对象
    private static class BoxDetailRequestParams {
        /**
         * Request parameters stored as the request's tag, so a completion handler knows which
         * item, sku or suite it belongs to even after a newer request has replaced the field.
         */
        public String requestItemID;
        public String requestItemSkuID;
        public String requestSuiteID;
    }

    @Override
    public String getConfirmDataCacheKey(int index) {
        return "";
    }

    /**
     * 请求单个商品的购买页数据,数据请求并reformer位buyitem对象之后，不更新到UI界面中，仅仅是把数据更新到账单实体BoxConfirmDataMap中。
     * 记录点击商品的ID,skuID,需要等数据请求返回之后，再进行转换。
     *
     * @param itemId
     * @param skuId
     */
    @Override
    public void requestItemConfirmData(String itemId, String skuId) {
        // Only the item and sku ids are recorded; the response is converted once it returns, and
        // the screen's row list is not changed by it.
        BoxDetailRequestParams boxDetailRequestParams = new BoxDetailRequestParams();
        boxDetailRequestParams.requestItemID = itemId;
        boxDetailRequestParams.requestItemSkuID = skuId;
        String url = ShowApi.getItemConfirmDataUrl(itemId, skuId);
        requestItemConfirmApi = new ZZNet.Builder()
                .url(url)
                .requestType(ZZNetRequestType.HttpGet)
                .requestFlag("requestItemConfirmApi")
                .tag(boxDetailRequestParams)
                .callback(this)
                .build();
        requestItemConfirmApi.sendRequest();
    }

    /**
     * 单个商品购买页数据请求完成
     *
     * @param request
     * @param response
     */
    private void onItemConfirmDataRquestComplete(ZZNet request, ZZNetResponse response) {
        // An empty response body ends the handler quietly, so nothing is cached and the view gets
        // no image callback.
        if (StringUtils.isEmpty(response.rawString)) {
            return;
        }
        String rawData = response.rawString;
        WeakReference<BoxDetailContact.View> weakView = getWeakView();
        if (weakView != null) {
            //获取请求时候的参数，即：点击的商品ID和点击尺码的ID
            BoxDetailRequestParams boxDetailRequestParams = (BoxDetailRequestParams) request.getTag();
            //购买页数据转实体对象
            BuyConfirmFactory.BuyConfirmReformerInterface reformer = BuyConfirmFactory.newReformer();
            //商品的HashMap，是整个盒子的HashMap,需要attach到各个商品的实体对象中
            HashMap<String, Sku> mapSkus = (HashMap) reformer.reformSkuMap(rawData);
            //商品组的HashMap，是整个盒子的，需要attach到各个商品的实体对象
            HashMap<String, Sku> mapSuites = (HashMap) reformer.reformSuiteSkuMap(rawData);
            //解析成为各个子Item

            Sku sku = null;
            // The sku is looked up only when skuId is not blank and the sku map parsed; skuId must
            // then parse as an int, and otherwise a null sku is passed to reformItemRawData.
            String skuId = boxDetailRequestParams.requestItemSkuID;
            if (StringUtils.isNotBlank(skuId) && mapSkus != null) {
                sku = Sku.getSkuFromMapById(mapSkus, Integer.valueOf(skuId).intValue());
            }

            List<BuyConfirmWrapper> wrappers = reformer.reformItemRawData(rawData, boxDetailRequestParams.requestItemID, sku);
            //商品组的HashMap索引，是整个盒子的，需要attach到各个商品的实体对象
            HashMap<String, List<SuiteSkuIndex>> mapSuitesIndex = reformer.reformSuiteSkuMapIndex(rawData, mapSuites);
            //获取头部轮播图
            List<SkuImg> liBoxList = reformer.getHeaderSkuShowImgs();
            //配置参数
            for (BuyConfirmWrapper wrap : wrappers) {
                // Every wrapper gets the same map instances for the whole box rather than its own
                // copy.
                wrap.skuMap = mapSkus;
                wrap.suiteMap = mapSuites;
                wrap.suiteMapIndex = mapSuitesIndex;
            }
            //更新到缓存中
            String key = String.valueOf(uuid) + "_" + boxId + "_" + boxDetailRequestParams.requestItemID;
            GlobalConstants.BoxConfirmDataMap.put(key, wrappers);
            //回调UI，显示轮播图的图片数据
            BoxDetailContact.View view = weakView.get();
            // Only the header carousel images reach the view; the wrappers stay in the shared map
            // for later use.
            if (view != null) {
                view.onCallSkuImgList(liBoxList);
            }
        }
    }

    /**
     * 套装的购买页请求
     *
     * @param suiteId
     */
    @Override
    public void requestSuiteConfirmData(String suiteId) {
        // Only the suite id is recorded; the item and sku fields of the tag stay null for suite
        // requests.
        BoxDetailRequestParams boxDetailRequestParams = new BoxDetailRequestParams();
        boxDetailRequestParams.requestSuiteID = suiteId;
        String url = ShowApi.getSuiteConfirmDataUrl(suiteId);
        requestSuiteConfirmApi = new ZZNet.Builder()
                .url(url)
                .requestType(ZZNetRequestType.HttpGet)
                .tag(boxDetailRequestParams)
                .callback(this)
                .requestFlag("requestSuiteConfirmApi")
                .build();
        requestSuiteConfirmApi.sendRequest();
    }

    /**
     * 套装的购买页数据请求完成
     *
     * @param request
     * @param response
     */
    private void onSuiteConfirmDataRquestComplete(ZZNet request, ZZNetResponse response) {
        // An empty response body ends the handler quietly, leaving the cache untouched.
        if (StringUtils.isEmpty(response.rawString)) {
            return;
        }
        String rawData = response.rawString;
        WeakReference<BoxDetailContact.View> weakView = getWeakView();
        if (weakView != null) {
            //获取请求时候的参数
            BoxDetailRequestParams boxDetailRequestParams = (BoxDetailRequestParams) request.getTag();
            //购买页数据转实体对象
            BuyConfirmFactory.BuyConfirmReformerInterface reformer = BuyConfirmFactory.newReformer();
            //商品组的HashMap，是整个盒子的，需要attach到各个商品的实体对象
            HashMap<String, Sku> mapSuites = (HashMap) reformer.reformSuiteSkuMap(rawData);
            //解析成为各个子Item
            List<BuyConfirmWrapper> wrappers = reformer.reformSuiteRawData(rawData, boxDetailRequestParams.requestSuiteID);
            //商品组的HashMap索引，是整个盒子的，需要attach到各个商品的实体对象
            HashMap<String, List<SuiteSkuIndex>> mapSuitesIndex = reformer.reformSuiteSkuMapIndex(rawData, mapSuites);
            //配置参数
            for (BuyConfirmWrapper wrap : wrappers) {
                // Suite wrappers get only the suite map and its index; unlike items, no sku map is
                // attached and no images are sent to the view.
                wrap.suiteMap = mapSuites;
                wrap.suiteMapIndex = mapSuitesIndex;
            }
            //更新到缓存中
            String key = String.valueOf(uuid) + "_" + boxId + "_" + boxDetailRequestParams.requestSuiteID;
            GlobalConstants.BoxConfirmDataMap.put(key, wrappers);
        }
    }

    //////////////////////////////////////商品购买页数据 - 结束//////////////////////////////////////

    //  拉取列表数据

    @Override
    public void fetchListData() {
        // Without a boxId no request is built and no loading is shown; the error is only logged in
        // debug builds.
        if (TextUtils.isEmpty(boxId)) {
            if (LogUtils.DEBUG) {
                LogUtils.e("严重错误，boxId为空，请开发人员检查！");
            }
            return;
        }
        // Loading shown here is dismissed in onDidCompletedForGetListApi after the view receives
        // the result.
        BoxDetailContact.View mView = getWeakView().get();
        if (mView != null) {
            mView.showLoading();
        }
        String url = ShowApi.getHttpApiUrl("/box/", boxId);
        getListApi = new ZZNet.Builder()
                .url(url)
                .requestType(ZZNetRequestType.HttpGet)
                .requestFlag("getListApi")
                .callback(this)
                .refreshType(ZZRefreshType.Loading)
                .build();
        getListApi.sendRequest();
    }

    private void onDidCompletedForGetListApi(ZZNetResponse response) {
        // On failure, list and info keep their earlier values (null before the first success), and
        // these are still passed to the view together with the error type and message.
        if (response.errorType == ZZNetErrorType.Success) {
            // The reformer needs the box id, share setup and block data before reformData runs, so
            // it can build the rows.
            BoxDetailReformer reformer = new BoxDetailReformer(boxId, mShareSetup);
            reformer.setBlockData(blockId, blockType);
            list = reformer.reformData(response.rawString);
            info = reformer.getInfo();
        }
        BoxDetailContact.View mView = getWeakView().get();
        if (mView != null) {
            mView.onDidCompletedForGetListApi(response.errorType, list, info, response.errorMsg);
            mView.dismissLoading();
        }
    }

    //////////////////////////////////////获取更多评 - 开始//////////////////////////////////////

    @Override
    public void fetchMoreComments() {
        // A missing boxId is reported to the view as ParamsError with no data and the current
        // page, so its refresh state still ends.
        if (TextUtils.isEmpty(boxId)) {
            if (LogUtils.DEBUG) {
                LogUtils.e("严重错误，boxId为空，请开发人员检查！");
            }
            BoxDetailContact.View mView = getWeakView().get();
            if (mView != null) {
                mView.endRefreshStatus(ZZNetErrorType.ParamsError, null, page);
            }
            return;
        }
        String url = ShowApi.getHttpApiUrl("/box/chats/", boxId);
        getMoreCommentsApi = new ZZNet.Builder()
                .url(url)
                .requestType(ZZNetRequestType.HttpGet)
                .requestFlag("getMoreCommentsApi")
                .callback(this)
                .refreshType(ZZRefreshType.Loading)
                .build();
        getMoreCommentsApi.sendRequest();
    }

    private boolean paramsForGetMoreCommentsApi(Map<String, String> params) {
        if (list != null && list.size() > 0) {
            // The cursor is the id of the last row's comment, so comments must stay at the end of
            // the list. A last row whose comment id is "c88" gives start=c88.
            BoxDetailWrapper wrap = list.get(list.size() - 1);
            if (wrap.getComment() != null) {
                String id = wrap.getComment().id;
                if (!TextUtils.isEmpty(id)) {
                    params.put("start", id);
                    return true;
                }
            }
        }
        // False is returned when the list is empty, the last row is not a comment, or its id is
        // empty.
        return false;
    }

    private void onDidCompletedForGetMoreCommentsApi(ZZNetResponse response) {
        List<BoxDetailWrapper> newList = null;
        if (response.errorType == ZZNetErrorType.Success) {
            // New comment rows are parsed only on success; on any error newList stays null and the
            // list is left as it is.
            newList = BoxDetailReformer.parseComments(response.rawString);
        }
        if (this.list != null && newList != null && newList.size() > 0) {
            // New rows are appended after the existing ones, so their last comment becomes the
            // cursor for the next request.
            this.list.addAll(newList);
        }
        BoxDetailContact.View mView = getWeakView().get();
        if (mView != null) {
            // The view always gets the result, including a null or empty list.
            mView.endRefreshStatus(response.errorType, newList, page);
        }
        if (newList != null && newList.size() > 0) {
            // The page is raised only after the view has been told. Starting at 1, the first
            // non-empty batch is reported as page 1 and the counter then becomes 2.
            page++;
        }
    }

}

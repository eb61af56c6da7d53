/*
 * Loads the product detail and purchase-confirm data over HTTP GET and parses the responses.
 * fetchListData saves the query values in fields and sends the detail request; paramsForApi reads
 * those fields to add query parameters. onDidCompleted tells the two requests apart by comparing
 * the returned ZZNet with listApi or skuConfirmApi. Detail results go to the view through
 * onPreComplete. Confirm results go into GlobalConstants.SkuConfirmDataMap under the uuid from
 * requestConfirmItemData. onDestroy cancels and recycles both requests.
 */
package com.obvono.biz.show.newdetail.detailactivity;

import com.obvono.android.lib_share.entity.ShareSetup;
import com.obvono.biz.resource.buyconfirm.entity.BuyConfirmWrapper;
import com.obvono.biz.resource.buyconfirm.entity.Item;
import com.obvono.biz.resource.buyconfirm.entity.Sku;
import com.obvono.biz.resource.buyconfirm.entity.SuiteSkuIndex;
import com.obvono.biz.resource.buyconfirm.factory.BuyConfirmFactory;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.entity.SkuImg;
import com.obvono.biz.show.common.constant.ShowApi;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.newdetail.entity.CommentCount;
import com.obvono.biz.show.newdetail.entity.SuiteMaxCutInfo;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsNewActivityPresenter extends ZZBasePresenter<GoodsNewActivityContact.View> implements GoodsNewActivityContact.Presenter, ZZNetCallback {

    private String mGoodsTitle;
    private String mBoxId;
    private long skuId;
    /**
     * Kept so that onDidCompleted and paramsForApi can recognise each request by identity; each
     * new call replaces the stored request.
     */
    private ZZNet listApi;
    private ZZNet skuConfirmApi;
    private boolean mHideComment;
    /**
     * Nanosecond timestamps taken around the parsing of each response, converted to milliseconds
     * by logReformerTime.
     */
    private long mDetailStartTime;
    private long mDetailEndTime;
    private long mSkuStartTime;
    private long mSkuEndTime;
    //商详页商品的ID
    private String itemIdForConfirm;
    //此时选中的sku
    private String itemBuySkuIdForConfirm;
    //用于预定区逻辑标签id
    private String preseatTagId;
    //用于预定区逻辑类型
    private String preseatType;
    //购买确认数据在map中的key
    private long mUuid;
    private ShareSetup mShareSetup;
    /**
     * Set from the most recent detail response that had a body; a later empty response leaves them
     * unchanged, and those old values are still passed to the view.
     */
    private int mOgid4shaidan;
    private int mTotalImgCount;
    private int mOffline;


    @Override
    public void initData() {

    }

    @Override
    public void fetchListData(String preseatType, String preseatTagId, String goodsId, String goodsTitle, String boxId, long skuId, boolean hideComment, ShareSetup shareSetup) {
        mGoodsTitle = goodsTitle;
        mHideComment = hideComment;
        mBoxId = boxId;
        this.skuId = skuId;
        this.preseatTagId = preseatTagId;
        this.preseatType = preseatType;

        mShareSetup = shareSetup;
        // The path is built from goodsTitle; boxId, skuId and the preseat values are added as
        // parameters later, in paramsForApi.
        String apiUrl = BaseAPI.getHttpApiUrl(String.format("/app/item/%s/exp", goodsTitle));

        // Matched by dismissLoading in the detail branch of onDidCompleted, which runs even when
        // the view is gone.
        showLoading();

        LogUtils.i("Reformertime takeTime" + System.nanoTime());
        // Registering this presenter as the callback makes onDidCompleted and paramsForApi run for
        // this request.
        listApi = new ZZNet.Builder().url(apiUrl).requestType(ZZNetRequestType.HttpGet).requestFlag("listApi").callback(this).build();
        listApi.sendRequest();
    }

    @Override
    public void requestConfirmItemData(long uuid, String itemId, String buySkuId) {
        // These fields are read only when the response arrives, so they hold the values of the
        // latest call.
        itemIdForConfirm = itemId;
        itemBuySkuIdForConfirm = buySkuId;
        mUuid = uuid;
        LogUtils.i("Reformertime takeTime" + System.nanoTime());
        String apiUrl = ShowApi.getItemConfirmDataUrl(itemId, buySkuId);
        skuConfirmApi = new ZZNet.Builder().url(apiUrl).requestType(ZZNetRequestType.HttpGet).requestFlag("skuConfirmApi").callback(this).build();
        skuConfirmApi.sendRequest();
    }

    @Override
    public void onWillStart(ZZNet net) {

    }

    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse response) {
        // Identity comparison picks the branch; a response from an earlier, replaced request
        // matches neither field and is ignored.
        if (listApi != null && listApi == net) {//商详页网络请求回来了
            LogUtils.w("Reformertime takeTime" + System.nanoTime());
            mDetailStartTime = System.nanoTime();
            ZZNetErrorType errorType = response.errorType;
            String rawString = response.rawString;
            List<GoodsDetailWrapper> wrappers = null;
            Item item = null;
            HashMap<String, Sku> skuMap = null;
            SuiteMaxCutInfo maxCutInfo = null;
            List<GoodsDetailWrapper> configurationW = null;
            CommentCount count = null;
            ArrayList<SkuImg> skuImgList = null;
            GoodsModel goodsModel = null;
            String growingData = null;
            // With no body, every parsed value stays null and the view still receives the error
            // type.
            if (rawString != null) {
                // reformData and parseSkuMap take the raw string. The getters after them take no
                // argument, so they read state the reformer built in those two calls and must keep
                // coming after them.
                GoodsNewActivityReformer goodsReformer = new GoodsNewActivityReformer(mHideComment,mShareSetup);
                wrappers = goodsReformer.reformData(rawString);
                skuMap = goodsReformer.parseSkuMap(rawString);
                item = goodsReformer.parseItem();
                maxCutInfo = goodsReformer.getSuiteMaxCutInfo();
                mOgid4shaidan = goodsReformer.getOgid4shaidan();
                configurationW = goodsReformer.getSkuOptionWrappers();
                mOffline = goodsReformer.getOffline();
                growingData = goodsReformer.getGrowingData();
                count = goodsReformer.getCommentCount();
                skuImgList = goodsReformer.getSkuImgList();
                String oneLevelTagName = goodsReformer.getOneLevelTagName();
                String twoLevelTagName = goodsReformer.getTwoLevelTagName();
                goodsModel = new GoodsModel(oneLevelTagName,twoLevelTagName);
            }
            // The view is held weakly; if it is gone the parsed data is dropped, but loading is
            // still dismissed below.
            GoodsNewActivityContact.View view = getWeakView().get();
            if (view != null) {
                mDetailEndTime = System.nanoTime();
                LogUtils.w("Reformertime takeTime" + System.nanoTime());
                // Measures parsing only. For example, start 1,000,000 ns and end 3,500,000 ns log
                // 2.5ms.
                logReformerTime(mDetailStartTime, mDetailEndTime);
                view.onPreComplete(response.errorType, item, wrappers, skuMap, maxCutInfo, mOgid4shaidan, mOffline, growingData, configurationW, count, skuImgList, goodsModel);
            }
            dismissLoading();
        } else if (skuConfirmApi != null && skuConfirmApi == net) {//购买确认页数据回来了
            mSkuStartTime = System.nanoTime();
            LogUtils.d("Reformertime takeTime" + System.nanoTime());
            // A blank body stores nothing, so any earlier entry under mUuid stays as it was.
            if (StringUtils.isNotBlank(response.rawString)) {
                String reformData = response.rawString;
                GoodsNewActivityContact.View view = getWeakView().get();
                if (view != null) {
                    HashMap<String, Sku> skuMap = (HashMap<String, Sku>) BuyConfirmFactory.newReformer().reformSkuMap(reformData);
                    HashMap<String, Sku> suiteMap = (HashMap<String, Sku>) BuyConfirmFactory.newReformer().reformSuiteSkuMap(reformData);
                    // The suite map is parsed first because the index is built from it.
                    HashMap<String, List<SuiteSkuIndex>> suiteMapIndex = BuyConfirmFactory.newReformer().reformSuiteSkuMapIndex(reformData, suiteMap);

                    Sku selectSku = null;
                    //之前用户选择的SKU
                    if (StringUtils.isNotBlank(itemBuySkuIdForConfirm) && skuMap != null) {
                        // Integer.valueOf throws NumberFormatException if the stored sku id is not
                        // a decimal integer.
                        selectSku = Sku.getSkuFromMapById(skuMap, Integer.valueOf(itemBuySkuIdForConfirm));
                    }
                    List<BuyConfirmWrapper> confirmWrappers = BuyConfirmFactory.newReformer().reformItemRawData(reformData, itemIdForConfirm, selectSku);

                    // Every wrapper shares the same three map instances rather than copies.
                    for (BuyConfirmWrapper confirmWrapper : confirmWrappers) {
                        confirmWrapper.skuMap = skuMap;
                        confirmWrapper.suiteMap = suiteMap;
                        confirmWrapper.suiteMapIndex = suiteMapIndex;
                    }
                    mSkuEndTime = System.nanoTime();
                    logReformerTime(mSkuStartTime, mSkuEndTime);
                    //以mUuid为key，存入map
                    LogUtils.d("uuid: " + mUuid);
                    // Readers look up the confirm wrappers by the uuid that was passed to
                    // requestConfirmItemData.
                    GlobalConstants.SkuConfirmDataMap.put(mUuid, confirmWrappers);
                }
            }
        }

    }

    private void logReformerTime(long startTime, long endTime) {
        // Divides by 1,000,000 to get milliseconds, kept to one decimal; 2,345,678 ns logs as
        // 2.3ms.
        double millis = (endTime - startTime) / 1000000.0;
        LogUtils.e("Reformertime takeTime: " + String.format("%.1fms", millis));
    }

    @Override
    public void onDestroy() {
        // Each request is cancelled before it is recycled, so callbacks stop before the presenter
        // is torn down.
        if (listApi != null) {
            listApi.cancelRequest();
            listApi.recycle();
        }
        if (skuConfirmApi != null) {
            skuConfirmApi.cancelRequest();
            skuConfirmApi.recycle();
        }
        super.onDestroy();
    }

    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> map) {
        if (listApi != null && listApi == net) {
            // A boxId that is not empty and not "0" takes precedence: with boxId "12" and skuId 5,
            // only boxId=12 is sent. skuId is sent only when it is positive.
            if (!TextUtils.isEmpty(mBoxId) && !mBoxId.equals("0")) {
                map.put("boxId", mBoxId);
            } else if (skuId > 0) {
                map.put("skuId", String.valueOf(skuId));
            }
            // "0" counts as absent for both preseat values, just as it does for boxId.
            if (StringUtils.isNotBlank(preseatTagId) && !preseatTagId.equals("0")) {
                map.put("preseatTagId", preseatTagId);
            }
            if (StringUtils.isNotBlank(preseatType) && !preseatType.equals("0")) {
                map.put("preseat", preseatType);
            }
        }

        // Returns true for either request; the confirm request gets no extra parameters here.
        return true;
    }


}

/*
 * Sets the contract between the product detail screen and its presenter. The view asks the
 * presenter to load the detail data or the purchase-confirm data. The presenter returns the parsed
 * detail results to the view in a single onPreComplete call.
 */
package com.obvono.biz.show.newdetail.detailactivity;

import com.obvono.android.lib_share.entity.ShareSetup;
import com.obvono.biz.resource.buyconfirm.entity.Item;
import com.obvono.biz.resource.buyconfirm.entity.Sku;
import com.obvono.biz.resource.entity.SkuImg;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.newdetail.entity.CommentCount;
import com.obvono.biz.show.newdetail.entity.SuiteMaxCutInfo;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;
import com.obvono.lib.network.entity.ZZNetErrorType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface GoodsNewActivityContact {

    interface View extends ZZBaseMvpView {
        /**
         * Everything parsed from one detail response arrives in this single call. When the
         * response has no body, the object arguments are null and errorType tells the view what
         * went wrong.
         */
        void onPreComplete(ZZNetErrorType errorType, Item item, List<GoodsDetailWrapper> wrappers, HashMap<String, Sku> skuMap, SuiteMaxCutInfo maxCutInfo, int ogid4shaidan, int offline, String growingData, List<GoodsDetailWrapper> configurationW, CommentCount count, ArrayList<SkuImg> skuImgList,GoodsModel goodsModel);

    }

    interface Presenter extends ZZMvpPresenter<View> {

        void fetchListData(String preseatType, String preseatTagId, String goodsId, String goodsTitle, String boxId, long skuId, boolean hideComment, ShareSetup shareSetup);

        /**
         * Nothing is returned to the view; the parsed confirm data is stored under uuid for later
         * lookup.
         */
        void requestConfirmItemData(long uuid, String itemId, String buySkuId);

    }
}

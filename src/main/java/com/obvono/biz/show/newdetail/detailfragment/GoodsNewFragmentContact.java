/*
 * Declares the view and presenter contract for the goods detail fragment's MVP pair, which
 * exchange lists of GoodsDetailWrapper rows and SkuImg images.
 */
package com.obvono.biz.show.newdetail.detailfragment;

import com.obvono.biz.resource.entity.SkuImg;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.network.entity.ZZNetErrorType;

import java.util.ArrayList;
import java.util.List;

public interface GoodsNewFragmentContact {

    interface View {

        /**
         * Receives an error type, the main, sku-right and related wrapper lists, a size and the
         * sku images.
         */
        void onFromAllComplete(ZZNetErrorType zzNetErrorType, List<GoodsDetailWrapper> goodsDetailWrappers, int size, List<GoodsDetailWrapper> skuRightWrappers, List<GoodsDetailWrapper> relatedWrappers, ArrayList<SkuImg> skuImgs);
    }

    interface Presenter<Key extends View> extends ZZMvpPresenter<View> {
        void onFetchCurrentData(final ZZNetErrorType errorType, List<GoodsDetailWrapper> goodsDetailWrappers, int size, List<GoodsDetailWrapper> skuRightWrappers, ArrayList<SkuImg> skuImgs);
    }

}

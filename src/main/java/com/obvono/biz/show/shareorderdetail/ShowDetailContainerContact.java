/*
 * Contract between the share-order detail container screen and its presenter: the presenter loads
 * preload data and records view counts, and the view receives the results.
 */
package com.obvono.biz.show.shareorderdetail;

import com.obvono.biz.show.shareorderdetail.entity.ShareOrderChildModel;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

import java.util.List;

public class ShowDetailContainerContact {

    interface View extends ZZBaseMvpView {
        /**
         * 预加载数据回调
         *
         * @param selectPos 当前选中的位置
         */
        void onPreloadData(List<ShowWrapper> wrapperList, List<ShareOrderChildModel> allContentModelList, int selectPos, int direction);
    }

    interface Presenter extends ZZMvpPresenter<View> {
        /**
         * Both presenter methods return the presenter, so calls can be chained.
         */
        Presenter onRecordCount(String showId);

        /**
         * 获取预览数据
         *
         * @param isFromHomeTab 是否从首页过来
         */
        Presenter getDetailPreLoad(String showId, String tagId4Show, String pid, int size, String seed, boolean isRecommend, int page, int direction, boolean isFromHomeTab);
    }

}

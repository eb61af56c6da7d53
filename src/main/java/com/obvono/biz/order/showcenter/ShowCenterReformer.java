/*
 * Turns the list response into a flat list of wrapped rows, each tagged with its layout id and one
 * column. In order, the rows are a coupon header, a title header with the first rate and text, at
 * most two uncommented items, then a show-more row that stores the remaining items as wrappers
 * ready for the activity to insert. After them come a second title header with the third-party
 * rate, a contact option and an example image, and a bottom tip holding the comment rule. Input
 * that is null or does not parse yields an empty list.
 */
package com.obvono.biz.order.showcenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.order.R;
import com.obvono.biz.order.showcenter.entity.ShowCenterBottomTip;
import com.obvono.biz.order.showcenter.entity.ShowCenterEntity;
import com.obvono.biz.order.showcenter.entity.ShowCenterHeader;
import com.obvono.biz.order.showcenter.entity.ShowCenterItemList;
import com.obvono.biz.order.showcenter.entity.ShowCenterShowMoreTitle;
import com.obvono.biz.order.showcenter.entity.ShowCenterTitleHeader;
import com.obvono.biz.order.showcenter.entity.ShowCenterWrapper;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.lib.network.reformer.ZZNetDataReformer;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;

import java.util.ArrayList;
import java.util.List;

public class ShowCenterReformer implements ZZNetDataReformer<ShowCenterWrapper> {
    @Override
    public List<ShowCenterWrapper> reformData(String json) {
        List<ShowCenterWrapper> entityList = new ArrayList<>();
        // A null json string, a null top-level object or a null entity from "data" each return the
        // list while it is still empty.
        if (json == null) {
            return entityList;
        }
        JSONObject jsonObject = JSON.parseObject(json);
        if (jsonObject == null) {
            return entityList;
        }
        // Only the "data" member is mapped into ShowCenterEntity; other top-level fields are
        // ignored.
        String dataJson = jsonObject.getString("data");
        ShowCenterEntity shEntity = JSON.parseObject(dataJson, ShowCenterEntity.class);
        if (shEntity == null) {
            return entityList;
        }

        //添加顶部内容
        ShowCenterHeader showCenterHeader = new ShowCenterHeader();
        showCenterHeader.getedCoupons = shEntity.getedCoupons;
        showCenterHeader.commentsCouponTrends = shEntity.commentsCouponTrends;
        ShowCenterWrapper headerWrapper = new ShowCenterWrapper(showCenterHeader);
        headerWrapper.option.itemType(R.layout.biz_order_item_showcenter_header).maxColumn(1);
        entityList.add(headerWrapper);

        //添加造作的部分
        ShowCenterTitleHeader obvonoHeader = new ShowCenterTitleHeader();
        obvonoHeader.title = getStrRes(R.string.biz_order_showcenter_title_obvono_show);
        obvonoHeader.rate = shEntity.obvonoRate;
        obvonoHeader.commentDoc = shEntity.obvonoCommentDoc;
        // The first title header has no dividers, while the second one below turns both on.
        obvonoHeader.setShowTopDivider(false);
        obvonoHeader.setShowBottomDivider(false);
        ShowCenterWrapper obvonoHeaderWrapper = new ShowCenterWrapper(obvonoHeader);
        obvonoHeaderWrapper.option.itemType(R.layout.biz_order_item_showcenter_titleheader).maxColumn(1);
        entityList.add(obvonoHeaderWrapper);

        //还未被评论的商品列表
        List<ShowCenterItemList> notCommentedItems = shEntity.notCommentedItems;
        if (CollectionsUtil.isNotEmpty(notCommentedItems)) {
            //最多先显示2个，其余放入show more中
            int listSize = notCommentedItems.size();
            // For example, one item gives one row and no show-more row; five items give two rows,
            // and the other three go into the show-more row.
            int render2Count = listSize <= 2 ? listSize : 2;
            for (int i = 0; i < render2Count; i++) {
                ShowCenterItemList showCenterItem = notCommentedItems.get(i);
                ShowCenterWrapper showCenterItemWrapper = new ShowCenterWrapper(showCenterItem);
                showCenterItemWrapper.option.itemType(R.layout.biz_order_item_showcenter_itemlist).maxColumn(1);
                entityList.add(showCenterItemWrapper);
            }

            if (listSize > 2) {
                ShowCenterShowMoreTitle showMoreItem = new ShowCenterShowMoreTitle();
                //添加show more中的列表
                List<ShowCenterItemList> showCenterItems = notCommentedItems.subList(
                        2, listSize);
                // With listSize above 2, the sublist from 2 has at least one item, so this check
                // always passes here.
                if (CollectionsUtil.isNotEmpty(showCenterItems)) {
                    List<ShowCenterWrapper> showCenterItemWrappers = new ArrayList<>();
                    for (ShowCenterItemList showCenterItem : showCenterItems) {
                        ShowCenterWrapper showCenterItemWrapper = new ShowCenterWrapper(showCenterItem);
                        showCenterItemWrapper.option.itemType(R.layout.biz_order_item_showcenter_itemlist).maxColumn(1);
                        showCenterItemWrappers.add(showCenterItemWrapper);
                    }
                    showMoreItem.setShowCommentList(showCenterItemWrappers);
                }

                //添加show more逻辑item
                showMoreItem.showMoreText = getStrRes(R.string.biz_order_showcenter_showmore);
                ShowCenterWrapper showMoreItemWrapper = new ShowCenterWrapper(showMoreItem);
                showMoreItemWrapper.option.itemType(R.layout.biz_order_item_showcenter_itemlist_showmore).maxColumn(1);
                entityList.add(showMoreItemWrapper);
            }
        }

        //添加其他人晒单标题头
        ShowCenterTitleHeader otherShowTitleHeader = new ShowCenterTitleHeader();
        otherShowTitleHeader.title = getStrRes(R.string.biz_order_showcenter_title_other_show);
        otherShowTitleHeader.rate = shEntity.thirdPartyRate;
        otherShowTitleHeader.commentDoc = shEntity.thirdPartyCommentDoc;
        otherShowTitleHeader.setShowTopDivider(true);
        otherShowTitleHeader.setShowBottomDivider(true);
        otherShowTitleHeader.setShowContact(true);
        // Only the first example image is used; when getItem returns null, the image field is left
        // unset.
        BaseImg baseImgTmp = CollectionsUtil.getItem(shEntity.showExample, 0);
        if (baseImgTmp != null) {
            otherShowTitleHeader.image = baseImgTmp;
        }
        ShowCenterWrapper titleHeaderWrapper = new ShowCenterWrapper(otherShowTitleHeader);
        titleHeaderWrapper.option.itemType(R.layout.biz_order_item_showcenter_titleheader).maxColumn(1);
        entityList.add(titleHeaderWrapper);

        // The bottom tip is always the last row, added even when commentRule is null.
        ShowCenterBottomTip bottomTipItem = new ShowCenterBottomTip();
        bottomTipItem.title = shEntity.commentRule;
        ShowCenterWrapper bottomTipWrapper = new ShowCenterWrapper(bottomTipItem);
        bottomTipWrapper.option.itemType(R.layout.biz_order_item_showcenter_bottom_tip).maxColumn(1);
        entityList.add(bottomTipWrapper);

        return entityList;
    }

    /**
     * Strings are resolved through the app-wide context from ProxyFactory, so this class needs no
     * Activity.
     */
    private String getStrRes(int id) {
        return ProxyFactory.getContext().getString(id);
    }
}

/*
 * Parses a preload JSON response into share-order models, holds them for getContentModels, and
 * offers helpers that wrap data into ShowWrapper layout items. reformData reads the "shows" string
 * and parses it as an array of ShareOrderChildModel. It then replaces the stored list and runs
 * initFields on each non-null model. getContentModels must be called after reformData on the same
 * instance to see the parsed models.
 */
package com.obvono.biz.show.shareorderdetail;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.mainhome.HomeComment;
import com.obvono.biz.show.shareorderdetail.entity.ShareOrderChildModel;
import com.obvono.biz.show.shareorderdetail.entity.ShareOrderTopImgModel;
import com.obvono.lib.network.reformer.ZZNetDataReformer;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 晒单的预览排版
 */
public class ShowDetailContainerReformer implements ZZNetDataReformer<ShowWrapper> {
    //内容实体列表
    private List<ShareOrderChildModel> mContentModels = new ArrayList<>();

    /**
     * 获取内容型实体
     */
    public List<ShareOrderChildModel> getContentModels(){
        // Returns the stored list itself, so callers that change it, such as by removing nulls,
        // change this instance's list too.
        return mContentModels;
    }

    @Override
    public List<ShowWrapper> reformData(String data) {
        List<ShowWrapper> wrapperList = new ArrayList<>();
        // Blank input, a missing or blank "shows" value, or a null parse result leaves
        // mContentModels as it was, which is an empty list on a fresh instance. Any exception is
        // caught and printed. If initFields is the one that throws, the new list is already stored
        // with only some of its models initialized.
        try {
            if (StringUtils.isNotBlank(data)) {
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    String showString = jsonObject.getString("shows");
                    if (StringUtils.isNotBlank(showString)) {
                        List<ShareOrderChildModel> childModelList = JSON.parseArray(showString, ShareOrderChildModel.class);
                        if(childModelList != null){
                            mContentModels = childModelList;
                            if (CollectionsUtil.isNotEmpty(mContentModels)) {
                                for (ShareOrderChildModel contentWrapper : mContentModels) {
                                    if (contentWrapper != null) {
                                        contentWrapper.initFields();
                                    }
                                }
                            }
                        }
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wrapperList;
    }

    private void scaleWidthHeight(List<BaseImg> headImgs) {
        // Copies each non-null image's layout-param width and height into its own fields. headImgs
        // must not be null.
        for (int i = 0; i < headImgs.size(); i++) {
            BaseImg baseImg = headImgs.get(i);
            if(baseImg != null){
                ViewGroup.LayoutParams layoutParams = baseImg.getLayoutParams();
                baseImg.width = layoutParams.width;
                baseImg.height = layoutParams.height;
            }
        }
    }

    /**
     * 生成底层同款评论
     */
    private List<ShowWrapper> createSameCommentList(List<HomeComment> commentList) {
        List<ShowWrapper> commentWrapList = new ArrayList<>();
        if (CollectionsUtil.isNotEmpty(commentList)) {
            for (int i = 0; i < commentList.size(); i++) {
                HomeComment manicurHomeComment = commentList.get(i);
                if (manicurHomeComment != null) {
                    // Each comment is marked SHOW_DETAIL before it is wrapped, and null entries
                    // are skipped; a null or empty input gives an empty list. These items get a
                    // maximum column count of 2, against 1 for the other items.
                    manicurHomeComment.imageType = HomeComment.ImageType.SHOW_DETAIL;
                    ShowWrapper commentWrapper = new ShowWrapper(manicurHomeComment);
                    commentWrapper.option.itemType(R.layout.biz_show_item_comment_waterfalls_flow).maxColumn(2);
                    commentWrapList.add(commentWrapper);
                }
            }
        }
        return commentWrapList;
    }

    /**
     * 顶层轮播
     */
    private void addTopVpWapper(List<ShowWrapper> wrapperList, List<BaseImg> headImgs) {
        //图片的缩放
        scaleWidthHeight(headImgs);
        // The sizes are copied before the model is built, so the model holds the scaled values.
        ShareOrderTopImgModel topImgModel = new ShareOrderTopImgModel(headImgs);

        ShowWrapper topVPWarpper = new ShowWrapper(topImgModel);
        topVPWarpper.option.itemType(R.layout.biz_show_item_share_order_detail_top_vp_img).maxColumn(1);
        wrapperList.add(topVPWarpper);
    }


    private void addCenterContentWrapper(List<ShowWrapper> wrapperList, ShareOrderChildModel contentWrapper) {
        // Wraps the model as a one-column item using the center content layout.
        ShowWrapper centerWapper = new ShowWrapper(contentWrapper);
        centerWapper.option.itemType(R.layout.biz_show_item_share_order_detail_center_content).maxColumn(1);
        wrapperList.add(centerWapper);

    }

}

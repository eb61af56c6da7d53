/*
 * Holds the first-level and second-level product tag names parsed from the detail response, for
 * handing to the view.
 */
package com.obvono.biz.show.newdetail.detailactivity;

public class GoodsModel {
    String mOneLevelTagName;//一级商品标签
    String mTwoLevelTagName;//二级商品标签

    public GoodsModel(String mOneLevelTagName, String mTwoLevelTagName) {
        this.mOneLevelTagName = mOneLevelTagName;
        this.mTwoLevelTagName = mTwoLevelTagName;
    }
}

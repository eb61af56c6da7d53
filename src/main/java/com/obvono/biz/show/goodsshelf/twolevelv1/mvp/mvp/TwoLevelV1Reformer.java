/*
 * Turns a JSON response string into list items for a two-level goods shelf, and the request type
 * given at construction decides how. For the initial request it stores the "data" object as a
 * TwoLevelModel and returns no items. For the list request it parses the "data" array into
 * TwoLevelBox entries, marks each one as the left or right cell of a two-column row, and wraps it
 * for the list. The parsed model and box list stay in fields, so the getters only return data
 * after reformData has run for that request type.
 */
package com.obvono.biz.show.goodsshelf.twolevelv1.mvp.mvp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.show.R;
import com.obvono.biz.show.goodsshelf.goodslist.GoodsListWrapper;
import com.obvono.biz.show.goodsshelf.onelevel.entity.TwoLevelBox;
import com.obvono.lib.network.reformer.ZZNetDataReformer;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TwoLevelV1Reformer implements ZZNetDataReformer<GoodsListWrapper> {

    /**
     * Compared against the TwoLevelV1Presenter constants; any other value makes reformData store
     * nothing and return an empty list.
     */
    private int mReqType;


    //用来存储初始化请求的信息
    private TwoLevelModel mTwoLevelV;

    //用来存储不定的列表信息
    private List<TwoLevelBox> mTwoLevelBoxList;

    public TwoLevelV1Reformer(int reqType) {
        mReqType = reqType;
    }

    @Override
    public List<GoodsListWrapper> reformData(String string) {
        List<GoodsListWrapper> wrapperList = new ArrayList<>();
        JSONObject object = JSON.parseObject(string);
        String data = object != null ? object.getString("data") : null;

        //TYPE_TOP_CONTENT: 初始化请求，TYPE_FILTER_LIST: 列表请求
        if(TwoLevelV1Presenter.TYPE_TOP_CONTENT == mReqType){
            if(StringUtils.isNotBlank(string)){
                // This branch adds no wrappers, so callers read the result through getTwoLevelV
                // instead of the returned list.
                mTwoLevelV = JSON.parseObject(data, TwoLevelModel.class);
            }
        }else if(TwoLevelV1Presenter.TYPE_FILTER_LIST == mReqType && null != object){
            String dataJson = object.getString("data");
            if(null != dataJson){
            // Replaces the list from any earlier call, and setColorTagShow reads neighbours from
            // this field, so it must be assigned before the loop.
            mTwoLevelBoxList = JSON.parseArray(dataJson, TwoLevelBox.class);
            if(CollectionsUtil.isNotEmpty(mTwoLevelBoxList)){
                for(int i=0; i<mTwoLevelBoxList.size(); i++){
                    TwoLevelBox twoLevelBox = mTwoLevelBoxList.get(i);
                    if(null != twoLevelBox){
                        // Parity comes from the position in the parsed list, so a null entry still
                        // uses up an index: entries 0, 1, 2 become left, right, left even when
                        // entry 1 is skipped.
                        twoLevelBox.isLeft = (i % 2 == 0);
                        // Must follow the isLeft assignment, because setColorTagShow uses that
                        // flag to choose which neighbour to compare with.
                        setColorTagShow(i, twoLevelBox);
                        GoodsListWrapper wrapper = new GoodsListWrapper(twoLevelBox);
                        wrapper.option.itemType(R.layout.biz_show_item_twolevel_shelfgoods)
                                .maxColumn(2);
                        wrapperList.add(wrapper);
                    }
                }
            }
        }
    }



        return wrapperList;
    }

    /**
     * Pairs a left cell at i with i + 1 and a right cell at i with i - 1, and hides the colour tag
     * only when both cells have blank colour lists. For example, if entries 0 and 1 both have no
     * colours, both get true; if only entry 1 has colours, both get false. When
     * CollectionsUtil.getItem finds no neighbour, such as a final left cell in an odd-sized list,
     * the flag is left as parsed.
     */
    private void setColorTagShow(int i, TwoLevelBox twoLevelBox){
        if(null == twoLevelBox){
            return;
        }
        if(twoLevelBox.isLeft){ //是左边的元素
            //需要与右边的元素比较
            TwoLevelBox twoLevelBoxTemp = CollectionsUtil.getItem(mTwoLevelBoxList, i + 1);
            if(null !=  twoLevelBoxTemp){
                twoLevelBox.isNotShowColorTag =
                        CollectionsUtil.isListBlank(twoLevelBoxTemp.colors) &&
                        CollectionsUtil.isListBlank(twoLevelBox.colors) ? true : false;
            }
        }else{//是右边的元素
            //需要与左边的元素比较
            TwoLevelBox twoLevelBoxTemp = CollectionsUtil.getItem(mTwoLevelBoxList, i - 1);
            if(null !=  twoLevelBoxTemp){
                twoLevelBox.isNotShowColorTag =
                        CollectionsUtil.isListBlank(twoLevelBoxTemp.colors) &&
                                CollectionsUtil.isListBlank(twoLevelBox.colors) ? true : false;
            }
        }
    }


    //<editor-fold des="setter/getter">
    public TwoLevelModel getTwoLevelV() {
        return mTwoLevelV;
    }

    public List<TwoLevelBox> getTwoLevelBoxList() {
        return mTwoLevelBoxList;
    }
    //</editor-fold>
}

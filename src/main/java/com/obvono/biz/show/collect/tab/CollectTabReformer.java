/*
 * Turns one collection list response into wrappers for one tab type. The JSON array is read from a
 * different key for each type (items, designers or data), and every entry's grid option gets a
 * layout id and a column count of 1. Item entries are parsed as Box objects and then filled in to
 * look like item boxes. The reformer appends to one list that it keeps and returns, so results add
 * up if the same instance parses twice.
 */
package com.obvono.biz.show.collect.tab;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.Designer;
import com.obvono.lib.network.reformer.ZZNetDataReformer;

import java.util.ArrayList;
import java.util.List;

public class CollectTabReformer implements ZZNetDataReformer<CollectTabWrapper> {

    private CollectTabFragment.Type mType;
    private List<CollectTabWrapper> allDatas;

    public CollectTabReformer(CollectTabFragment.Type type) {
        this.mType = type;
        this.allDatas = new ArrayList<>();
    }

    @Override
    public List<CollectTabWrapper> reformData(String originData) {
        return createReformer(originData, mType);
    }

    /**
     * A null parse result returns null, while a parse error is printed and the rows added so far
     * are returned.
     */
    private List<CollectTabWrapper> createReformer(String result, CollectTabFragment.Type type) {
        try {
            JSONObject json = JSON.parseObject(result);
            if (json == null) {
                return null;
            }
            // A null type throws inside the try and lands in the catch, which gives an empty list.
            switch (type) {
                case ITEM:
                    parseDataForItem(json);
                    break;
                case DESIGNER:
                    parseDataForDesigner(json);
                    break;
                case OTHER:
                    parseDataForBox(json);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allDatas;
    }

    private void parseDataForItem(JSONObject json) {
        String dataObj = json.getString("items");
        if (dataObj != null) {
            List<Box> list = JSON.parseArray(dataObj, Box.class);
            if (list != null) {
                for (Box box : list) {
                    // Each item becomes a box: boxClass is 5, name and refName come from the
                    // title, and ref, refId and goTo point at the item through itemId.
                    box.boxClass = 5;
                    box.refName = box.title;
                    box.ref = GlobalConstants.REF_ITEM;
                    box.refId = box.itemId;
                    box.name = box.title;
                    box.initFields();

                    Box.GoTo goTo = new Box.GoTo();
                    goTo.ref = GlobalConstants.REF_ITEM;
                    goTo.refId = box.itemId;
                    box.goTo = goTo;

                    box.showNewPop = box.isNew;

                    CollectTabWrapper itemWrapper = new CollectTabWrapper(box);
                    itemWrapper.option
                            .itemType(R.layout.biz_show_collect_item_goods)
                            .maxColumn(1);
                    allDatas.add(itemWrapper);
                }
            }
        }
    }

    private void parseDataForBox(JSONObject json) {
        String dataObj = json.getString("data");
        if (dataObj != null) {
            List<Box> list = JSON.parseArray(dataObj, Box.class);
            if (list != null) {
                for (Box box : list) {
                    box.initFields();
                    CollectTabWrapper boxWrapper = new CollectTabWrapper(box);
                    // Expired boxes and boxes priced 0 or less use the big-box layout; only
                    // unexpired boxes with a positive price use big-goods. For example, price 0
                    // with dateOver false gives big-box. The fragment handles delete taps only
                    // from the big-box layout.
                    if (box.dateOver) {
                        boxWrapper.option
                                .itemType(R.layout.biz_show_item_bigbox)
                                .maxColumn(1);
                    } else {
                        if (box.price <= 0d) {
                            boxWrapper.option
                                    .itemType(R.layout.biz_show_item_bigbox)
                                    .maxColumn(1);
                        } else {
                            boxWrapper.option
                                    .itemType(R.layout.biz_show_item_biggoods)
                                    .maxColumn(1);
                        }
                    }
                    allDatas.add(boxWrapper);
                }
            }
        }
    }

    private void parseDataForDesigner(JSONObject json) {
        // Designers come from the designers key and all share one single-column layout.
        String dataObj = json.getString("designers");
        if (dataObj != null) {
            List<Designer> list = JSON.parseArray(dataObj, Designer.class);
            if (list != null) {
                for (Designer designer : list) {
                    CollectTabWrapper designerWrapper = new CollectTabWrapper(designer);
                    designerWrapper.option
                            .itemType(R.layout.biz_show_collect_item_designer_new)
                            .maxColumn(1);
                    allDatas.add(designerWrapper);
                }
            }
        }
    }
}

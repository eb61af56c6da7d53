/*
 * Turns a JSON response into the flat list of grid items a box list screen shows, along with side
 * results read through the getters: the top tab list, the comment list, whether the page is a
 * comment waterfall, and the selected second-level tag. reformData picks between two paths on the
 * "isShow" flag: comments become two-column items, or boxes are expanded into big, small and shelf
 * items by createHomeWrapperList and handleBoxChild. On a first load or refresh, a second-level
 * tag strip is put in front. Each item carries a layout id, a column count and, for child items, a
 * computed horizontal margin.
 */
package com.obvono.biz.show.boxlist;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.show.R;
import com.obvono.biz.show.boxlist.entity.BoxListTab;
import com.obvono.biz.show.boxlist.entity.BoxListWrapper;
import com.obvono.biz.show.common.entity.mainhome.HomeComment;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.network.reformer.ZZNetDataReformer;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BoxListReformer implements ZZNetDataReformer<BoxListWrapper> {

    private final Context context;
    /**
     * Pixel sizes are read once from dimension resources. The three dp values below are converted
     * for the current screen density.
     */
    private final int horizontalMargin;//与屏幕间的间距
    private final int smallBoxOffset;//小盒子间距
    private final int margin24;
    private final int margin6;

    private final int commentMargin;
    private List<HomeComment> commentDataList;
    private boolean isCommentWaterFlow;

    private List<BoxListTab> tabInfos;
    private final int tagId;
    private ZZRefreshType refreshType;
    private String blockId;

    private String selectedSecondTagId;

    /**
     * Counts two-column shelf items placed in a row, so that createChildHomeWrapper can alternate
     * left and right margins. It is reset by every big box and every small box. Because it is a
     * field, the count carries over between calls to reformData on the same instance.
     */
    private int serialTwoColumnCount = 0;//连续2列的item个数记录

    public BoxListReformer(ZZRefreshType zzRefreshType, int tagId, String blockId) {
        this.context = ProxyFactory.getProxy().getContext();
        Resources resources = context.getResources();
        this.horizontalMargin = resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        this.smallBoxOffset = resources.getDimensionPixelSize(R.dimen.biz_show_box_small_offset);

        this.margin24 = DevicesUtils.dip2px(context, 24.0F);
        this.margin6 = DevicesUtils.dip2px(context, 6.0F);
        this.commentMargin = DevicesUtils.dip2px(ProxyFactory.getContext(), 10.0F);

        refreshType = zzRefreshType;
        this.tagId = tagId;
        this.blockId = blockId;
    }

    public List<BoxListTab> getTabInfos() {
        return tabInfos;
    }

    public List<HomeComment> getCommentDatas() {
        return commentDataList;
    }

    public boolean isCommentWaterFlow() {
        return isCommentWaterFlow;
    }

    public String getSelectedSecondTagId() {
        return selectedSecondTagId;
    }


    @Override
    public List<BoxListWrapper> reformData(String jsonData) {
        // Returns null when the input is empty, has no "data" object, or throws while parsing. Any
        // exception is caught and printed here.
        try {

            if (TextUtils.isEmpty(jsonData)) {
                return null;
            }
            JSONObject jsonObject = JSON.parseObject(jsonData);
            if (jsonObject != null) {
                JSONObject dataJSON = jsonObject.getJSONObject("data");
                if (dataJSON != null) {

                    //tab
                    String tabInfosArray = dataJSON.getString("tabs");
                    // Tabs are re-parsed on every call that contains "tabs". initFields fills each
                    // tab's paramsId before callers read it.
                    if (tabInfosArray != null) {
                        tabInfos = JSON.parseArray(tabInfosArray, BoxListTab.class);
                        if (tabInfos != null) {
                            for (BoxListTab tab : tabInfos) {
                                tab.initFields();
                            }
                        }
                    }


                    List<BoxListWrapper> result = null;
                    // The comment waterfall path is taken only when "isShow" is present and true.
                    // A missing key or false takes the box path.
                    if (dataJSON.containsKey("isShow") && dataJSON.getBooleanValue("isShow")) {
                        isCommentWaterFlow = true;

                        String shows = dataJSON.getString("shows");
                        List<HomeComment> homeComments;
                        if (StringUtils.isNotEmpty(shows)) {
                            homeComments = JSON.parseArray(shows, HomeComment.class);
                            commentDataList = homeComments;
                            result = createTopicCommentWrapperList(homeComments);
                        }

                        //如果是首次
                        if (refreshType != ZZRefreshType.Loadmore && result != null && result.size() > 0) {
                            //第二级话题列表
                            parseTopicTaglistWrapper(dataJSON, "showTags", result);
                        }
                    } else {
                        //普通盒子
                        String boxsJson = dataJSON.getString("boxCovers");
                        List<Box> boxs;
                        if (boxsJson != null) {
                            boxs = JSON.parseArray(boxsJson, Box.class);
                            result = createHomeWrapperList(boxs);
                        }
                        //如果是首次
                        if (refreshType != ZZRefreshType.Loadmore && result != null && result.size() > 0) {
                            //第二级标签列表
                            parseTopicTaglistWrapper(dataJSON, "relatedPtags", result);
                        }
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the tag array stored under name. Every tag is given the single-column tag layout and
     * the total tag count, and an empty id falls back to tagId. If several tags are selected, the
     * last one wins selectedSecondTagId. The whole list is wrapped as one full-width item and
     * inserted at index 0, ahead of the content items.
     */
    private void parseTopicTaglistWrapper(JSONObject jsonObject, String name, List<BoxListWrapper> result) {
        if (jsonObject != null && jsonObject.containsKey(name)) {
            String topicListArrayString = jsonObject.getString(name);
            if (topicListArrayString != null) {
                List<BoxListTab> secondTaglist = JSON.parseArray(topicListArrayString, BoxListTab.class);
                if (secondTaglist != null && secondTaglist.size() > 0) {
                    int tabCount = secondTaglist.size();
                    for (BoxListTab boxListTab : secondTaglist) {
                        if (boxListTab != null) {
                            boxListTab.option.itemType(R.layout.biz_show_item_boxlist_landtag).maxColumn(1);
                            boxListTab.count = tabCount;
                            if (StringUtils.isEmpty(boxListTab.id) && StringUtils.isNotBlank(boxListTab.tagId)) {
                                boxListTab.id = boxListTab.tagId;
                            }

                            if (boxListTab.selected) {
                                selectedSecondTagId = boxListTab.tagId;
                            }
                        }
                    }
                    BoxListWrapper boxListTagWrapper = new BoxListWrapper(secondTaglist);
                    boxListTagWrapper.option.itemType(R.layout.biz_show_item_boxlist_landtaglist).maxColumn(1);
                    result.add(0, boxListTagWrapper);
                }
            }
        }
    }

    /**
     * Each comment keeps its index in the source list as boxIndex, and null entries are skipped.
     * So for [a, null, b], b gets index 2. Returns an empty list, never null.
     */
    private List<BoxListWrapper> createTopicCommentWrapperList(List<HomeComment> boxs) {
        List<BoxListWrapper> result = new ArrayList<BoxListWrapper>();
        if (CollectionsUtil.isNotEmpty(boxs)) {
            for (int index = 0; index < boxs.size(); index++) {
                HomeComment homeComment = boxs.get(index);
                if (homeComment != null) {
                    homeComment.setBoxIndex(index);
                    homeComment.imageType = HomeComment.ImageType.TOPIC_SHOW;
                    BoxListWrapper boxWrapper = new BoxListWrapper(homeComment);
                    boxWrapper.option.itemType(R.layout.biz_show_item_comment_waterfalls_flow).maxColumn(2);
                    result.add(boxWrapper);
                }
            }
        }
        return result;
    }


    /**
     * A parent box of styleType 7 or 8 never becomes an item itself, and other boxes need a
     * headImg. A box with a price above 0 uses the goods layout. Children are expanded for every
     * box either way. Returns null for a null or empty input.
     */
    private List<BoxListWrapper> createHomeWrapperList(List<Box> boxs) {
        if (boxs != null && boxs.size() > 0) {
            List<BoxListWrapper> result = new ArrayList<>();
            for (Box box : boxs) {
                setBlockInfo(box);
                int styleType = box.styleType;
                if (styleType != 7 && styleType != 8) {
                    if (!TextUtils.isEmpty(box.headImg)) {
                        box.initFields();
                        BoxListWrapper boxWrapper = new BoxListWrapper(box);

                        if (box.price > 0) {//容器中的商品
                            boxWrapper.option.itemType(R.layout.biz_show_item_biggoods).maxColumn(1);
                        } else {
                            boxWrapper.option.itemType(R.layout.biz_show_item_bigbox).maxColumn(1);
                        }

                        // A full-width item breaks any run of two-column shelf items, so the next
                        // shelf item starts again on the left margin.
                        serialTwoColumnCount = 0;
                        result.add(boxWrapper);
                    }
                }
                handleBoxChild(result, box);
            }
            return result;
        }
        return null;
    }

    /**
     * Stamps each box with the block type, this reformer's blockId and the view type before it is
     * displayed. A null box is ignored.
     */
    private void setBlockInfo(Box box) {
        if (null != box) {
            box.setBlockType("17");
            box.setBlockId(blockId);
            box.setIsShowViewType(8);
        }
    }

    /**
     * For small-box parents (styleType 4 or 8), at most six cells are produced. Example with 8
     * children: children 0–4 become cells, and at index 5 a header Box(true) carrying all 8
     * children takes the sixth cell, then the method returns. With exactly 6 children, the sixth
     * child is shown itself. Other parents add every child.
     */
    private void handleBoxChild(List<BoxListWrapper> result, Box box) {
        Box[] children = box.children;
        if (children != null) {
            int styleType = box.styleType;
            int length = children.length;
            boolean isSmallBox = styleType == 4 || styleType == 8;

            int boxIndex = 0;

            for (Box child : children) {
                setBlockInfo(child);
                if (isSmallBox) {
                    serialTwoColumnCount = 0;
                    if (boxIndex < 5) {
                        BoxListWrapper childWrapper = createChildHomeWrapper(result, styleType, child);
                        addChildWrapperToList(result, childWrapper);
                    } else if (boxIndex == 5) {
                        if (length == 6) {//正好6个
                            BoxListWrapper childWrapper = createChildHomeWrapper(result, styleType, child);
                            addChildWrapperToList(result, childWrapper);
                        } else {
                            Box headBox = new Box(true);
                            setBlockInfo(headBox);
                            headBox.setBoxIndex(boxIndex);
                            headBox.children = box.children;
                            BoxListWrapper header = new BoxListWrapper(headBox);
                            header.option.itemType(R.layout.biz_show_item_smallbox).maxColumn(3);
                            addChildWrapperToList(result, header);
                        }
                        return;
                    }
                } else {
                    BoxListWrapper childWrapper = createChildHomeWrapper(result, styleType, child);
                    addChildWrapperToList(result, childWrapper);
                }
                boxIndex++;
            }
        }
    }

    /**
     * The margin adds one smallBoxOffset gap per extra column plus both screen-side margins. For
     * example, maxColumn 3 gives 2 × smallBoxOffset + 2 × horizontalMargin. A separator item is
     * inserted whenever the layout changes from the previous item, so groups of the same layout
     * stay visually apart. A null wrapper, returned for unhandled style types, is dropped.
     */
    private void addChildWrapperToList(List<BoxListWrapper> result, BoxListWrapper wrapper) {
        if (wrapper != null) {
            int childMaxColumn = wrapper.option.getMaxColumn();
            int horizontalMargin = smallBoxOffset * (childMaxColumn - 1) + this.horizontalMargin * 2;
            wrapper.option.horizontalMargin(horizontalMargin);

            int lastIndex = result.size() - 1;
            if (lastIndex >= 0 && lastIndex < result.size()) {
                int lastColumn = result.get(lastIndex).option.getItemType();
                if (lastColumn != wrapper.option.getItemType()) {
                    BoxListWrapper separator = new BoxListWrapper();
                    separator.option.itemType(R.layout.biz_show_item_separator).maxColumn(1);
                    result.add(separator);
                }
            }

            result.add(wrapper);
        }
    }

    /**
     * Only styleTypes 4, 5, 7 and 8 produce a wrapper, and any other value returns null.
     */
    private BoxListWrapper createChildHomeWrapper(List<BoxListWrapper> result, int styleType, Box child) {
        BoxListWrapper childWrapper = null;
        child.initFields();
        setBlockInfo(child);
        switch (styleType) {
            case 4:
            case 8:
                serialTwoColumnCount = 0;
                childWrapper = new BoxListWrapper(child);
                childWrapper.option.itemType(R.layout.biz_show_item_smallbox).maxColumn(3);
                break;
            case 5:
            case 7:
                childWrapper = new BoxListWrapper(child);
                childWrapper.option.itemType(R.layout.biz_show_item_home_shelf_goods).maxColumn(2);

                // Alternates margins within a pair: an even count (left cell) gets 24dp left and
                // 6dp right, and an odd count (right cell) gets 6dp left and 24dp right. Count 0
                // is left, 1 is right, 2 is left again.
                childWrapper.option.setDecorationLefMargin((serialTwoColumnCount % 2 == 0) ? margin24 : margin6);
                childWrapper.option.setDecorationRightMargin((serialTwoColumnCount % 2 == 0) ? margin6 : margin24);

                serialTwoColumnCount++;
                break;
        }
        return childWrapper;
    }
}

/*
 * Turns the home-page JSON response into one flat, ordered list of MainHomeWrapper grid items that
 * a single multi-type list can render. reformData reads the tabs and GIF box ids, then parseBlocks
 * walks each block and hands it to a per-type parser. Each parser appends a header row, child
 * rows, or a nested horizontal or waterfall list to the shared output list. Some parsers inflate
 * item layouts off screen to measure a fixed row height before the list is shown. The per-block
 * pTagId field, the gifList field and the showMeasureHeight field are instance state, so the
 * parsers depend on parseBlocks setting them first.
 */
package com.obvono.biz.show.mainhome.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.Title;
import com.obvono.biz.show.common.entity.mainhome.HomeBanner;
import com.obvono.biz.show.common.entity.mainhome.HomeBannerWrapper;
import com.obvono.biz.show.common.entity.mainhome.HomeComment;
import com.obvono.biz.show.common.entity.mainhome.HomeFourSquaresWrapper;
import com.obvono.biz.show.common.entity.mainhome.HomeService;
import com.obvono.biz.show.common.entity.mainhome.HomeShelfHeader;
import com.obvono.biz.show.common.entity.mainhome.HomeShelfTitle;
import com.obvono.biz.show.common.entity.mainhome.HomeSlideHeader;
import com.obvono.biz.show.common.entity.mainhome.HomeTab;
import com.obvono.biz.show.common.entity.mainhome.HomeTag;
import com.obvono.biz.show.common.entity.mainhome.HomeTagWrapper;
import com.obvono.biz.show.common.viewholder.common.MainHomeUtils;
import com.obvono.biz.show.common.viewholder.home.HomeSlideChildWrapper;
import com.obvono.biz.show.goodsshelf.goodslist.ColorLayout;
import com.obvono.biz.show.main.newmain.NewMainContainer;
import com.obvono.lib.network.reformer.ZZNetDataReformer;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.ViewUtils;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the network reformer contract: reformData receives the raw response body and returns
 * the flattened wrappers, and it keeps mainTabs as a side result for getMainTabs.
 */
public class MainHomeReformer implements ZZNetDataReformer<MainHomeWrapper> {

    private final Context context;
    /**
     * Pixel sizes are converted from dp once per instance using the proxy context, so every
     * wrapper built by this reformer shares the same margins.
     */
    private final int dp30;
    //活动icon的外间距
    private final int mActivityMargin;
    private final int margin24;
    private final int margin6;
    private final int dp18;
    private final int dp10;
    /**
     * Height of the two-column comment waterfall. parseShowData writes it and
     * addNestedChildRvWapper reads it for the COMMENT type.
     */
    private       int showMeasureHeight;
    /**
     * Filled from data.tabs by reformData and only replaced when a later response carries a
     * non-empty tabs string.
     */
    private ArrayList<NewMainContainer> mainTabs;
    //子标签的最大长度
    private              int          mSubTitleMaxWidth;
    private              int          testBoxCount          = 0;
    /**
     * Written at the start of each block in parseBlocks and read by every setBlockId call, so a
     * wrapper always carries the id of the block currently being parsed.
     */
    private String pTagId;
    /**
     * Box ids whose banners play as GIFs. It is only reassigned when a response has a non-blank
     * gifBoxIds, so a response without that key keeps the previous list.
     */
    private List<String> gifList;

    {
        // The instance initializer runs before any parse, so the dimension fields are ready when
        // reformData is first called.
        context = ProxyFactory.getProxy().getContext();
        dp30 = DevicesUtils.dip2px(context, 30);
        mActivityMargin = ResUtils.getDimensionPixelOffset(context,
                R.dimen.biz_show_home_goods_activity_margin);
        margin24 = DevicesUtils.dip2px(context, 24);
        margin6 = DevicesUtils.dip2px(context, 6);
        dp18 = DevicesUtils.dip2px(context, 18);
        dp10 = DevicesUtils.dip2px(context, 10);
        // A subtitle counts as one line only while its measured width stays below this value. For
        // example, a slide width of 900 px on a 3x screen gives 900 - 120 = 780 px.
        mSubTitleMaxWidth = MainHomeUtils.getSlideWidth() - DevicesUtils.dip2px(ProxyFactory.getContext(), 40);
    }

    /**
     * Only meaningful after reformData has run. Before that, or if no tabs were returned, it is
     * null.
     */
    public ArrayList<NewMainContainer> getMainTabs() {
        return mainTabs;
    }

    @Override
    public List<MainHomeWrapper> reformData(String content) {
        // Returns null for empty content, a missing data object, or any parse exception (the
        // exception is printed and swallowed). Otherwise it returns the list from parseBlocks,
        // which may be empty.
        try {
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            JSONObject jsonObject = JSON.parseObject(content);
            if (jsonObject != null) {
                JSONObject data = jsonObject.getJSONObject("data");
                if (data != null) {
                    String tabsStr = data.getString("tabs");
                    if (StringUtils.isNotEmpty(tabsStr)) {
                        // The tabs are parsed as a side result and are not part of the returned
                        // list. Callers fetch them with getMainTabs.
                        mainTabs = (ArrayList<NewMainContainer>) JSON.parseArray(tabsStr, NewMainContainer.class);
                    }

                    // gifList must be set before parseBlocks, because parseBannerData reads it
                    // through addGifParse.
                    if (data.containsKey("gifBoxIds")) {
                        String gifBoxIds = data.getString("gifBoxIds");
                        if (StringUtils.isNotBlank(gifBoxIds)) {
                            gifList = JSONObject.parseArray(gifBoxIds, String.class);
                        }
                    }

                    // All block parsing happens in one pass, so wrapper order matches block order
                    // in the response.
                    List<MainHomeWrapper> wrapperList = parseBlocks(data);

                    return wrapperList;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 集合了多种类型的数据,拍平数据
     */
    private List<MainHomeWrapper> parseBlocks(JSONObject data) {
        // The output list is shared by every parser called below, and each one appends to it in
        // turn.
        List<MainHomeWrapper> wrapperList = new ArrayList<>();
        JSONArray blocksArray = data.getJSONArray("blocks");
        if (CollectionsUtil.isNotEmpty(blocksArray)) {
            int count = blocksArray.size();
            for (int i = 0; i < count; i++) {
                JSONObject jsonObject = blocksArray.getJSONObject(i);
                // The raw JSON text of the block is kept alongside the object because several
                // parsers deserialize the whole block again as a HomeSlideHeader.
                String blockJsonStr = blocksArray.getString(i);
                if (jsonObject != null) {
                    jsonObject.getString("id");
                    // getIntValue yields 0 when ptagId is missing, so the id becomes "0" rather
                    // than null. The same string is passed as the blockId argument and also stays
                    // in the pTagId field.
                    pTagId = "" + jsonObject.getIntValue("ptagId");
                    String type = jsonObject.getString("type");
                    // Blocks whose type string maps to no MainHomeType are skipped, and so are
                    // null entries, without adding anything.
                    MainHomeType homeType = MainHomeType.fromString(type);
                    if (homeType != null) {
                        switch (homeType) {
                            case BANNER:
                                parseBannerData(wrapperList, jsonObject, pTagId);
                                break;
                            case SERVICE:
                                parseServiceData(wrapperList, jsonObject, pTagId);
                                break;
                            case SHOW:
                                parseShowData(wrapperList, jsonObject, blockJsonStr, pTagId);
                                break;
                            case BOX_LIST:
                                parseBoxListData(wrapperList, jsonObject, blockJsonStr, homeType, pTagId);
                                break;
                            case ADBOX_LIST:
                                parseAdListData(wrapperList, jsonObject, blockJsonStr, pTagId);
                                break;
                            case BOX_CATEGORY:
                                parseBoxCategoryData(wrapperList, jsonObject, blockJsonStr, homeType, pTagId);
                                break;
                            case DISCOVERY:
                                parseDiscoveryData(wrapperList, jsonObject, pTagId);
                                break;
                            case TOPIC_FOUR_SQUARES:
                                parseTppicFourSquaresData(wrapperList, jsonObject, blockJsonStr, pTagId);
                        }
                    }
                }
            }
        }
        return wrapperList;
    }


    /**
     * Emits an optional header, then splits dataList so that all tags except the last three become
     * image boxes in a horizontal list, and the last three become one tag row.
     */
    private void parseDiscoveryData(List<MainHomeWrapper> wrapperList, JSONObject jsonObject, String blockId) {
        if (jsonObject == null) {
            return;
        }
        String appTitle = jsonObject.getString("appTitle");
        HomeSlideHeader header = new HomeSlideHeader();
        // The header row is only added when appTitle is non-empty, but the header object is still
        // passed to the box list and the tag row below.
        if (StringUtils.isNotEmpty(appTitle)) {
            header.appTitle = appTitle;
            header.initFields();
            MainHomeWrapper wrapper = new MainHomeWrapper(header);
            wrapper.option.setBgColor(R.color.bg_white);
            setItemTypeAndColumn(wrapper,
                    R.layout.biz_show_item_home_slide_list_header, 1);
            wrapper.setBlockId(blockId, pTagId);

            wrapperList.add(wrapper);

        }

        String dataList = jsonObject.getString("dataList");
        List<HomeTag> tagList = JSON.parseArray(dataList, HomeTag.class);
        int size = tagList == null ? 0 : tagList.size();
        // Fewer than four tags produce nothing beyond the header. With 7 tags, startIndex is 4, so
        // tags 0 to 3 become boxes and tags 4 to 6 go into the tag row.
        if (size >= 4) {
            int startIndex = size - 3;
            List<HomeTag> modelList = tagList.subList(0, startIndex);
            List<HomeTag> tagDiscoverList = tagList.subList(startIndex, size);
            List<Box> boxes = new ArrayList<>();
            if (CollectionsUtil.isNotEmpty(modelList)) {
                for (HomeTag tag : modelList) {
                    if (tag != null) {
                        Box box = new Box();
                        // Each tag is copied into a Box with view type 6, so the shared box-list
                        // path renders it. The parent tag fields let the box refer back to this
                        // header and tag.
                        box.setIsShowViewType(6);
                        box.width = tag.width;
                        box.height = tag.height;
                        box.headImg = tag.md5;
                        box.goTo = tag.goTo;
                        box.name = tag.name;
                        box.parentTagName = header.appTitle;
                        box.parentTagId = "" + tag.discoveryTagId;
                        box.initFields();
                        boxes.add(box);
                    }
                }
            }
            // Reuses the ad-list path, so these boxes get the same first-box height and gallery
            // layout as an ADBOX_LIST block.
            addAdListData(header, wrapperList, blockId, boxes);
            if (CollectionsUtil.isNotEmpty(tagDiscoverList)) {
                HomeTagWrapper tagWrapper = new HomeTagWrapper(tagDiscoverList);
                tagWrapper.setHomeSlideHeader(header);
                MainHomeWrapper mainHomeWrapper = new MainHomeWrapper(tagWrapper);
                mainHomeWrapper.setBlockId(blockId, pTagId);
                // The tag row is a single full-width item with a 10dp left decoration margin.
                mainHomeWrapper.option.itemType(R.layout.biz_show_item_home_slide_list_child_box_category)
                        .maxColumn(1).setDecorationLefMargin(dp10);
                wrapperList.add(mainHomeWrapper);
            }
        }
    }


    /**
     * 四宫格
     */

    private void parseTppicFourSquaresData(List<MainHomeWrapper> wrapperList, JSONObject jsonObject, String blockJsonStr, String blockId) {
        // The header is parsed from the whole block JSON and forced to show its app title. The
        // boxes in dataList then go into one four-squares item.
        if (jsonObject == null || blockJsonStr == null) {
            return;
        }

        HomeSlideHeader header = JSON.parseObject(blockJsonStr, HomeSlideHeader.class);
        if (header != null) {
            header.setShowAppTitle(true);
            header.initFields();
            MainHomeWrapper wrapper = new MainHomeWrapper(header);
            wrapper.option.setBgColor(R.color.bg_white);
            setItemTypeAndColumn(wrapper,
                    R.layout.biz_show_item_home_slide_list_header, 1);
            wrapper.setBlockId(blockId, pTagId);

            wrapperList.add(wrapper);
        }


        String dataList = jsonObject.getString("dataList");
        List<Box> boxes = JSON.parseArray(dataList, Box.class);
        // Without a parsable dataList, only the header row is emitted.
        if (boxes == null) {
            return;
        }
        for (Box box : boxes) {
            if (box != null) {
                box.initFields();
            }
        }

        // All boxes go into a single full-width item. This wrapper gets no setBlockId, unlike the
        // header above it.
        HomeFourSquaresWrapper fourSquaresWrapper = new HomeFourSquaresWrapper(boxes);
        MainHomeWrapper mainHomeWrapper = new MainHomeWrapper(fourSquaresWrapper);
        mainHomeWrapper.option.itemType(R.layout.biz_show_item_home_slide_list_child_four_squares_parent_item).maxColumn(1);
        wrapperList.add(mainHomeWrapper);
    }

    /**
     * The whole block JSON deserializes into a HomeBannerWrapper, which becomes one full-width
     * banner row.
     */
    private void parseBannerData(List<MainHomeWrapper> temList, JSONObject jsonObject, String blockId) {
        if (jsonObject != null) {
            String jsonStr = jsonObject.toString();
            HomeBannerWrapper homeBannerWrapper = JSON.parseObject(jsonStr, HomeBannerWrapper.class);
            if (homeBannerWrapper != null) {
                // GIF flags are applied first, then the banner types, and both mutate the banners
                // in place before wrapping.
                addGifParse(homeBannerWrapper);
                addTestBannerBoxWebview(homeBannerWrapper);
                MainHomeWrapper wrapper = new MainHomeWrapper(homeBannerWrapper);
                wrapper.setBlockId(blockId, pTagId);
                setItemTypeAndColumn(wrapper, R.layout.biz_show_item_home_banner, 1);
                temList.add(wrapper);
            }
        }
    }

    /**
     * Marks each banner as a GIF when its boxId, converted to a string, appears in gifList. With
     * no gifList the isGif values are left as parsed.
     */
    private void addGifParse(HomeBannerWrapper banners) {
        if (banners == null) {
            return;
        }

        List<HomeBanner> banners1 = banners.banners;
        if (banners1 == null) {
            return;
        }

        if (gifList == null) {
            return;
        }

        for (HomeBanner banner : banners1) {
            if (banner != null) {
                // Matching is by string, so box id 123 matches the entry "123" but not " 123".
                if (gifList.contains(String.valueOf(banner.boxId))) {
                    banner.isGif = true;
                } else {
                    banner.isGif = false;
                }
            }
        }
    }

    /**
     * 专门为测试起泡webview做的方法
     */
    private void addTestBannerBoxWebview(HomeBannerWrapper homeBannerWrapper) {
        List<HomeBanner> banners = homeBannerWrapper.banners;
        if (CollectionsUtil.isNotEmpty(banners)) {
            for (int i = 0; i < banners.size(); i++) {
                HomeBanner banner = banners.get(i);
                if (banner != null) {
                    // Only the banner at index 1 becomes BOX_WEBVIEW, and every other non-null
                    // banner is set to NORMAL. A single banner therefore stays NORMAL.
                    if (i == 1) {
                        banner.setBannerType(HomeBanner.BannerType.BOX_WEBVIEW);
                    } else {
                        banner.setBannerType(HomeBanner.BannerType.NORMAL);
                    }
                }
            }
        }
    }

    /**
     * Sets the layout resource as the wrapper's item type and the number of columns it spans in
     * the grid option.
     */
    private void setItemTypeAndColumn(ZZGridEntity gridEntity, int itemType, int column) {
        gridEntity.option.itemType(itemType).maxColumn(column);
    }

    /**
     * Builds one service card from appTitle, the background banner and the icon children. A block
     * with an empty appTitle adds nothing, even when it has icons.
     */
    private void parseServiceData(List<MainHomeWrapper> temList, JSONObject jsonObject, String blockId) {
        if (jsonObject != null) {
            String title = jsonObject.getString("appTitle");
            HomeBanner homeBanner = jsonObject.getObject("background", HomeBanner.class);
            List<MainHomeWrapper> childDatas = createServiceChildDatas(jsonObject);
            if (!TextUtils.isEmpty(title)) {
                HomeService homeService = new HomeService(title,
                        homeBanner, childDatas);
                MainHomeWrapper wrapper = new MainHomeWrapper(homeService);
                setItemTypeAndColumn(wrapper, R.layout.biz_show_item_home_service, 1);
                wrapper.setBlockId(blockId, pTagId);
                temList.add(wrapper);
            }
        }
    }

    /**
     * Every non-null tag in dataList becomes an icon wrapper laid out four per row.
     */
    private List<MainHomeWrapper> createServiceChildDatas(JSONObject jsonObject) {
        List<MainHomeWrapper> serviceChildDatas = new ArrayList<>();
        if (jsonObject != null) {
            String dataList = jsonObject.getString("dataList");
            if (!TextUtils.isEmpty(dataList)) {
                List<HomeTag> tags = JSON.parseArray(dataList, HomeTag.class);
                if (CollectionsUtil.isNotEmpty(tags)) {
                    for (HomeTag tag : tags) {
                        if (tag != null) {
                            MainHomeWrapper wrapper = new MainHomeWrapper(tag);
                            setItemTypeAndColumn(wrapper, R.layout.biz_show_item_home_service_child_icon, 4);
                            // The horizontal margin is two activity margins plus four 30dp gaps.
                            // For example, with a 30 px activity margin and dp30 = 90 px, this
                            // gives 60 + 360 = 420 px.
                            wrapper.option.horizontalMargin(mActivityMargin * 2 + 4 * dp30);
                            serviceChildDatas.add(wrapper);
                        }
                    }
                }
            }
        }

        return serviceChildDatas;
    }

    /**
     * Adds the header without a more title, then the comments as a two-column waterfall inside one
     * nested list, then an optional show-more row.
     */
    private void parseShowData(List<MainHomeWrapper> temList, JSONObject jsonObject, String headerJson, String blockId) {
        if (jsonObject == null || headerJson == null) {
            return;
        }

        HomeSlideHeader header = JSON.parseObject(headerJson, HomeSlideHeader.class);
        if (header != null) {
            header.setShowMoreTitle(false);
            header.initFields();
            // The field is set again after initFields, so it ends up false whatever initFields
            // derives.
            header.isShowMoreTitle = false;
            MainHomeWrapper wrapper = new MainHomeWrapper(header);
            wrapper.option.setBgColor(R.color.bg_white);
            setItemTypeAndColumn(wrapper, R.layout.biz_show_item_home_slide_list_header, 1);
            wrapper.setBlockId(blockId, pTagId);
            temList.add(wrapper);
        }

        String dataList = jsonObject.getString("dataList");
        if (!TextUtils.isEmpty(dataList)) {
            List<HomeComment> comments = JSON.parseArray(dataList, HomeComment.class);
            List<MainHomeWrapper> commentChildDatas = new ArrayList<>();
            if (CollectionsUtil.isNotEmpty(comments)) {

                // This must be set before addNestedChildRvWapper runs below, because the
                // Type.COMMENT branch there reads showMeasureHeight instead of its slideHeight
                // argument.
                showMeasureHeight = measuredfasfHeight(comments);

                for (HomeComment comment : comments) {
                    if (comment != null) {
                        comment.imageType = HomeComment.ImageType.HOME_TAB_SHOW;
                        MainHomeWrapper wrapper = new MainHomeWrapper(comment);
                        // Each comment takes two columns, which matches the two-column height
                        // estimate from measuredfasfHeight.
                        setItemTypeAndColumn(wrapper, R.layout.biz_show_item_comment_waterfalls_flow, 2);
                        commentChildDatas.add(wrapper);
                    }
                }

                // A slideHeight of 0 is passed because the COMMENT branch sizes the list from
                // showMeasureHeight.
                addNestedChildRvWapper(temList, header, commentChildDatas, HomeSlideChildWrapper.Type.COMMENT, R.layout.biz_show_item_comment_waterfalls_flow, 0, blockId, R.color.bg_white);

                // The try also covers a null header or findMoreContainer, in which case no
                // show-more row is added.
                try {
                    if (header.findMoreContainer.isShow) {
                        Title title = new Title(header);
                        MainHomeWrapper titleWrapper = new MainHomeWrapper(title);
                        titleWrapper.option.itemType(R.layout.biz_show_item_home_show_more).maxColumn(1);
                        temList.add(titleWrapper);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 测量瀑布流的高度
     */
    private int measuredfasfHeight(List<HomeComment> list) {
        // Estimates the waterfall height by inflating one comment layout per item and measuring
        // it, then stacking the heights into two columns.
        int measureHeight = 0;
        try {
            int leftHeight = 0;
            int rightHeight = 0;
            if (CollectionsUtil.isNotEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    // A new view is inflated for each comment, so the layout params set below
                    // never carry over between items.
                    View itemView = LayoutInflater.from(ProxyFactory.getContext()).inflate(R.layout.biz_show_item_comment_waterfalls_flow, null);
                    HomeComment homeComment = list.get(i);
                    ImageView mShowImageIm = (ImageView) itemView.findViewById(R.id.biz_show_item_comment_waterflow_show_img);
                    ImageView mIconTm = (ImageView) itemView.findViewById(R.id.biz_show_item_comment_waterflow_icon_img);
                    //添加内容

                    TextView contentTv = (TextView) itemView.findViewById(R.id.biz_show_item_comment_waterflow_content_tv);
                    TextView mNameTv = (TextView) itemView.findViewById(R.id.biz_show_item_comment_waterflow_name_tv);
                    TextView mAddrTv = (TextView) itemView.findViewById(R.id.biz_show_item_comment_waterflow_addr_tv);
                    // 设置显示图片宽高
                    float scale = homeComment.getScale();
                    // Each image cell is half of the app width minus 60dp. For example, (1080 -
                    // 180) / 2 = 450 px on a 3x screen, and a scale of 1.5 gives a height of 300
                    // px.
                    int width = (int) ((DevicesUtils.getAppWidth(ProxyFactory.getContext()) - DevicesUtils.dip2px(ProxyFactory.getContext(), 60)) / 2f);
                    int height = (int) (width / scale);
                    ViewGroup.LayoutParams layoutParams = mShowImageIm.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = height;
                    mShowImageIm.setLayoutParams(layoutParams);

                    //设置Icon图标
                    ViewGroup.LayoutParams layoutParamsIcon = mIconTm.getLayoutParams();

                    layoutParamsIcon.width = DevicesUtils.dip2px(ProxyFactory.getContext(), 25);
                    layoutParamsIcon.height = DevicesUtils.dip2px(ProxyFactory.getContext(), 25);
                    mIconTm.setLayoutParams(layoutParamsIcon);

                    //设置内容的内容
                    contentTv.setText("成都四川\n成都四川");
                    // The text views get fixed text rather than each comment's own text, so only
                    // the image height varies between the measured items.
                    mNameTv.setText("四川");
                    mAddrTv.setText("成都四川");

                    int mearseHeight = ViewUtils.getMearseHeight(itemView);

                    LogUtils.d("waterflow measureHeight: " + mearseHeight + "; imageHeight: " + height);

                    // Each item goes to the shorter column, and ties go left. Heights 300, 200 and
                    // 250 give left = 300, then right = 200, then right = 450, so the result is
                    // 450.
                    if (leftHeight <= rightHeight) {
                        leftHeight += mearseHeight;
                    } else {
                        rightHeight += mearseHeight;
                    }
                }
                measureHeight = leftHeight >= rightHeight ? leftHeight : rightHeight;
                LogUtils.d("waterflow measureHeight leftHeight: " + leftHeight + "; rightHeight: " + rightHeight);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 25dp is subtracted from the taller column. If the list is empty or an exception occurs,
        // measureHeight stays 0 and the result is minus 25dp in pixels.
        return measureHeight - DevicesUtils.dip2px(ProxyFactory.getContext(), 25);
    }

    /**
     * The header is parsed from the block JSON but is not added as a row. It is only attached to
     * the nested list that addAdListData builds.
     */
    private void parseAdListData(List<MainHomeWrapper> temList, JSONObject jsonObject, String headerJson, String blockId) {
        if (jsonObject == null || headerJson == null) {
            return;
        }

        String dataList = jsonObject.getString("dataList");
        if (!TextUtils.isEmpty(dataList)) {
            List<Box> boxes = JSON.parseArray(dataList, Box.class);
            HomeSlideHeader header = JSON.parseObject(headerJson, HomeSlideHeader.class);

            addAdListData(header, temList, blockId, boxes);

        }
    }

    /**
     * Wraps each ad box as a gallery child. Every box takes the first box's width and height, so
     * all items share one aspect ratio and one row height.
     */
    private void addAdListData(HomeSlideHeader header, List<MainHomeWrapper> temList, String blockId, List<Box> boxes) {
        List<MainHomeWrapper> adChildDatas = new ArrayList<>();
        if (CollectionsUtil.isNotEmpty(boxes)) {
            int maxHeight = 0;
            Box firstBox = CollectionsUtil.getItem(boxes, 0);
            int firstWidth = firstBox != null ? firstBox.width : 0;
            int firstHeight = firstBox != null ? firstBox.height : 0;
            // The row height scales the first box's ratio to the slide width. For example, 600 *
            // 200 / 300 = 400. A first box with missing or non-positive size leaves maxHeight at
            // 0, so no fixed height is set.
            if (firstWidth > 0 && firstHeight > 0) {
                maxHeight = MainHomeUtils.getSlideWidth() * firstHeight / firstWidth;
            }
            int size = boxes.size();
            for (int i = 0; i < boxes.size(); i++) {
                Box box = boxes.get(i);
                if (box != null) {
                    box.initFields();

                    if (firstBox != null) {
                        box.width = firstBox.width;
                        box.height = firstBox.height;
                    }

                    MainHomeWrapper model = new MainHomeWrapper(box);
                    // Each child records the total count and its own position, so the gallery item
                    // knows whether it is first or last.
                    model.getGridOption().allItemCount(size).curItemPos(i);

                    if (maxHeight > 0) {
                        model.getGridOption().height(maxHeight);
                    }
                    setItemTypeAndColumn(model,
                            R.layout.biz_show_item_home_slide_list_child_box_ad, 1);

                    adChildDatas.add(model);
                }
            }
            // The nested list gets the same height as its children, so the horizontal gallery does
            // not resize as it scrolls.
            addNestedChildRvWapper(temList, header, adChildDatas, HomeSlideChildWrapper.Type.AD, R.layout.biz_show_item_home_slide_list_child_box_ad, maxHeight, blockId, R.color.bg_white);
        }
    }

    /**
     * 解析盒子列表
     */
    private void parseBoxListData(List<MainHomeWrapper> temList, JSONObject jsonObject, String headerJson, MainHomeType homeType, String blockId) {
        // Unlike the ad path, a header row is always added before the boxes, and the row height
        // comes from measuring an inflated box layout rather than from image ratio alone.
        if (jsonObject == null || headerJson == null) {
            return;
        }

        String dataList = jsonObject.getString("dataList");
        if (!TextUtils.isEmpty(dataList)) {
            List<Box> boxes = JSON.parseArray(dataList, Box.class);
            List<MainHomeWrapper> boxChildDatas = new ArrayList<>();
            if (CollectionsUtil.isNotEmpty(boxes)) {
                //获取高度最大的宽高  用于统一计算所有元素的高度

                Box firstBox = CollectionsUtil.getItem(boxes, 0);
                // Measuring happens before the loop below, and it also marks each box's subtitle
                // line count and tag visibility, which the rendered items later read.
                int maxHeight = measureHeight(boxes, firstBox);

                HomeSlideHeader header = parseSlideHeader(temList, headerJson, boxes, homeType, blockId);
                int size = boxes.size();
                for (int i = 0; i < boxes.size(); i++) {
                    Box box = boxes.get(i);
                    if (box != null) {
                        box.initFields();

                        // After measuring, every box is resized to the first box's dimensions,
                        // which matches the size used to measure maxBox.
                        if (firstBox != null) {
                            box.width = firstBox.width;
                            box.height = firstBox.height;
                        }

                        MainHomeWrapper model = new MainHomeWrapper(box);
                        model.getGridOption().allItemCount(size).curItemPos(i);

                        if (maxHeight > 0) {
                            model.getGridOption().height(maxHeight);
                        }

                        setItemTypeAndColumn(model,
                                R.layout.biz_show_item_home_slide_list_child_box, 1);

                        boxChildDatas.add(model);
                    }
                }
                // A measured height of 0, for example after an exception, leaves the gallery
                // without a fixed height.
                addNestedChildRvWapper(temList, header, boxChildDatas, HomeSlideChildWrapper.Type.BOX, R.layout.biz_show_item_home_slide_list_child_box, maxHeight, blockId, R.color.bg_white);
            }
        }
    }

    /**
     * 测量高度
     */
    private int measureHeight(List<Box> datas, Box firstBox) {
        // Binds the largest box into an off-screen box layout and measures it, so that box's
        // height becomes the height of the whole row.
        int mearseHeight = 0;
        try {
            // parseMaxLine runs first, so each box's maxLine, isSubTitleTwoLine and
            // ischildBoxShowTag are set before the largest box is picked and bound.
            parseMaxLine(datas);
            Box maxBox = getMaxBox(datas);
            // The chosen box's size is overwritten with the first box's, so the image height in
            // the measurement matches the size applied to every item later.
            if (firstBox != null) {
                maxBox.width = firstBox.width;
                maxBox.height = firstBox.height;
            }
            View itemView = LayoutInflater.from(ProxyFactory.getContext()).inflate(R.layout.biz_show_item_home_slide_list_child_box, null);
            ImageView boxImg = (ImageView) itemView.findViewById(R.id.biz_show_item_home_slide_item_child_box_img);
            TextView boxTitleTv = (TextView) itemView.findViewById(R.id.biz_show_item_home_slide_item_child_box_title_tv);
            TextView priceTv = (TextView) itemView.findViewById(R.id.biz_show_item_home_slide_item_child_box_price_tv);
            TextView subTitle = (TextView) itemView.findViewById(R.id.biz_show_item_home_slide_item_child_box_info_tv);
            ColorLayout colorLayout = (ColorLayout) itemView.findViewById(R.id.biz_show_item_home_slide_item_child_box_tag_layout);

            // The price view follows the visibility of the name, not of a price value.
            TextUtils.setText(boxTitleTv, maxBox.name);
            TextUtils.setVisibility(boxTitleTv, maxBox.name);
            TextUtils.setVisibility(priceTv, maxBox.name);

            TextUtils.setText(subTitle, maxBox.slogan);
            TextUtils.setVisibility(subTitle, maxBox.slogan);

            // The subtitle is forced to two lines when the measured slogan does not fit, so the
            // measured height includes the second line.
            subTitle.setLines(maxBox.isSubTitleTwoLine ? 2 : 1);

            TextUtils.setVisibility(colorLayout, maxBox.ischildBoxShowTag);
            colorLayout.bindData(maxBox.phrases);

            // The image params come from the box's scale. imgHeight is kept only for the debug log
            // below.
            ViewGroup.LayoutParams imgParams = MainHomeUtils.getHomeSlideChildImgParams(boxImg, maxBox.getScale());
            int imgHeight = imgParams.height;
            boxImg.setLayoutParams(imgParams);

            mearseHeight = ViewUtils.getMearseHeight(itemView);

            if (LogUtils.DEBUG) {
                LogUtils.d("img height: " + imgHeight + "; mearseHeight: " + mearseHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns 0 when anything above throws, including a null maxBox from an empty list.
        return mearseHeight;
    }

    /**
     * 解析所有的子标题是否是两行  以及是否显示标签,获取两者中最大值,用来测量高度
     */
    private void parseMaxLine(List<Box> datas) {
        // One subtitle TextView is reused to measure every slogan at its natural width against
        // mSubTitleMaxWidth.
        View itemView = LayoutInflater.from(ProxyFactory.getContext()).inflate(R.layout.biz_show_item_home_slide_list_child_box_sub_title_text, null);
        TextView subTitle = (TextView) itemView.findViewById(R.id.biz_show_item_home_slide_item_child_box_sub_title_tv);
        if (LogUtils.DEBUG) {

            LogUtils.d("subTitleMaxWidth: " + mSubTitleMaxWidth);
        }

        if (CollectionsUtil.isNotEmpty(datas)) {
            for (int i = 0; i < datas.size(); i++) {
                Box box = datas.get(i);
                if (box != null) {
                    String slogan = box.slogan;
                    //是否显示标签
                    boolean isShowTag = box.isNotNullTag();
                    subTitle.setText(slogan);

                    int mearseWidth = ViewUtils.getMearseWidth(subTitle);
                    LogUtils.d("pos: " + i + "; mearseWidth: " + mearseWidth);

                    // A box with tags gets 1.5 added to maxLine. Any slogan then adds 1.0 more for
                    // one line or 2.0 for two, so a tagged two-line box gains 3.5.
                    if (isShowTag) {
                        box.maxLine += 1.5;
                    }

                    box.ischildBoxShowTag = isShowTag;

                    if (!TextUtils.isEmpty(slogan)) {
                        // The comparison is strict: a slogan exactly as wide as the limit counts
                        // as two lines. An empty slogan leaves isSubTitleTwoLine as parsed and
                        // adds nothing to maxLine.
                        boolean isSubTitleOneLine = mSubTitleMaxWidth > mearseWidth;
                        box.isSubTitleTwoLine = !isSubTitleOneLine;
                        box.maxLine = isSubTitleOneLine ? (box.maxLine + 1.0) : (box.maxLine + 2.0);
                    }
                }
            }
        }
    }

    /**
     * 只要集合中有BOX有标签,盒子下面就有布局
     */
    private boolean isChildBoxShowTag(List<Box> datas) {
        // True as soon as any box has at least one phrase. An empty or null list gives false.
        if (CollectionsUtil.isNotEmpty(datas)) {
            for (Box box : datas) {
                if (box != null && box.phrases != null && box.phrases.length >= 1) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean isChildSubTitleTwoLine(List<Box> datas) {
        if (CollectionsUtil.isNotEmpty(datas)) {
            // Picks the maximum box by Box's natural ordering and tests whether its slogan wraps
            // with the subtitle right margin. An empty list counts as two lines.
            Box box = Collections.max(datas);
            if (box != null) {
                LogUtils.d("max slogan" + box.slogan);
                int marginRight = ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(),
                        R.dimen.biz_show_home_slide_child_box_subtitle_right_margin);
                return MainHomeUtils.isSlideChildBoxTowLine(box.slogan, 0, marginRight);
            }
        }
        return true;
    }

    /**
     * 获取最大的BOX
     */
    private Box getMaxBox(List<Box> datas) {
        // Uses Box's natural ordering. A null or empty list returns null.
        Box maxBox = null;
        if (CollectionsUtil.isNotEmpty(datas)) {
            maxBox = Collections.max(datas);
        }
        return maxBox;
    }

    /**
     * Parses the block header, tags it with the block type and the number of boxes, and appends it
     * as a full-width white row. The parsed header is returned even when it is null.
     */
    private HomeSlideHeader parseSlideHeader(List<MainHomeWrapper> temList, String headerJson, List<Box> boxes, MainHomeType homeType, String blockId) {
        HomeSlideHeader header = JSON.parseObject(headerJson, HomeSlideHeader.class);
        if (header != null) {
            header.mMainHomeType = homeType;
            // A null box list, as passed from parseBoxCategoryData, records 0 boxes.
            header.boxDisplayNum = boxes == null ? 0 : boxes.size();
            header.initFields();
            MainHomeWrapper wrapper = new MainHomeWrapper(header);
            wrapper.option.setBgColor(R.color.bg_white);
            setItemTypeAndColumn(wrapper, R.layout.biz_show_item_home_slide_list_header, 1);

            wrapper.setBlockId(blockId, pTagId);

            temList.add(wrapper);
        }

        return header;
    }

    /**
     * 组装嵌套的recyclerView的数据
     */
    private void addNestedChildRvWapper(List<MainHomeWrapper> temList, HomeSlideHeader header, List<MainHomeWrapper> childDatas,
                                        int type, int itemType, int slideHeight, String blockId, int bgColor) {
        // Nothing is added when there are no child wrappers, so a block whose items all fail to
        // parse produces no empty nested list.
        if (temList != null && CollectionsUtil.isNotEmpty(childDatas)) {
            HomeSlideChildWrapper childWrapper = new HomeSlideChildWrapper();
            childWrapper.setType(type);
            childWrapper.setDatasByType(childDatas);
            childWrapper.setHomeSlideHeader(header);
            MainHomeWrapper wrapper = new MainHomeWrapper(childWrapper);
            wrapper.option.setBgColor(bgColor);
            // The child layout tells the nested list how to render each inner item, while the
            // itemType set below selects the outer container layout.
            wrapper.option.childLayout(itemType);
            // Types BOX and AD use the gallery layout, with a fixed height only when
            // slideHeight is positive.
            if (type == HomeSlideChildWrapper.Type.BOX || type == HomeSlideChildWrapper.Type.AD) {
                if (slideHeight > 0) {
                    wrapper.getGridOption().height(slideHeight);
                }
                setItemTypeAndColumn(wrapper, R.layout.biz_show_item_home_slide_list_child_gallery_rv, 1);
            } else if (type == HomeSlideChildWrapper.Type.COMMENT) {
                wrapper.option.itemType(R.layout.biz_show_item_home_slide_show_waterflow_child_rv).maxColumn(1).height(showMeasureHeight);
            } else {
                // Any other type gets a plain nested list with no fixed height.
                setItemTypeAndColumn(wrapper, R.layout.biz_show_item_home_slide_list_child_rv, 1);
            }
            wrapper.setBlockId(blockId, pTagId);

            temList.add(wrapper);
        }
    }

    /**
     * 盒子分类层
     */
    private void parseBoxCategoryData(List<MainHomeWrapper> temList, JSONObject jsonObject, String headerJson, MainHomeType homeType,
                                      String blockId) {
        // Adds the block header, then for each shelf adds a tab header, its goods in two columns
        // and, when showMore is on, a trailing more tile.
        if (jsonObject == null) {
            return;
        }

        parseSlideHeader(temList, headerJson, null, homeType, blockId);
        String dataList = jsonObject.getString("dataList");
        if (!TextUtils.isEmpty(dataList)) {
            List<HomeShelfHeader> shelfHeaders = JSON.parseArray(dataList, HomeShelfHeader.class);
            if (CollectionsUtil.isNotEmpty(shelfHeaders)) {
                for (HomeShelfHeader shelfHeader : shelfHeaders) {
                    if (shelfHeader != null) {
                        // The second-level frames are linked under the first-level frame before
                        // the shelf header is added, so the header row sees them as sub tags.
                        if (shelfHeader.oneFrame != null) {
                            shelfHeader.oneFrame.subTags = shelfHeader.twoFrames;
                        }
                        addShelfHeader(temList, shelfHeader, blockId);
                        if (shelfHeader.oneFrame != null && shelfHeader.items != null) {
                            addShelfChildSmallGoods(blockId, temList, shelfHeader.items, shelfHeader.oneFrame);
                            int size = shelfHeader.items.size();
                            // The last box's tag flag is passed to the more tile so it matches the
                            // box beside it. With no last box the flag defaults to true.
                            HomeShelfBox lastBox = CollectionsUtil.<HomeShelfBox>getItem(shelfHeader.items, size - 1);
                            boolean isShowTagLayout = lastBox != null ? lastBox.isShowTagLayout : true;
                            addShelfChildLoadMore(temList, shelfHeader.oneFrame, shelfHeader.twoFrames, isShowTagLayout, size);
                        }
                    }
                }
            }
        }
    }

    /**
     * 盒子tab栏
     */
    private void addShelfHeader(List<MainHomeWrapper> temList, HomeShelfHeader header, String blockId) {
        // Adds one shelf tab header as a full-width row tagged with the current block id.
        if (header != null) {
            MainHomeWrapper wrapper = new MainHomeWrapper(header);
            setItemTypeAndColumn(wrapper, R.layout.biz_show_item_home_shelf_header, 1);
            wrapper.setBlockId(blockId, pTagId);
            temList.add(wrapper);
        }
    }

    /**
     * 添加查看盒子列表Header
     */
    private void addShelfMoreTitle(List<MainHomeWrapper> temList, HomeShelfTitle title) {
        // Adds a full-width more-title row without a block id.
        if (title != null) {
            MainHomeWrapper wrapper = new MainHomeWrapper(title);
            setItemTypeAndColumn(wrapper, R.layout.biz_show_item_home_shelf_more_title, 1);
            temList.add(wrapper);
        }
    }

    /**
     * Lays the goods out two per row. Even indices sit on the left with 24dp outer and 6dp inner
     * margins, and odd indices mirror that on the right.
     */
    private void addShelfChildSmallGoods(String blockId, List<MainHomeWrapper> temList, List<HomeShelfBox> items, HomeShelfTag oneFrame) {
        if (CollectionsUtil.isNotEmpty(items) && CollectionsUtil.isNotEmpty(items)) {
            boolean isMore = isShelfGoodsShowMore(oneFrame);

            int size = items.size();
            for (int i = 0; i < size; i++) {
                HomeShelfBox box = items.get(i);

                // Runs before the null check, and it returns early for a null box.
                setIsShowTagLayoutAndMargin(items, box, i);

                if (box != null) {
                    box.setBoxIndex(i);
                    MainHomeWrapper boxWrapper = new MainHomeWrapper(box);
                    boxWrapper.setBlockId(blockId, pTagId);
                    // View type 5 is set after the wrapper is created, and it is set on the box
                    // object that the wrapper holds.
                    box.setIsShowViewType(5);
                    setItemTypeAndColumn(boxWrapper, R.layout.biz_show_new_home_shelf_goods, 2);
                    boxWrapper.option.setDecorationLefMargin(i % 2 == 0 ? margin24 : margin6);
                    boxWrapper.option.setDecorationRightMargin(i % 2 == 0 ? margin6 : margin24);

                    // The last item gets half of margin24 as a bottom margin only when it ends the
                    // grid alone. With 5 items and a more tile, the tile fills the row with index
                    // 4, so item 4 gets 12dp. With 4 items and no tile, item 3 gets 12dp.
                    if (i == size - 1) {
                        if (isMore) {
                            boxWrapper.option.setDecorationBottomMargin(size % 2 != 0 ? (int) (margin24 / 2f) : 0);
                        } else {
                            boxWrapper.option.setDecorationBottomMargin(size % 2 == 0 ? (int) (margin24 / 2f) : 0);
                        }
                    }
                    temList.add(boxWrapper);
                }
            }
        }
    }

    /**
     * A null frame counts as no more tile.
     */
    private boolean isShelfGoodsShowMore(HomeShelfTag oneFrame) {
        return oneFrame != null ? oneFrame.showMore.show : false;
    }

    /**
     * 设置是否显示标签以及底部间距
     */
    private void setIsShowTagLayoutAndMargin(List<HomeShelfBox> items, HomeShelfBox box, int index) {
        // Makes both cells of a row agree on showing the tag area, so paired items line up, and
        // gives every box an 18dp bottom margin.
        if (box == null) {
            return;
        }

        if (items == null) {
            return;
        }

        int count = items.size();

        boolean isCurrentShow = box.isNotNullTag();
        boolean isPreShow = false;
        boolean isNextShow = false;

        if (index > 0) {
            HomeShelfBox preBox = CollectionsUtil.<HomeShelfBox>getItem(items, index - 1);
            isPreShow = preBox.isNotNullTag();
        }

        if (index < count - 1) {
            HomeShelfBox nextBox = CollectionsUtil.<HomeShelfBox>getItem(items, index + 1);
            isNextShow = nextBox.isNotNullTag();
        }

        // A left cell (even index) follows itself or its right neighbour. A right cell follows
        // itself or its left neighbour. For example, with tags on item 0 only, items 0 and 1 both
        // show the tag area.
        if (index % 2 == 0) {
            //偶数  如果是奇数个数据,并且是最后一条数据
            if (index == count - 1) {
                box.isShowTagLayout = isCurrentShow;
            } else {
                box.isShowTagLayout = isCurrentShow || isNextShow;
            }
        } else {
            box.isShowTagLayout = isCurrentShow || isPreShow;
        }

        box.bottomMargin = dp18;
    }

    /**
     * Adds the more tile only when the frame's showMore is on. position is the item count, so the
     * tile continues the two-column pattern after the last box.
     */
    private void addShelfChildLoadMore(List<MainHomeWrapper> temList, HomeShelfTag oneFrame, ArrayList<HomeShelfSubTag> subTags, boolean isShowTagLayout, int position) {
        if (oneFrame == null) {
            return;
        }

        boolean isMore = oneFrame.showMore.show;
        if (isMore) {
            //添加空item补全数据
            addEmptyItem(temList, oneFrame, isShowTagLayout, position);
        }
    }

    /**
     * 添加空item补全数据
     *
     * @param isShowTagLayout 是否显示标签布局
     * @param position        当前显示的索引位置 index
     */
    private void addEmptyItem(List<MainHomeWrapper> temList, HomeShelfTag oneFrame, boolean isShowTagLayout, int position) {
        // Builds a blank shelf box that carries the more link, label and count, with the same 18dp
        // bottom margin as the real goods.
        HomeShelfBox box = new HomeShelfBox();
        box.goTo = oneFrame.showMore.goTo;
        box.isBlank = true;
        box.emptyShowName = oneFrame.showMore.name;
        box.emptyShowNum = oneFrame.showMore.count;

        box.isShowTagLayout = isShowTagLayout;
        box.bottomMargin = dp18;

        MainHomeWrapper wrapper = new MainHomeWrapper(box);
        setItemTypeAndColumn(wrapper, R.layout.biz_show_new_home_shelf_goods, 2);
        // The tile takes the column of the next index. For example, after 5 goods, position 5 is
        // odd, so it sits on the right with 6dp left and 24dp right margins.
        wrapper.option.setDecorationLefMargin(position % 2 == 0 ? margin24 : margin6);
        wrapper.option.setDecorationRightMargin(position % 2 == 0 ? margin6 : margin24);
        temList.add(wrapper);
    }

    private void parseTabData(List<MainHomeWrapper> temList, JSONObject jsonObject) {
        if (jsonObject != null) {
            String tabs = jsonObject.getString("tabs");
            if (!TextUtils.isEmpty(tabs)) {
                List<HomeTab> homeTabs = JSON.parseArray(tabs, HomeTab.class);
                if (CollectionsUtil.isNotEmpty(homeTabs)) {
                    for (HomeTab homeTab : homeTabs) {
                    }
                }
            }
        }
    }
}

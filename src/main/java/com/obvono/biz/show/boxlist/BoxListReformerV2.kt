/*
 * Turns a raw JSON response string into a flat list of BoxListWrapper rows, each tagged with a
 * layout and a column count. reformData chooses a branch by data.isShow. One branch builds comment
 * waterfall rows from "shows"; the other builds box rows from "boxCovers" and expands each box's
 * children through handleBoxChild. On refreshes other than load-more, a tag-list row is put at
 * index 0. Side results stay in tabInfos, commentDatas, isCommentWaterFlow and selectedSecondTagId
 * for the caller to read after the call. serialTwoColumnCount is shared across the helpers to
 * alternate the margins of two-column cells.
 */
package com.obvono.biz.show.boxlist

import android.content.Context
import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.obvono.biz.resource.entity.Box
import com.obvono.biz.show.boxlist.entity.BoxListTab
import com.obvono.biz.show.boxlist.entity.BoxListWrapper
import com.obvono.biz.show.common.entity.mainhome.HomeComment
import com.obvono.lib.network.entity.ZZRefreshType
import com.obvono.lib.network.reformer.ZZNetDataReformer
import com.obvono.lib.proxy.ProxyFactory
import com.obvono.lib.utils.collections.CollectionsUtil
import com.obvono.lib.utils.system.DevicesUtils
import com.obvono.lib.utils.text.StringUtils

/**
 * refreshType decides whether a tag-list row is added, and blockId is stamped onto every box and
 * child.
 */
class BoxListReformerV2(private val refreshType: ZZRefreshType, private val tagId: Int, private val blockId: String) : ZZNetDataReformer<BoxListWrapper> {
    private val context: Context

    /**
     * Keeps the value from an earlier call if a later response has no "tabs".
     */
    var tabInfos: List<BoxListTab>? = null
        private set

    var commentDatas: List<HomeComment>? = null
        private set

    /**
     * Only ever set to true inside this class, once a response has isShow true.
     */
    var isCommentWaterFlow: Boolean = false
        private set
    /**
     * The tagId of the last selected entry in the tag list, so if several entries are selected the
     * last one wins.
     */
    var selectedSecondTagId: String? = null
        private set

    private val horizontalMargin: Int
    private val smallBoxOffset: Int
    /**
     * Position within the current run of two-column cells. Big box rows and small-box children
     * reset it to 0.
     */
    private var serialTwoColumnCount: Int = 0
    private val margin24: Int
    private val margin6: Int
    private val commentMargin: Int

    /**
     * Pixel sizes are resolved once here, and addChildWrapperToList and createChildHomeWrapper
     * reuse them.
     */
    init {
        this.context = ProxyFactory.getProxy().context
        this.horizontalMargin = context.resources.getDimensionPixelSize(com.obvono.biz.show.R.dimen.activity_horizontal_margin)
        this.smallBoxOffset = context.resources.getDimensionPixelSize(com.obvono.biz.show.R.dimen.biz_show_box_small_offset)
        this.margin24 = DevicesUtils.dip2px(context, 24f)
        this.margin6 = DevicesUtils.dip2px(context, 6f)
        this.commentMargin = DevicesUtils.dip2px(ProxyFactory.getContext(), 10f)
    }

    /**
     * Returns null when the input is empty, when "data" is missing, when nothing yields a list, or
     * when any exception is thrown during parsing.
     */
    override fun reformData(rawString: String?): List<BoxListWrapper>? {
        try {
            if (TextUtils.isEmpty(rawString)) {
                return null
            }
            val rootJson = JSON.parseObject(rawString) ?: return null
            val dataJson = rootJson.getJSONObject("data") ?: return null
            val tabsStr = dataJson.getString("tabs")
            if (tabsStr != null) {
                //顶部切换tab
                tabInfos = JSON.parseArray(tabsStr, BoxListTab::class.java)
                if (tabInfos != null) {
                    for (info in tabInfos!!) {
                        info.initFields()
                    }
                }
            }
            var results: MutableList<BoxListWrapper>? = null
            //是否是晒评优化
            if (dataJson.containsKey("isShow") && dataJson.getBooleanValue("isShow")) {
                isCommentWaterFlow = true
                val builds = dataJson.getString("shows")
                if (StringUtils.isNotEmpty(builds)) {
                    commentDatas = JSON.parseArray(builds, HomeComment::class.java)
                    // createTopicCommentWrapperList never returns null, so a "shows" value of "[]"
                    // gives an empty list and no tag row is added.
                    results = createTopicCommentWrapperList(commentDatas)
                }
                // Load-more pages only append items, so the tag row is added only on other refresh
                // types and only above a non-empty list.
                if (refreshType != ZZRefreshType.Loadmore && results != null && results.size > 0) {
                    parseTopicTaglistWrapper(dataJson, "showTags", results)
                }
            } else {
                val boxStr = dataJson.getString("boxCovers")
                if (boxStr != null) {
                    val boxList = JSON.parseArray(boxStr, Box::class.java)
                    // createHomeWrapperList returns null for an empty array, and reformData then
                    // returns null.
                    results = createHomeWrapperList(boxList)
                }
                if (refreshType != ZZRefreshType.Loadmore && results != null && results.size > 0) {
                    parseTopicTaglistWrapper(dataJson, "relatedPtags", results)
                }
            }
            return results
        } catch (e: Exception) {
            // Fields set before the failure, such as tabInfos, keep their new values.
            e.printStackTrace()
        }

        return null
    }

    /**
     * Sets every non-null tag to the landtag layout with one column. It then wraps the whole list
     * in a single landtaglist row and inserts that row at index 0, above the content.
     */
    private fun parseTopicTaglistWrapper(dataJson: JSONObject?, key: String, results: MutableList<BoxListWrapper>) {
        if (dataJson != null && dataJson.containsKey(key)) {
            val jsonStr = dataJson.getString(key)
            if (jsonStr != null) {
                val infos = JSON.parseArray(jsonStr, BoxListTab::class.java)
                if (infos != null && infos.size > 0) {
                    val count = infos.size
                    for (info in infos) {
                        if (info != null) {
                            info.option.itemType(com.obvono.biz.show.R.layout.biz_show_item_boxlist_landtag).maxColumn(1)
                            // count is the full array size, null entries included.
                            info.count = count
                            // Falls back to tagId when id is empty, so every tag with a tagId also
                            // has an id.
                            if (StringUtils.isEmpty(info.id) && StringUtils.isNotBlank(info.tagId)) {
                                info.id = info.tagId
                            }
                            if (info.selected) {
                                selectedSecondTagId = info.tagId
                            }
                        }
                    }
                    val wrapper = BoxListWrapper(infos)
                    wrapper.option.itemType(com.obvono.biz.show.R.layout.biz_show_item_boxlist_landtaglist).maxColumn(1)
                    results.add(0, wrapper)
                }
            }
        }
    }

    private fun createTopicCommentWrapperList(commentList: List<HomeComment>?): MutableList<BoxListWrapper> {
        val results = ArrayList<BoxListWrapper>()
        if (CollectionsUtil.isNotEmpty(commentList)) {
            val size = commentList!!.size
            for (i in 0 until size) {
                val comment = commentList[i]
                if (comment == null) {
                    continue
                }
                // boxIndex is the position in the source list, so skipped nulls leave gaps: [a,
                // null, b] gives a=0 and b=2.
                comment.boxIndex = i
                comment.imageType = HomeComment.ImageType.TOPIC_SHOW
                val wrapper = BoxListWrapper(comment)
                wrapper.option.itemType(com.obvono.biz.show.R.layout.biz_show_item_comment_waterfalls_flow).maxColumn(2)
                results.add(wrapper)
            }
        }
        return results
    }

    /**
     * Every box gets block info, but a box becomes a row only if its styleType is neither 7 nor 8
     * and it has a headImg. Its children are expanded either way. Returns null for a null or empty
     * input.
     */
    private fun createHomeWrapperList(boxes: List<Box>?): MutableList<BoxListWrapper>? {
        if (boxes != null && boxes.size > 0) {
            val results = ArrayList<BoxListWrapper>()
            for (box in boxes) {
                setBlockInfo(box)
                val boxType = box.styleType
                if (boxType != 7 && boxType != 8 && !TextUtils.isEmpty(box.headImg)) {
                    box.initFields()
                    val boxWrapper = BoxListWrapper(box)
                    // A positive price selects the goods layout, and any other price selects the
                    // big box layout.
                    if (box.price > 0) {//取box.price>0来区别是否时商品详情
                        boxWrapper.option.itemType(com.obvono.biz.show.R.layout.biz_show_item_biggoods).maxColumn(1)
                    } else {
                        boxWrapper.option.itemType(com.obvono.biz.show.R.layout.biz_show_item_bigbox).maxColumn(1)
                    }
                    // Resets the counter so the next two-column child starts as a left cell.
                    serialTwoColumnCount = 0
                    results.add(boxWrapper)
                }
                handleBoxChild(results, box)
            }
            return results
        }
        return null
    }

    /**
     * Tolerates null. Repeated calls on the same box write the same values again.
     */
    private fun setBlockInfo(box: Box?) {
        if (box != null) {
            box.blockType = "17"
            box.blockId = this.blockId
            box.setIsShowViewType(8)
        }
    }

    /**
     * For parent styles 4 or 8, the first five children become three-column cells. The sixth
     * becomes a cell only if there are exactly six children; otherwise one entry box carrying all
     * the children takes its place and the loop stops. For example, nine children give five cells
     * plus one entry box. For other parents, each child goes through createChildHomeWrapper, and
     * null results are dropped.
     */
    private fun handleBoxChild(list: MutableList<BoxListWrapper>, parent: Box) {
        val children = parent.children
        if (children != null) {
            val parentStyType = parent.styleType
            val length = children.size
            val isSmallBox = parentStyType == 4 || parentStyType == 8
            var index = 0
            for (child in children) {
                setBlockInfo(child)
                if (isSmallBox) {
                    serialTwoColumnCount = 0
                    //第一行小图标列表
                    if (index < 5) {
                        // The !! cannot fail here, because styles 4 and 8 always get a wrapper
                        // from createChildHomeWrapper.
                        addChildWrapperToList(list, createChildHomeWrapper(list, parentStyType, child)!!)
                    } else if (index == 5) {
                        //处理第二行
                        if (length == 6) {
                            //如果有6个，则直接生成第二行图标列表
                            addChildWrapperToList(list, createChildHomeWrapper(list, parentStyType, child)!!)
                        } else {
                            //如果有大于6个，则生成一个显示所有图标入口的列表
                            val infoShow = Box(true)
                            setBlockInfo(infoShow)
                            infoShow.boxIndex = index
                            infoShow.children = parent.children
                            val wrapper = BoxListWrapper(infoShow)
                            wrapper.option.itemType(com.obvono.biz.show.R.layout.biz_show_item_smallbox).maxColumn(3)
                            addChildWrapperToList(list, wrapper)
                        }
                        // Ends the loop, so no child after the sixth is added as its own cell.
                        return
                    }
                } else {
                    // Null for parent styles other than 4, 5, 7 or 8; addChildWrapperToList then
                    // ignores it.
                    val wrapper = createChildHomeWrapper(list, parentStyType, child)
                    addChildWrapperToList(list, wrapper)
                }
                index++
            }
        }
    }

    /**
     * Sets the horizontal margin to (maxColumn - 1) * smallBoxOffset + 2 * horizontalMargin. For
     * example, maxColumn 3 with an offset of 8 and a margin of 16 gives 16 + 32 = 48. A separator
     * row is inserted whenever the previous row's item type differs, but never when the list is
     * empty.
     */
    private fun addChildWrapperToList(list: MutableList<BoxListWrapper>, homeWrapper: BoxListWrapper?) {
        if (homeWrapper != null) {
            val maxClumn = homeWrapper.option.maxColumn
            //计算出本box宽度以后，设置空白宽度，保证居中显示
            val rightOffset = (maxClumn - 1) * smallBoxOffset
            val margins = rightOffset + horizontalMargin * 2
            homeWrapper.option.horizontalMargin(margins)
            val lastIndex = list.size - 1
            if (lastIndex >= 0 && lastIndex < list.size && list[lastIndex].option.itemType != homeWrapper.option.itemType) {
                val separator = BoxListWrapper()
                separator.option.itemType(com.obvono.biz.show.R.layout.biz_show_item_separator).maxColumn(1)
                list.add(separator)
            }
            list.add(homeWrapper)
        }
    }

    /**
     * Styles 4 and 8 give a three-column small box and reset the counter. Styles 5 and 7 give a
     * two-column shelf cell whose margins alternate by the counter's parity. An even count gives a
     * 24dp left margin and a 6dp right margin, and an odd count reverses them, so each pair has
     * wider outer edges.
     */
    private fun createChildHomeWrapper(list: List<BoxListWrapper>, parentStyleType: Int, child: Box): BoxListWrapper? {
        var wrapper: BoxListWrapper? = null
        child.initFields()
        setBlockInfo(child)
        if (parentStyleType == 4 || parentStyleType == 8) {
            serialTwoColumnCount = 0
            wrapper = BoxListWrapper(child)
            wrapper.option.itemType(com.obvono.biz.show.R.layout.biz_show_item_smallbox).maxColumn(3)
        } else if (parentStyleType == 5 || parentStyleType == 7) {
            wrapper = BoxListWrapper(child)
            wrapper.option.itemType(com.obvono.biz.show.R.layout.biz_show_item_home_shelf_goods).maxColumn(2)
            //处理子为2的列表样式
            wrapper.option.setDecorationLefMargin(if (serialTwoColumnCount % 2 == 0) margin24 else margin6)
            wrapper.option.setDecorationRightMargin(if (serialTwoColumnCount % 2 == 0) margin6 else margin24)
            // The counter is not reset between parents that add no row, so a style 7 parent
            // carries on the parity from the previous parent's children.
            serialTwoColumnCount++
        }
        return wrapper
    }
}

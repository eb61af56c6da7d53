/*
 * Helpers shared by the goods detail screens: they map tab positions to empty-state texts, images
 * and error info, search lists of GoodsDetailWrapper by item view type, and set border flags on
 * comment rows after paging. They also pull banner, image and tracking data out of list items. All
 * methods are static and keep no state, so they depend only on their arguments and app resources.
 * The position-based helpers number their positions differently, so callers must pass the index
 * that each switch expects.
 */
package com.obvono.biz.show.common.utils;

import android.app.Activity;
import android.content.Context;

import com.obvono.biz.resource.entity.Comment;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.Banner;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.common.entity.ZZErrorInfo;
import com.obvono.biz.show.mainhome.home.MainHomeWrapper;
import com.obvono.biz.show.newdetail.detailactivity.GoodsNewActivity;
import com.obvono.biz.show.newdetail.detailactivity.GoodsSuiteActivity;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.multimedia.image.entity.ImageParams;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailUtils {
    /**
     * 文案
     */
    public static String getEmptyText(Context ctx, int pos) {
        // Positions 0 to 3 pick a section name, and any other position leaves str null, which
        // getFormatText turns into a null result. For example, pos 2 yields the recommend string
        // inserted into the empty_view_goods_detail template.
        String str = null;
        switch (pos) {
            case 0:
                str = ResUtils.getString(ctx, R.string.biz_show_goods_detail);
                break;
            case 1:
                str = ResUtils.getString(ctx, R.string.biz_show_goods_vote);
                break;
            case 2:
                str = ResUtils.getString(ctx, R.string.biz_show_goods_recommend);
                break;
            case 3:
                str = ResUtils.getString(ctx, R.string.biz_show_goods_presell_comment);
                break;
        }
        return getFormatText(ctx, str);
    }

    private static String getFormatText(Context ctx, String str) {
        // Both null and empty section names short-circuit to null, so the template is never
        // formatted with a blank value.
        return TextUtils.isEmpty(str) ? null : ResUtils.format(ctx, R.string.empty_view_goods_detail, str);
    }

    /**
     * 空页面图片
     */
    public static int setEmptyView(int pos) {
        // Only position 2 has an image; every other position returns 0, which Android never
        // assigns as a resource id, so callers can treat it as no image.
        int id = 0;
        switch (pos) {
            case 2:
                id = R.drawable.biz_show_empty_detail_recom;
                break;
        }
        return id;
    }

    /*
     * 位置和空信息的对应关系
     * */
    public static ZZErrorInfo getTyptByPos(int pos) {
        // Here position 1 means params, 2 suites and 3 recommend, which differs from the numbering
        // in getEmptyText; position 0 and any unknown position return null rather than a default
        // ZZErrorInfo.
        Type detailType = null;
        switch (pos) {
            case 1:
                detailType = Type.PARAMS;
                break;
            case 2:
                detailType = Type.SUITES;
                break;
            case 3:
                detailType = Type.RECOMMEND;
                break;
        }
        return detailType != null ? setErrorInfoByPos(detailType) : null;
    }

    /**
     * 空的信息对应
     */
    public static ZZErrorInfo setErrorInfoByPos(Type pos) {
        ZZErrorInfo errorInfo = null;
        switch (pos) {
            case PARAMS:
                //参数
                errorInfo = new ZZErrorInfo(R.drawable.biz_show_empty_params, R.string.biz_show_empty_new_params);
                break;
            case RECOMMEND:
                //推荐
                errorInfo = new ZZErrorInfo(R.drawable.biz_show_empty_detail_recom, R.string.biz_show_empty_new_recommend);
                break;
            case SUITES:
                //搭配购
                errorInfo = new ZZErrorInfo(R.drawable.biz_show_empty_combin2, R.string.biz_show_empty_new_suites);
                break;
            // Types without a dedicated empty state, such as DETAIL or COMMENT, get a ZZErrorInfo
            // built with its no-argument constructor.
            default:
                errorInfo = new ZZErrorInfo();
                break;
        }
        return errorInfo;
    }

    public static boolean isContainType(List<GoodsDetailWrapper> list, int type) {
        // The loop has no early exit, so the whole list is scanned even after a match; a null or
        // empty list yields false.
        boolean isType = false;
        if (CollectionsUtil.isNotEmpty(list)) {
            for (GoodsDetailWrapper wrapper : list) {
                if (wrapper.option.getItemType() == type) {
                    isType = true;
                }
            }
        }
        return isType;
    }

    public static int getTypePos(List<GoodsDetailWrapper> list, int type) {
        int result = -1;
        if (CollectionsUtil.isNotEmpty(list)) {
            int len = list.size();
            for (int i = 0; i < len; i++) {
                GoodsDetailWrapper wrapper = list.get(i);
                // Null entries are skipped and later matches overwrite earlier ones, so the last
                // matching index is returned: for view types [A, B, A] and type A the result is 2,
                // and -1 means no match or an empty list.
                if (wrapper != null && wrapper.option.getItemType() == type) {
                    result = i;
                }
            }
        }
        return result;
    }

    public static boolean isContainTypeFromEnd(List<GoodsDetailWrapper> list, int type) {
        boolean isType = false;
        if (CollectionsUtil.isNotEmpty(list)) {
            // Scans from the end, but without an early exit it gives the same answer as
            // isContainType, apart from skipping null entries.
            for (int i = list.size() - 1; i >= 0; i--) {
                GoodsDetailWrapper wrapper = list.get(i);
                if (wrapper != null && wrapper.option.getItemType() == type) {
                    isType = true;
                }
            }
        }
        return isType;
    }

    public static boolean isCommentType(int type) {
        // The five comment layout ids double as list item types, so a type equal to any of them
        // counts as a comment row.
        if (type == R.layout.biz_show_item_comment_text_qa ||
            type == R.layout.biz_show_item_comment_text ||
            type == R.layout.biz_show_item_comment_text_reply ||
            type == R.layout.biz_show_item_comment_text_img ||
            type == R.layout.biz_show_item_comment_text_img_reply) {
            return true;
        }
        return false;
    }

    public static void setCommentBorderByPos(List<GoodsDetailWrapper> list, int pos, boolean isBorder) {
        // The bounds check requires pos to be strictly above 0, so the first row is never changed
        // here, and non-comment rows are left alone.
        if (list != null && pos > 0 && pos < list.size()) {
            GoodsDetailWrapper wrap = list.get(pos);
            if (wrap.isComment()) {
                wrap.getComment().setShowBorder(isBorder);
            }
        }
    }

    public static void setLastBorder(List<GoodsDetailWrapper> data, List<GoodsDetailWrapper> newData, int page) {
        if (data != null) {
            int size = data.size();
            LogUtils.d("all data size: " + data.size());

            if (newData != null) {
                // Pages are taken to hold 10 rows. On page 3, the row at (3 - 1) * 10 - 1 = 19,
                // which is the last row of the earlier pages, gets its border turned back on, and
                // this step runs only when newData is non-null.
                if (page > 1) {
                    //多页
                    setCommentBorderByPos(data, (page - 1) * 10 - 1, true);
                }
                LogUtils.d("new data size: " + newData.size());

            }
            //最后
            setCommentBorderByPos(data, size - 1, false);
        }
    }

    public static Banner getBannerByAdapter(ZZBaseAdapter<GoodsDetailWrapper> adapter) {
        // Returns the first item whose view type is the big banner layout and that carries a
        // banner; banners on other item types are ignored, and null is returned when none matches.
        Banner banner = null;
        int size = adapter.getItemCount();
        for (int i = 0; i < size; i++) {
            GoodsDetailWrapper wrapper = adapter.getItem(i);
            if (wrapper != null) {
                int itemType = wrapper.option.getItemType();
                banner = wrapper.getBanner();
                if (banner != null && itemType == R.layout.biz_show_item_big_banner) {
                    return banner;
                }
            }
        }
        return null;
    }

    /**
     * 添加占位图的评论
     */
    public static <T extends  Comment.CommentGetter> List<ImageParams> wrapperToImageParams(List<T> data) {
        // Flattens the images of every comment into one ImageParams list in comment order; a null
        // input gives an empty list, not null.
        List<ImageParams> result = new ArrayList<>();
        if (data != null) {
            for (T item : data) {
                Comment comment = item.getComment();
                if (comment != null) {
                    List<Comment.ItemCommentImg> list = comment.itemCommentImgs;
                    if (list != null) {
                        int len = list.size();
                        for (int i = 0; i < len; i++) {
                            Comment.ItemCommentImg thumb = list.get(i);
                            //只显示有效的图片
                            if (!StringUtils.isEmpty(thumb.md5)) {
                                ImageParams embed = new ImageParams(thumb.md5, thumb.width, thumb.height);
                                embed.senderName = comment.userName;
                                embed.text = comment.content;
                                embed.setLocRect(thumb.thumRect);
                                result.add(embed);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Section kinds used by setErrorInfoByPos; getTyptByPos only ever produces PARAMS, SUITES and
     * RECOMMEND.
     */
    public enum Type {
        DETAIL,//详情
        PARAMS,//参数
        RECOMMEND,//推荐
        COMMENT,//评论
        SUITES,//搭配购
        DETAIL_PRESELL,//预售详情
        VOTE,//好不好
        COMMENT_PRE,//预售页面的评论
    }

    public static String getGoodsTitle(Activity activity) {
        // Only the two goods detail activities expose a title; for any other activity, or a null
        // one, the title part is empty and only the hyphen and the fixed suffix are returned.
        String itemTitle = null;
        if (activity != null) {
            if (activity instanceof GoodsNewActivity) {
                itemTitle = ((GoodsNewActivity) activity).getItemTitle();
            } else if (activity instanceof GoodsSuiteActivity) {
                itemTitle = ((GoodsSuiteActivity) activity).getItemTitle();
            }
        }
        return (itemTitle != null ? itemTitle : "") + "-\u5546\u54c1\u8be6\u60c5\u9875\u9762";
    }

    public static <T> String getHomeBlockType(T data) {
        // A banner takes precedence over a shelf header, and any MainHomeWrapper with neither
        // falls through to the list code; null data or data of another type returns null.
        String blockType = null;
        MainHomeWrapper mainHomeWrapper = null;
        if (data != null && data instanceof MainHomeWrapper) {
            mainHomeWrapper = (MainHomeWrapper) data;
            if (mainHomeWrapper != null) {
                if (mainHomeWrapper.getHomeBanner() != null) {
                    // 首页运营位
                    blockType = "14";
                } else if (mainHomeWrapper.getHomeShelfHeader() != null) {
                    // 商品楼层
                    blockType = "3";
                } else {
                    // 商品列表
                    blockType = "16";
                }
            }
        }
        return blockType;
    }

    public static <T> String getHomeBlockId(T data) {
        // Concatenating with an empty string turns the block id into text; data that is not a
        // MainHomeWrapper yields null.
        String blockId = null;
        MainHomeWrapper mainHomeWrapper = null;
        if (data != null && data instanceof MainHomeWrapper) {
            mainHomeWrapper = (MainHomeWrapper) data;
            if (mainHomeWrapper != null) {
                blockId = mainHomeWrapper.getBlockId() + "";
            }
        }
        return blockId;
    }
}

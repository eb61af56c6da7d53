/*
 * Turns clicks on show-module content into navigation: H5 pages, designer, item, presell and box
 * detail pages, presell purchase dialogs, the comment image viewer, the tag filter page, and
 * share-order and suite pages. Most methods read fields from a Box, Box.GoTo or Presell and then
 * either open a ZZUIBus ActivityRoute with named params or delegate to ZZUIBusDispatcher. Two
 * targets receive their bulk data through static fields,
 * CommentImageLoadMoreActivity.cacheAllDatas and GoodsSuiteConstants. Those fields are assigned
 * just before the page opens, so the assignments must precede the launch. gotoImageViewer locates
 * the tapped image before handing off to the private launcher.
 */
package com.obvono.biz.show.common.dispatcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.obvono.android.lib_share.entity.ShareContentWrapper;
import com.obvono.biz.resource.buyconfirm.entity.GoodsSuiteConstants;
import com.obvono.biz.resource.buyconfirm.entity.Item;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.constants.ext.ShowExtConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.resource.entity.Comment;
import com.obvono.biz.show.common.constant.ShowInnerConstants;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.common.entity.Presell;
import com.obvono.biz.show.common.entity.mainhome.HomeComment;
import com.obvono.biz.show.common.entity.mainhome.HomeCommentCacheModel;
import com.obvono.biz.show.coupon.entity.CouponChild;
import com.obvono.biz.show.goodsselect.GoodsSelectFragment;
import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.biz.show.newdetail.comment.imgloadmore.CommentImageLoadMoreActivity;
import com.obvono.biz.show.preselldetail.confirm.PresellConfirmFragment;
import com.obvono.lib.bus.uibus.ZZUIBus;
import com.obvono.lib.bus.uibus.route.ActivityRoute;
import com.obvono.lib.multimedia.image.entity.ImageParams;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowClickDispatcher {

    /**
     * Returns false when the GoTo was consumed: a non-empty URL, or a non-empty refId even if ref
     * matches none of the branches. Returns true when nothing was opened, that is for a null goTo
     * or an empty refId.
     */
    public static boolean handleGotoClick(Box.GoTo goTo) {
        if (goTo != null) {

            // The URL is checked first, so it wins over any ref and refId also present.
            if (!TextUtils.isEmpty(goTo.url)) {//说明是H5页面
                ZZUIBusDispatcher.gotoWapPage(null, goTo.url);
                return false;
            }
            int ref = goTo.ref;
            String refId = goTo.refId;
            // A refId with an unrecognised ref still returns false without navigating.
            if (StringUtils.isNotEmpty(refId)) {//ref=1 -> 品牌页; ref=5 -> 商品详情
                if (ref == GlobalConstants.REF_DESIGNER) {
                    ZZUIBusDispatcher.gotoDesignerDetail(refId);
                } else if (ref == GlobalConstants.REF_PRESELL || ref == GlobalConstants.REF_ITEM) {
                    ZZUIBusDispatcher.gotoGoodsDetail(ref, refId);
                } else if (ref == GlobalConstants.REF_BOX) {
                    ZZUIBusDispatcher.gotoBoxDetail(refId, null);
                }
                return false;
            } else if (ref == 0 && StringUtils.isEmpty(refId)) {//说明就是首页
            }
            return true;
        }
        return true;
    }


    /**
     * 处理box的点击事件
     */
    public static void handleBoxClick(final Box box) {
        // Null boxes, expired boxes and boxes without a goTo produce no navigation.
        if (box == null) {
            return;
        }

        // Expired boxes are only logged, and only in debug builds.
        if (box.dateOver) {
            if (LogUtils.DEBUG) {
                LogUtils.w("该box失效，不可点击");
            }
            return;
        }

        if (box.goTo == null) {
            return;
        }
        // An H5 target gets getBlockParams appended, which adds preseat parameters only for block
        // type "17".
        if (!TextUtils.isEmpty(box.goTo.url)) {//说明是H5页面
            ZZUIBusDispatcher.gotoWapPage(null, box.goTo.url + getBlockParams(box));
            return;
        }
        final int ref = box.goTo.ref;

        final ActivityRoute route;
        switch (ref) {
            case GlobalConstants.REF_ITEM://商品详情页
            case GlobalConstants.REF_PRESELL:
                // With an assigned SKU, subrefId is passed as the SKU; otherwise 0L is passed. In
                // both cases the box id is passed as text.
                if (box.isAssignSku()) {
                    route = ZZUIBusDispatcher.getGoodsDetailRoute(ref, box.goTo.refId, box.goTo.subrefId, String.valueOf(box.boxId), ShowExtConstants.GOODS_TYPE_DEF);
                } else {
                    route = ZZUIBusDispatcher.getGoodsDetailRoute(ref, box.goTo.refId, 0L, String.valueOf(box.boxId), ShowExtConstants.GOODS_TYPE_DEF);
                }

                // The route can be null. The box, its refName as title, and its block id and type
                // travel with it, so the detail page can pass the block on.
                if (route != null) {
                    route.withParams("show_goods_box", box);
                    //添加 title
                    route.withParams("show_goods_title", box.refName);
                    route.withParams("show_goods_blockid", box.getBlockId());
                    route.withParams("show_goods_block_type", box.getBlockType());
                    route.open();
                }
                break;
            // The designer page receives no box or block params.
            case GlobalConstants.REF_DESIGNER://设计师页
                ZZUIBusDispatcher.gotoDesignerDetail(box.goTo.refId);
                break;
            // The box page gets the box and the same block keys used for the item route.
            case GlobalConstants.REF_BOX://盒子详情页
                route = ZZUIBusDispatcher.getBoxDetailRoute(box.goTo.refId);
                if (route != null) {
                    route.withParams("box_detail_box", box);
                    route.withParams("show_goods_blockid", box.getBlockId());
                    route.withParams("show_goods_block_type", box.getBlockType());
                    route.open();
                }
                break;
            // Any other ref is ignored.
            default:
                break;
        }
    }

    /**
     * blockParams 需要到详情页面,再从详情页面,开启一个新的页面需要带上block参数
     */
    public static String getBlockParams(Box box) {
        //17 这里写死
        String blockParams = "";
        // Only block type "17" produces parameters; every other type yields "". With a goTo URL
        // like /p?a=1 and block id 9, the result is "&preseat=17&preseatTagId=9". Without a "?" in
        // the URL, or with a null goTo, it starts with "?".
        if ("17".equals(box.getBlockType())) {
            String concat = "?";
            if (box.goTo != null) {
                //如果url中已经有问号,说明是有参数,那么后面直接拼接blockparams需要用&符号串接
                if (box.goTo.url != null && box.goTo.url.contains("?")) {
                    concat = "&";
                }
            }
            blockParams = new StringBuilder().append(concat).append("preseat=").append(box.getBlockType()).append("&preseatTagId=").append(box.getBlockId()).toString();
        }
        return blockParams;
    }

    /**
     * Pass-through to ZZUIBusDispatcher.gotoShareActivity.
     */
    public static void gotoSharePage(Context context, ShareContentWrapper shareContentWrapper, long id) {
        ZZUIBusDispatcher.gotoShareActivity(context, shareContentWrapper, id);
    }


    public static void handlePresellJump(Presell presell, FragmentManager fragmentManager) {

        // Buying takes priority over browsing. If neither canBuyPresell nor canGotoItem holds,
        // nothing happens. showAllowingStateLoss lets the dialog show even after the host's state
        // has been saved.
        if (presell.canBuyPresell()) {
            PresellConfirmFragment presellConfirmFragment = PresellConfirmFragment.newInstance(presell);
            presellConfirmFragment.showAllowingStateLoss(fragmentManager, "PresellCouponFragment");
        } else if (presell.canGotoItem()) {
            // More than one related item opens a picker over them. Zero, one or a null list opens
            // the item detail for presell.itemId.
            if (presell.relatetems != null && presell.relatetems.size() > 1) {
                CouponChild[] couponChildren = presell.relatetems.toArray(new CouponChild[presell.relatetems.size()]);
                GoodsSelectFragment couponChildSelectFragment = GoodsSelectFragment.Companion.newInstance(couponChildren);
                couponChildSelectFragment.showAllowingStateLoss(fragmentManager, "CouponChildSelectFragment");
            } else {
                ZZUIBusDispatcher.gotoGoodsDetail(GlobalConstants.REF_ITEM, presell.itemId, presell.name);
            }
        }

    }


    /**
     * Does nothing when the list is null or empty. The list goes through a static field rather
     * than the intent, and the image position, page, item id and total count go as extras.
     */
    private static void gotoLoadMoreImageViewActivity(Activity context, List<GoodsDetailWrapper> cacheAllDatas, int index, String itemId, int pid, int requestCode, int totalImgCount, View anchorView) {
        if (CollectionsUtil.isNotEmpty(cacheAllDatas)) {
            Intent intent = new Intent(context, CommentImageLoadMoreActivity.class);
            // Must be assigned before startActivityForResult, because the new activity reads the
            // list from this field.
            CommentImageLoadMoreActivity.cacheAllDatas = cacheAllDatas;
            intent.putExtra("index", index);
            intent.putExtra("page", pid);
            intent.putExtra("itemId", itemId);
            intent.putExtra("totalImgCount", totalImgCount);
            intent.putExtra("is_use_zoom_anim", true);
            // Only the product-tab request code marks the viewer as opened from the product tab.
            if (requestCode == ShowInnerConstants.COMMENT_SHARE_PREVIEW_PRODUCT_TAB) {
                intent.putExtra("isProductTab", true);
            }
            if (context != null) {
                context.startActivityForResult(intent, requestCode);
                // Passing 0, 0 disables the system transition animation for this launch.
                context.overridePendingTransition(0, 0);
            }
        }
    }

    public static void gotoImageViewer(Activity context,
                                       int position,
                                       View view,
                                       List<GoodsDetailWrapper> currentAllImages,
                                       String itemId, int page, int requestCode, int totalImgCount, View anchorView) {
        // position selects the comment wrapper, and the view's Integer tag selects the image
        // inside that comment; imgIndex must be within itemCommentImgs or get throws.
        if (currentAllImages != null && position >= 0 && position < currentAllImages.size()) {
            final GoodsDetailWrapper wrapper = currentAllImages.get(position);
            if (wrapper != null) {
                final Comment comment = wrapper.getComment();
                if (comment != null && comment.itemCommentImgs != null) {
                    final Object tag = view.getTag();
                    if (tag != null && tag instanceof Integer) {
                        int imgIndex = (int) tag;
                        final Comment.ItemCommentImg itemCommentImg = comment.itemCommentImgs.get(imgIndex);
                        // A tapped image without an md5 opens nothing.
                        if (!StringUtils.isEmpty(itemCommentImg.md5)) {
                            // Images are matched by "id_md5", e.g. id 42 with md5 ab gives
                            // "42_ab".
                            final String clickImgUniqueId = String.format("%s_%s", itemCommentImg.id, itemCommentImg.md5);

                            final List<ImageParams> transformToImageParams = new ArrayList<>();
                            int replaceIndex = 0;
                            // Flattens every image with an md5 across all comments, in list order.
                            // replaceIndex becomes the tapped image's position in that flat list:
                            // with comment A holding 2 images and B holding 3, tapping B's second
                            // image gives 3.
                            for (GoodsDetailWrapper wrapper1 : currentAllImages) {
                                final Comment comment1 = wrapper1.getComment();
                                if (comment1 != null && comment1.itemCommentImgs != null) {
                                    for (Comment.ItemCommentImg itemCommentImg1 : comment1.itemCommentImgs) {
                                        if (!StringUtils.isEmpty(itemCommentImg1.md5)) {
                                            LogUtils.d();
                                            final String imgUniqueId = String.format("%s_%s", itemCommentImg1.id, itemCommentImg1.md5);
                                            LogUtils.d("clickImgUniqueId： " + clickImgUniqueId);
                                            if (imgUniqueId.equals(clickImgUniqueId)) {
                                                // Read before the add, so it equals this image's
                                                // index; if the key repeats, the last match wins.
                                                replaceIndex = transformToImageParams.size();
                                            }
                                            final ImageParams imageParams = new ImageParams(itemCommentImg1.md5, itemCommentImg1.width, itemCommentImg1.height);
                                            imageParams.senderName = comment1.userName;
                                            imageParams.text = comment1.content;
                                            if (itemCommentImg1.thumRect != null) {
                                                final Rect rect = itemCommentImg1.thumRect;
                                                LogUtils.d("left； " + rect.left + "; bottom: " + rect.bottom);
                                                imageParams.setLocRect(rect);
                                            }
                                            transformToImageParams.add(imageParams);
                                        }
                                    }
                                }
                            }
                            // Only the size of the built list and the computed index reach the
                            // launcher; at least one image with an md5 is required.
                            if (transformToImageParams.size() > 0) {
                                gotoLoadMoreImageViewActivity(context, currentAllImages, replaceIndex, itemId, page, requestCode, totalImgCount, anchorView);
                            }
                        }
                    }
                }
            }
        }
    }


    public static void gotoFilterSecondActivity(LevelTag levelTag) {
        // Opens only if the route resolves.
        final ActivityRoute filterSecondRoute = ZZUIBus.getRoute("activity://biz_show/filter_second");
        if (filterSecondRoute != null) {
            filterSecondRoute.withParams("levelTag", levelTag);
            filterSecondRoute.open();
        }
    }

    /**
     * 跳转到晒单详情页
     */
    public static void gotoShareOrderDetailActivity(String showId, String tagPosition, String pid,
                                                    HomeCommentCacheModel homeCommentCacheModel, HomeComment homeComment,
                                                    String seedStr, boolean isRecommend, boolean useZoomAnim, int fromType, String blockId) {
        // Each argument goes under its own param key. The cache model uses the first_img_tagid
        // key, and blockId shares the show_goods_blockid key used by handleBoxClick.
        ActivityRoute shareOrderDetailRoute = ZZUIBus.getRoute("activity://biz_show/share_order_detail");
        shareOrderDetailRoute.withParams("shareorder_detail_showid", showId);
        shareOrderDetailRoute.withParams("shareorder_detail_tagid", tagPosition);
        shareOrderDetailRoute.withParams("shareorder_detail_pid", pid);
        shareOrderDetailRoute.withParams("shareorder_detail_first_img_tagid", homeCommentCacheModel);
        shareOrderDetailRoute.withParams("shareorder_detail_comment_model", homeComment);
        shareOrderDetailRoute.withParams("shareorder_detail_seed_str", seedStr);
        shareOrderDetailRoute.withParams("shareorder_detail_is_recommend", isRecommend);
        shareOrderDetailRoute.withParams("shareorder_detail_is_user_zoom_anim", useZoomAnim);
        shareOrderDetailRoute.withParams("shareorder_detail_from_type", fromType);
        shareOrderDetailRoute.withParams("show_goods_blockid", blockId);
        shareOrderDetailRoute.open();
    }

    /**
     * 商品详情页点击开启搭配尺码套装
     */
    public static void gotoGoodsSuitesActivity(
            List<GoodsDetailWrapper> suiteWrappers, String mGoodsId,
            Item mItem, long mUUID) {
        // The suite list and item are not route params; they go into GoodsSuiteConstants static
        // fields, which are assigned just before open.
        ActivityRoute suiteRoute = ZZUIBus.getRoute("activity://biz_show/goods_suites");
        suiteRoute.withParams("show_goods_id", mGoodsId);
        suiteRoute.withParams("show_goods_uuid", mUUID);
        if (suiteRoute != null) {
            GoodsSuiteConstants.suiteWrappers = suiteWrappers;
            GoodsSuiteConstants.mItem = mItem;
            suiteRoute.open();
        }
    }
}

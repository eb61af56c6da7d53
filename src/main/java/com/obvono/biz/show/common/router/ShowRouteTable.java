package com.obvono.biz.show.common.router;

import android.app.Activity;

import cat.tiki.tikirefresh.TikiBaseRefreshActivity;

import com.obvono.biz.show.boxdetail.BoxDetailActivity;
import com.obvono.biz.show.collect.container.CollectContainerActivity;
import com.obvono.biz.show.coupon.CouponListActivity;
import com.obvono.biz.show.goodsshelf.container.GoodsListContainerActivity;
import com.obvono.biz.show.goodsshelf.onelevel.OneLevelTagListActivity;
import com.obvono.biz.show.goodsshelf.onelevel.OneLevelTagListV2Activity;
import com.obvono.biz.show.goodsshelf.twolevelv1.mvp.mvp.TwoLevelV1Activity;
import com.obvono.biz.show.kotlin.boxcover.KotlinBoxCoverActivity;
import com.obvono.biz.show.kotlin.cat.KotlinCatActivity;
import com.obvono.biz.show.kotlin.custom.KotlinCustomListActivity;
import com.obvono.biz.show.kotlin.demo.KotlinListActivity;
import com.obvono.biz.show.kotlin.search.KotlinSearchListActivity;
import com.obvono.biz.show.kotlin.waterflow.KotlinWaterflowActivity;
import com.obvono.biz.show.newdetail.detailactivity.GoodsNewActivity;
import com.obvono.biz.show.newdetail.detailactivity.GoodsSuiteActivity;
import com.obvono.biz.show.paycompete.PayCompleteActivity;
import com.obvono.biz.show.preselldetail.container.PresellDetailContainerActivity;
import com.obvono.biz.show.scanqr.ZZScanQrActivity;
import com.obvono.biz.show.search.SearchActivity;
import com.obvono.biz.show.shareorderdetail.ShowDetailContainerActivity;
import com.obvono.biz.show.topic.TopicActivity;
import com.obvono.lib.bus.uibus.router.ZZRouteTableInitializer;

import java.util.Map;

/**
 * Implements the router's initializer contract and holds no state, so one instance can fill any
 * number of tables.
 */
public class ShowRouteTable implements ZZRouteTableInitializer {

    @Override
    public void initRouterTable(Map<String, Class<? extends Activity>> table) {
        // Keys are matched as whole strings, so the path text, not the Activity name, is what
        // callers depend on; for example "goods_detail" opens PresellDetailContainerActivity and
        // "twolevel_v2" opens TwoLevelV1Activity.
        table.put("activity://biz_show/goods_detail", PresellDetailContainerActivity.class);
        table.put("activity://biz_show/goods_new", GoodsNewActivity.class);
        table.put("activity://biz_show/box_detail", BoxDetailActivity.class);
        // This entry uses the biz_account host although it is registered from this module, so
        // callers must use that prefix to reach it.
        table.put("activity://biz_account/collect", CollectContainerActivity.class);
        table.put("activity://biz_show/coupon", CouponListActivity.class);
        table.put("activity://biz_show/filter", OneLevelTagListActivity.class);
        table.put("activity://biz_show/filter_v2", OneLevelTagListV2Activity.class);
        table.put("activity://biz_show/twolevel_v2", TwoLevelV1Activity.class);
        table.put("activity://biz_show/filter_second", GoodsListContainerActivity.class);
        table.put("activity://biz_show/payment_complete", PayCompleteActivity.class);
        table.put("activity://biz_show/topic", TopicActivity.class);
        table.put("activity://biz_show/search", SearchActivity.class);
        table.put("activity://biz_show/share_order_detail", ShowDetailContainerActivity.class);

        // The paths prefixed kotlin_ start here, followed by the scan and suite screens;
        // kotlin_base points straight at a library base class rather than a class from this
        // module.
        table.put("activity://biz_show/kotlin_list", KotlinListActivity.class);
        table.put("activity://biz_show/kotlin_base", TikiBaseRefreshActivity.class);
        table.put("activity://biz_show/kotlin_boxcover", KotlinBoxCoverActivity.class);
        table.put("activity://biz_show/kotlin_searchlist", KotlinSearchListActivity.class);
        table.put("activity://biz_show/kotlin_customlist", KotlinCustomListActivity.class);
        table.put("activity://biz_show/kotlin_cat", KotlinCatActivity.class);
        table.put("activity://biz_show/kotlin_waterflow", KotlinWaterflowActivity.class);
        table.put("activity://biz_show/scan_ar", ZZScanQrActivity.class);
        table.put("activity://biz_show/goods_suites", GoodsSuiteActivity.class);
    }
}

/*
 * Builds a developer test screen: a three-column grid of labels whose entries open app screens or
 * run test actions. Two parallel arrays hold the labels and the route keys at the same index, so a
 * tap's position picks both. The click handler looks up a route for the key and lets the label add
 * parameters, start an Intent directly or return early. It then opens the route if one was found
 * and records the tap with the analytics helper. initView wires all of this and also reports app
 * start to the push agent; the presenter only reads the view's context.
 */
package com.obvono.android.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.message.PushAgent;
import com.obvono.android.R;
import com.obvono.android.usercenter.usercenter.UserCenterActivity;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.constants.ext.AddressExtConstants;
import com.obvono.biz.resource.constants.ext.OrderExtConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.event.AddressEvent;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.resource.widget.navbar.ZZNavBarView;
import com.obvono.biz.show.paycompete.PayCompleteActivity;
import com.obvono.lib.arch.databinding.DataBindingTestActivity;
import com.obvono.lib.bus.uibus.ZZUIBus;
import com.obvono.lib.bus.uibus.route.ActivityRoute;
import com.obvono.lib.kotlin.StringUtils;
import com.obvono.lib.multimedia.image.ImageViewerActivity;
import com.obvono.lib.multimedia.image.entity.ImageParams;
import com.obvono.lib.multimedia.photopicker.PhotoPickerActivity;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.version.manager.ZZVersionManager;
import com.obvono.lib.version.updatedialog.UpdateVersionFragment;

import java.util.ArrayList;

public class TestMainActivity extends ZZBaseActivity<TestMainContact.Presenter> implements TestMainContact.View, View.OnClickListener {

    protected FrameLayout mainContainer;
    protected TextView appMainTvName;
    private Context mContext;
    private ZZNavBarView mNavBarView;
    private GridView mDataLv;
    private PushAgent mPushAgent;
    /**
     * Labels shown in the grid, in display order; the click handler matches on these exact
     * strings, so renaming one without its branch sends it down the default path of just opening
     * its route.
     */
    private final String[] mItems = {"WebView", "KotlinList", "KotlinCat", "KotlinBoxCover", "KotlinSearchList",
            "DataBindingTestActivity", "KotlinCustomList", "KotlinWaterFlow", "主页面", "用户中心", "单品详情页", "新单品详情页", "预售详情页",
            "购买弹层", "未付款订单", "已付款订单", "已完成订单", "支付页面", "支付成功", "确认订单", "Box详情页", "收货地址列表", "我的收藏",
            "登录聚合页", "我的消息", "查看大图", "优惠券", "购物车", "设计师详细页", "绑定", "选择本地图片", "检查版本更新", "晒单", "meiqia", "登出", "我的资料", "异常捕获测试"};
    private final String[] URLS = {"activity://biz_wap/wap", "activity://biz_show/kotlin_list", "activity://biz_show/kotlin_cat", "activity://biz_show/kotlin_boxcover",
    "activity://biz_show/kotlin_searchlist", DataBindingTestActivity.class.getSimpleName(),
            "activity://biz_show/kotlin_customlist", "activity://biz_show/kotlin_waterflow", "activity://biz_show/maintab_new",
            UserCenterActivity.class.getSimpleName(), "activity://biz_show/goods_detail", "activity://biz_show/goods_detail", "activity://biz_show/goods_detail", "activity://biz_order/buyconfirm",
            "activity://biz_order/orderlist", "activity://biz_order/orderlist", "activity://biz_order/orderlist", "activity://biz_pay/payment", "activity://biz_show/payment_complete",
            "activity://biz_order/orderconfirm", "activity://biz_show/box_detail", "activity://biz_address/list",
            "activity://biz_account/collect", "activity://biz_account/login_group", "activity://biz_account/message_my",
            ImageViewerActivity.class.getSimpleName(), "activity://biz_show/coupon", "activity://biz_cart/cartlist", "activity://biz_show/design_detail", "activity://biz_account/bind", PhotoPickerActivity.class.getSimpleName(),
            UpdateVersionFragment.class.getSimpleName(), "activity://biz_order/ordercomment",
            "activity://biz_meiqia/meiqia_activity", "activity://biz_meiqia/meiqia_activity",
            "activity://biz_account/my_profile", ""};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only reads the application context, which an activity can already return before its own
        // onCreate runs, so this can precede super.onCreate.
        mContext = getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView view) {
        // This screen has no fragment presenter to supply.
        return null;
    }

    @Override
    protected TestMainContact.Presenter createPresenter() {
        // Presenter for this view; it talks back only through the TestMainContact.View interface.
        return new TestMainPresenter();
    }

    /**
     * 注册推送
     */
    private void notifyPushServiceAppStart() {
        // Fetches the push agent for this context and reports the app start to it.
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        // The layout must be set before the findViewById calls below, which would otherwise find
        // no views.
        setContentView(R.layout.app_main_activity_test2);
        mNavBarView = (ZZNavBarView) findViewById(R.id.app_test2_navbar);
        mNavBarView.initViewWithType((byte) 2).attachActivity(this)
                .setBottomDividerShowStatus(true)
                .title("测试页面");

        mDataLv = (GridView) findViewById(R.id.app_test2_lv);
        // Reports app start to the push agent each time initView runs.
        notifyPushServiceAppStart();
        // Handles every grid tap: position indexes both arrays and the label picks the branch.
        // Each exit path calls trackListView once, whether it returns early, throws or falls
        // through to the route open.
        mDataLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Analytics hook runs first, so the tap is counted even when a branch below
                // throws.
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Looked up before any branch so branches can add parameters; the WebView branch
                // and the final open both treat it as possibly null.
                ActivityRoute route = ZZUIBus.getRoute(URLS[position]);
                String name = mItems[position];
                // Three labels share the order list route. The type value picks the tab:
                // ORDER_TYPE_NOPAY unpaid, ORDER_TYPE_PAYED paid, ORDER_TYPE_COMPLETED completed.
                if (name.equals("未付款订单")) {
                    route.withParams("type", OrderExtConstants.ORDER_TYPE_NOPAY);
                } else if (name.equals("已付款订单")) {
                    route.withParams("type", OrderExtConstants.ORDER_TYPE_PAYED);
                } else if (name.equals("已完成订单")) {
                    route.withParams("type", OrderExtConstants.ORDER_TYPE_COMPLETED);
                } else if (name.equals("单品详情页")) {
                    // Three labels share the goods detail route; the goods id, and here show_type
                    // 5, decide what that screen shows.
                    route.withParams("show_type", 5);
                    route.withParams("show_goods_id", "300015");
                } else if (name.equals("预售详情页")) {
                    route.withParams("show_goods_id", "10073");
                } else if (name.equals("新单品详情页")) {
                    route.withParams("show_goods_id", "300170");
                } else if (name.equals("收货地址列表")) {
                    // uuid here is still the activity's field, because the local of the same name
                    // is only declared on the next line; both hold the same value.
                    LogUtils.d("uuid: " + uuid);
                    long uuid = TestMainActivity.this.uuid;
                    // Skips the looked-up route: the dispatcher opens the address list with
                    // ADDR_TYPE_ORDER and an event carrying this activity's uuid and a fixed id,
                    // so the branch tracks the tap and returns before the generic open.
                    ZZUIBusDispatcher.gotoAddressListActivity(AddressExtConstants.ADDR_TYPE_ORDER, new AddressEvent(uuid, "14469"));
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                } else if (name.equals("我的收藏")) {
                    route.withParams("collect_type_int", 1);
                } else if (name.equals("我的消息")) {
                    route.withParams("message_type_int", 1);
                } else if (name.equals("查看大图")) {

                    // Builds the viewer's image list by hand, eight entries of URL, width and
                    // height, and starts the viewer directly by Intent; the route for this entry's
                    // class-name key still reaches the final open.
                    Intent intent = new Intent(TestMainActivity.this, ImageViewerActivity.class);
                    ArrayList<ImageParams> list = new ArrayList<>();
                    ImageParams image = new ImageParams("http://static.example/02d34bcb85266089600231b11ae88cdf@!small", 397, 397);
                    list.add(image);

                    ImageParams image1 = new ImageParams("http://static.example/da993c9670e80f07c4571d17727d6c25", 971, 397);
                    list.add(image1);

                    ImageParams image2 = new ImageParams("http://static.example/aacc7d5a4bcebed68d7644f28bb0d668@!small", 397, 397);
                    list.add(image2);

                    ImageParams image3 = new ImageParams("http://static.example/62a799ab0a3564b917170f4ea6cb7022", 705, 397);
                    list.add(image3);

                    ImageParams image4 = new ImageParams("http://static.example/9c6f36fc8a6880eff7f78e52f58c2b4c", 705, 396);
                    list.add(image4);

                    ImageParams image5 = new ImageParams("http://static.example/942aef691cf79f8a3ac28db94a95f2cf", 705, 397);
                    list.add(image5);

                    ImageParams image6 = new ImageParams("http://static.example/439c3abc9c989c4df1c948876758aaf9", 705, 396);
                    list.add(image6);

                    // The only entry built with a fourth argument, an .mp4 URL, and the last in
                    // the list.
                    ImageParams image7 = new ImageParams("http://static.example/44b8c079194c942ee6ccf565b1478cb2", 1024, 574, "http://media.example/xiaomai.mp4");
                    list.add(image7);

                    intent.putParcelableArrayListExtra("images", list);
                    // the viewer takes its list from this static field (as gotoImageViewActivity hands it), not from the extra
                    ImageViewerActivity.tempBundlePhotos = list;
                    // Opens at the last image: with eight entries, 8 - 1 = 7, which is image7.
                    intent.putExtra("index", list.size() - 1);
                    startActivity(intent);
                } else if (URLS[position].equals("activity://biz_show/design_detail")) {
                    route.withParams("designer_goods_id", "10048");
                } else if (URLS[position].equals("activity://biz_account/bind")) {
                } else if (URLS[position].equals("activity://biz_show/box_detail")) {
                    route.withParams("box_detail_boxid", "1234");
                } else if (name.equals("选择本地图片")) {
                    // Starts the picker directly with maxCount 5.
                    Intent toAlbumIntent = new Intent(TestMainActivity.this, PhotoPickerActivity.class);
                    toAlbumIntent.putExtra("maxCount", 5);
                    startActivity(toAlbumIntent);
                } else if (name.equals("检查版本更新")) {

                } else if (name.equals("用户中心")) {
                    Intent intent = new Intent(TestMainActivity.this, UserCenterActivity.class);
                    startActivity(intent);
                }else if (name.equals("meiqia")) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }else if (name.equals("登出")) {
                    // Logs out through the account manager obtained from the proxy, then falls
                    // through to the final open with this entry's route.
                    ProxyFactory.getProxy().getAccountManager().logout();
                }else if(name.equals("支付成功")){
                    // Starts the payment-complete activity directly and returns before the route
                    // open.
                    startActivity(new Intent(TestMainActivity.this, PayCompleteActivity.class));
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }else if (name.equals("支付成功")) {
                    ZZUIBusDispatcher.gotoPayCompleteRecommend("dfajljsflajsf", 0.0, false, "none", false);
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;

                } else if (name.equals("WebView")) {
                    // Guarded because the route may not resolve; the url is the item page path
                    // built by BaseAPI.
                    if (route != null) {
                        route.withParams("title", "卢卡你起头cofa");
                        route.withParams("url", BaseAPI.getHttpApiUrl("/item/300015"));
                    }
                } else if (name.equals("异常捕获测试")) {
                    // Tracks the tap before throwing, because nothing after the throw runs; the
                    // exception leaves the click handler uncaught.
                    RuntimeException exception = new RuntimeException("test crash report");
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);

                    throw exception;
                }else if(name.equals("DataBindingTestActivity")){
                    Intent intent = new Intent(TestMainActivity.this,DataBindingTestActivity.class);
                    startActivity(intent);
                }

                // Branches that started an Intent themselves still reach this open when their key
                // resolved to a route.
                if (route != null) {
                    route.open();
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // With three columns the 37 labels fill 12 full rows and a 13th row holding one item.
        mDataLv.setNumColumns(3);
        // The adapter shows mItems in array order, which keeps a click's position aligned with
        // both arrays.
        mDataLv.setAdapter(new ArrayAdapter(getAppContext(), R.layout.biz_res_simple_list_item_1,
                android.R.id.text1, mItems));
    }

    @Override
    public Context getAppContext() {
        // Satisfies TestMainContact.View; the presenter reads the context through this method.
        return getApplicationContext();
    }

    @Override
    public void onClick(View v) {
        // Only passes the click to the two analytics hooks; no other action follows.
        VdsAgent.onClick(this, v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void testotlin() {
        // Calls a Kotlin object from Java both ways, by the static form and through its INSTANCE
        // field; neither result is used.
        StringUtils.isEmpty("fda");
        StringUtils stringUtils = com.obvono.lib.kotlin.StringUtils.INSTANCE;
        stringUtils.isEmpty2("fdad");
    }

    public void updateApk() {
        // Downloads the APK at this fixed URL through the version manager singleton, with a
        // notification.
        ZZVersionManager.getInstance().downloadApkWithNotification(
                "https://media.example/apk/app-shoufa_xiaomi-release-v2.41.0-19062001.apk", false);
    }

}

/*
 * Shows the About screen as a RecyclerView of fixed rows built by prepareAboutModel, and opens a
 * web page or the dialer when a row is tapped. fetchAboutShareData loads share content and
 * attaches it to rows carrying the share icon. When the intent asked for it, the share screen is
 * then opened. A ShareEvent for this screen's uuid triggers a coupon request through
 * ShareGetCouponReq, whose result is shown in a coupon dialog. The activity is registered with
 * EventBus from onCreate to onDestroy so it can receive those events.
 */
package com.obvono.android.usercenter.aboutus;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.obvono.android.R;
import com.obvono.android.app.AppCouponManager;
import com.obvono.android.lib_share.entity.ShareContentWrapper;
import com.obvono.android.lib_share.event.ShareEvent;
import com.obvono.android.usercenter.common.ShareGetCouponManager;
import com.obvono.android.usercenter.common.entity.MeUnread;
import com.obvono.android.usercenter.common.entity.UserCenterEnumType;
import com.obvono.android.usercenter.common.entity.UserCenterItemModel;
import com.obvono.android.usercenter.common.viewholder.UserCenterItemGroup;
import com.obvono.android.usercenter.usercenter.UserCenterContact;
import com.obvono.android.usercenter.usercenter.UserCenterPresenter;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.lib.bus.uibus.ZZUIBus;
import com.obvono.lib.bus.uibus.route.ActivityRoute;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.entity.Coupon;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.IntentUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AboutUsActivity extends ZZBaseActivity<UserCenterContact.Presenter>
        implements UserCenterContact.View, ZZNetCallback, ShareGetCouponReq.ShareGetResp, ZZItemClickListener {

    protected RecyclerView mRecyclerView;
    private ZZBaseAdapter<UserCenterItemModel> recyclerAdapter;
    private List<UserCenterItemModel> ucenterModelList;
    /**
     * Read once from the intent extra aboutus_is_show_share, default false; showShareDialog checks
     * it when its posted task runs.
     */
    private boolean mIsShowShare;

    @Override
    protected UserCenterContact.Presenter createPresenter() {
        return new UserCenterPresenter();
    }

    @Override
    public void initView() {
        setContentView(R.layout.app_activity_about);
        mRecyclerView = (RecyclerView) findViewById(R.id.app_about_container_rv);
        navBarView.initViewWithType((byte) 2)
                .setBgColor(R.color.bg_white)
                .setBottomDividerShowStatus(false)
                .title(R.string.app_ucenter_about);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mIsShowShare = getIntent().getBooleanExtra("aboutus_is_show_share", false);
        ucenterModelList = new ArrayList<>();
        // The first list is built without unread data; onDidCompleted rebuilds it once share
        // content arrives.
        ucenterModelList = prepareAboutModel(null, uuid);
        initRecyclerAdapter();
    }

    /**
     * Needs mRecyclerView from initView and the list from initData, so it must run after both.
     */
    private void initRecyclerAdapter() {
        recyclerAdapter = new ZZBaseAdapter<>(this, null, ucenterModelList, UserCenterItemGroup.aboutGroup());
        mRecyclerView.setLayoutManager(recyclerAdapter.getLayoutManager());
        mRecyclerView.setAdapter(recyclerAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds seven rows in a fixed order: logo, five text rows, then the QR code.
     * onItemClickListener looks rows up by adapter position. It uses the context from ProxyFactory
     * rather than an activity, so it can be called statically.
     */
    public static List<UserCenterItemModel> prepareAboutModel(MeUnread meUnread, long uuid) {
        List<UserCenterItemModel> dataList = new ArrayList<>();
        Context context = ProxyFactory.getContext();
        dataList.add(UserCenterItemModel.genAboutItemLogo());
        dataList.add(UserCenterItemModel.genAboutItem(UserCenterItemModel.SUB_TYPE_ABOUT_US, "了解示例新家", context.getString(R.string.app_ucenter_about_us)));
        dataList.add(UserCenterItemModel.genAboutItem(UserCenterItemModel.SUB_TYPE_CONTACT, "客服电话", context.getString(R.string.app_ucenter_about_service)));
        dataList.add(UserCenterItemModel.genAboutItem(UserCenterItemModel.SUB_TYPE_WEIBO, "官方微博", context.getString(R.string.app_ucenter_about_weibo)));
        dataList.add(UserCenterItemModel.genAboutItem(UserCenterItemModel.SUB_TYPE_USER_AGREEMENG, "用户协议", null));
        dataList.add(UserCenterItemModel.genAboutItem(UserCenterItemModel.SUB_TYPE_USER_PRIVACY, "隐私政策", null));
        dataList.add(UserCenterItemModel.genAboutQRCode());
        return dataList;
    }

    /**
     * The loading indicator shown here is dismissed in onDidCompleted on every outcome.
     */
    private void fetchAboutShareData() {
        String httpApiUrl = BaseAPI.getHttpApiUrl("/app/aboutzaozuo");
        showLoading();
        ZZNet net = new ZZNet.Builder().url(httpApiUrl)
                .requestType(ZZNetRequestType.HttpGet)
                .callback(this).build();
        net.sendRequest();
    }

    @Override
    public void onWillStart(ZZNet net) {

    }

    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> params) {
        return true;
    }

    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse response) {
        if (LogUtils.DEBUG) {
            LogUtils.i("fetchAboutShareData:" + response.rawString);
        }

        boolean isSuccess = (response.errorType == ZZNetErrorType.Success);
        if (isSuccess && StringUtils.isNotEmpty(response.rawString) && isSuccess) {
            ShareContentWrapper shareContentWrapper = null;
            try {
                // On success the list is rebuilt with a MeUnread from the coupon flag and slogan
                // and set on the adapter before any wrapper is attached. A missing data field
                // makes the field read throw; the catch leaves the wrapper null and the rows
                // unchanged.
                shareContentWrapper = JSON.parseObject(response.rawString).getObject("data", ShareContentWrapper.class);
                boolean canGetAppShareCoupon = shareContentWrapper.canGetAppShareCoupon;
                String getAppSharCouponSlogan = shareContentWrapper.getAppSharCouponSlogan;
                MeUnread meUnread = new MeUnread(canGetAppShareCoupon, getAppSharCouponSlogan);
                List<UserCenterItemModel> menuModelList = prepareAboutModel(meUnread, uuid);
                recyclerAdapter.setDatas(menuModelList);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Attaches the wrapper to every current row with the share icon; onShare later reads
            // it from there to open the share screen.
            if (shareContentWrapper != null) {
                int itemCount = recyclerAdapter.getItemCount();
                for (int i = 0; i < itemCount; i++) {
                    UserCenterItemModel model = recyclerAdapter.getItem(i);
                    if (model == null) {
                        continue;
                    }
                    boolean isHasShareIcon = (model.itemIcon == R.drawable.app_about_item_share);
                    if (isHasShareIcon) {
                        model.mShareContentWrapper = shareContentWrapper;
                        recyclerAdapter.notifyDataSetChanged();
                    }
                }
            }
            // Reached on any successful response, even when parsing failed; onShare then finds no
            // wrapper and opens nothing.
            showShareDialog();
        }
        dismissLoading();
    }

    /**
     * 直接显示分享对话框
     */
    private void showShareDialog() {
        if (mRecyclerView != null) {
            // Posted so it runs after the adapter has handled the data just set, instead of inside
            // the network callback.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (mIsShowShare) {
                        onShare();
                    }
                }
            });
        }
    }

    @Subscribe
    public void onShareEvent(ShareEvent shareEvent) {
        if (LogUtils.DEBUG) {
            LogUtils.d("received success");
        }
        boolean isShareSuccess = shareEvent.flag;
        // Events from other screens are ignored by comparing the target with this activity's uuid.
        // Only the first share-icon row loses its sub name. position is counted by hand because
        // the loop has no index.
        if (isShareSuccess && (shareEvent.target == uuid)) {
            if (recyclerAdapter != null) {
                List<UserCenterItemModel> configs = recyclerAdapter.getDataList();
                int position = 0;
                for (UserCenterItemModel model : configs) {
                    if (model.itemIcon == R.drawable.app_about_item_share) {
                        model.itemSubName = null;
                        if (recyclerAdapter != null) {
                            recyclerAdapter.notifyItemChanged(position);
                        }
                        break;
                    }
                    position++;
                }
            }
            showLoading();
            new ShareGetCouponReq(this).getCoupon();
        }
    }

    @Override
    public void onGetCouponCompleted(Coupon coupon) {
        // Dismisses the loading shown in onShareEvent. A null coupon shows nothing, and no dialog
        // is opened once the activity is finishing.
        dismissLoading();
        if (coupon == null) {
            return;
        }
        if (!isFinishing()) {
            AppCouponManager.showCouponDialog(this, coupon);
        }
    }

    public void onShare() {
        //分享弹层 & 优惠券弹层
        if (recyclerAdapter == null) {
            return;
        }
        List<UserCenterItemModel> dataList = recyclerAdapter.getDataList();
        if (!CollectionsUtil.isNotEmpty(dataList)) {
            return;
        }
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            UserCenterItemModel item = dataList.get(i);
            if (item == null) {
                continue;
            }

            // Each about row is checked. A row whose MeUnread reports a coupon reports the click
            // to ShareGetCouponManager and has its unread mark cleared. Each row that holds a
            // wrapper opens the share screen with that row's target.
            if (item.cellType == UserCenterEnumType.ABOUT_ITEM) {
                boolean hasUnread = item.meUnread != null && item.meUnread.canGetAppShareCoupon;
                if (hasUnread) {
                    ShareGetCouponManager.clickShareAppWhenHasCoupon();
                    item.hasUnRead = false;
                    recyclerAdapter.notifyItemChanged(i);
                }
                ShareContentWrapper mShareContentWrapper = item.mShareContentWrapper;
                if (mShareContentWrapper != null) {
                    ZZUIBusDispatcher.gotoShareActivity(this, mShareContentWrapper, item.target);
                }
            }
        }
    }

    @Override
    public void onItemClickListener(int position, int type, int stype, View view) {
        if (recyclerAdapter == null) {
            return;
        }

        UserCenterItemModel itemModel = recyclerAdapter.getItem(position);
        if (itemModel == null) {
            return;
        }
        // Dispatches on the row model's subCellType, not on the type or stype passed in.
        onAboutItemClick(itemModel.subCellType);
    }

    /**
     * Web rows all use the same wap route and do nothing if it is missing.
     * SUB_TYPE_USER_AGREEMENG and SUB_TYPE_USER_PRIVACY also pass a title and autoShowTitle.
     */
    private void onAboutItemClick(int stype) {
        if (stype == UserCenterItemModel.SUB_TYPE_ABOUT_US) {
            ActivityRoute route = ZZUIBus.getRoute("activity://biz_wap/wap");
            if (route == null) {
                return;
            }
            route.withParams("url", BaseAPI.getWapUrl("/about_us"));
            route.open();
        } else if (stype == UserCenterItemModel.SUB_TYPE_CONTACT) {
            // The contact row dials directly and needs no route; a sub type matching no branch
            // does nothing.
            IntentUtils.dial("400-000-0000", this);
        } else if (stype == UserCenterItemModel.SUB_TYPE_WEIBO) {
            ActivityRoute route = ZZUIBus.getRoute("activity://biz_wap/wap");
            if (route == null) {
                return;
            }
            route.withParams("url", "http://weibo.com/example");
            route.open();
        } else if (stype == UserCenterItemModel.SUB_TYPE_USER_AGREEMENG) {
            ActivityRoute route = ZZUIBus.getRoute("activity://biz_wap/wap");
            if (route == null) {
                return;
            }
            route.withParams("title", "用户协议");
            route.withParams("autoShowTitle", "用户协议");
            route.withParams("url", BaseAPI.getWapUrl("/agreement"));
            route.open();
        } else if (stype == UserCenterItemModel.SUB_TYPE_USER_PRIVACY) {
            ActivityRoute route = ZZUIBus.getRoute("activity://biz_wap/wap");
            if (route == null) {
                return;
            }
            route.withParams("title", "隐私政策");
            route.withParams("autoShowTitle", "隐私政策");
            route.withParams("url", BaseAPI.getWapUrl("/privacy"));
            route.open();
        }
    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView activity) {
        return null;
    }

    @Override
    public void updateUnReadMsgCount(Object object) {

    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }
}

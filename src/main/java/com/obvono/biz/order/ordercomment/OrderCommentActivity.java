/*
 * Runs the order comment screen in one of three modes, chosen by the share_order_type extra: send,
 * show (read-only) or modify. initView binds the views and initData reads the intent, builds the
 * photo helper and the lists, then asks the presenter for the order data.
 * onGetCanShareOrderListComplete fills the screen from that reply and stores the coupon limits
 * that later decide whether a submit needs confirmation. Confirming gathers the checked orders
 * from mSubmitShareList into comma-joined id strings, applies the text and photo rule in
 * checkAndComment and hands everything to the presenter, whose reply in
 * onConfirmCommentOrderComplete shows a coupon dialog or finishes with a result. In show mode a
 * share panel can claim a coupon or share to WechatMoments, and the share callbacks lead to coupon
 * requests and a fresh data load.
 */
package com.obvono.biz.order.ordercomment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.wechat.moments.WechatMoments;

import com.obvono.android.lib_share.ShareHelper;
import com.obvono.android.lib_share.entity.ShareContent;
import com.obvono.android.lib_share.entity.ShareContentWrapper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.common.OrderClickDispatcher;
import com.obvono.biz.order.common.utils.DialogUtils;
import com.obvono.biz.order.ordercomment.dialog.ZZOrderCommentDialog;
import com.obvono.biz.order.orderlist.entity.OrderlistWrapper;
import com.obvono.biz.order.orderlist.viewholder.OrderCommentGroup;
import com.obvono.biz.resource.config.GlobConfig;
import com.obvono.biz.resource.constants.ext.OrderExtConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.biz.resource.event.OrderCommentCouponEvent;
import com.obvono.biz.resource.ordercomment.OrderCommentBaseContact;
import com.obvono.biz.resource.ordercomment.OrderCommentHelperCallback;
import com.obvono.biz.resource.ordercomment.OrderCommentHelperParams;
import com.obvono.biz.resource.ordercomment.OrderCommentViewHelper;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.resource.unreadmsg.entity.AppConfig;
import com.obvono.biz.resource.widget.navbar.ZZNavBarView;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.multimedia.photopicker.entity.Photo;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.sdk.bus.entity.NeedLogin;
import com.obvono.lib.upload.UploadFile;
import com.obvono.lib.utils.activity.ActivityUtils;
import com.obvono.lib.utils.activity.AppManager;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.immleaks.KeyboardChangeListener;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.utils.DisplayUtils;
import com.obvono.lib.utils.view.ToastUtils;
import com.obvono.lib.widget.loadingview.ZZLoadingView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the MVP view for OrderCommentContact and as the listener for keyboard, list item,
 * click, photo helper, share panel and share SDK callbacks. All of these callbacks therefore run
 * on this one instance and share its fields.
 */
@NeedLogin
public class OrderCommentActivity extends ZZBaseActivity<OrderCommentContact.Presenter> implements
        OrderCommentContact.View, KeyboardChangeListener.KeyBoardListener, ZZItemClickListener, View.OnClickListener, OrderCommentHelperCallback, OrderCommentShareLayout.OrderCommentShareClickListener, OrderCommentWechatShareLayout.WechatShareCallback,
        ShareHelper.ShareListener {

    /**
     * Application context, assigned in onCreate before super.onCreate runs; the order row's layout
     * manager and several toasts read it.
     */
    private Context mContext;
    /**
     * Extra keys shared by both ends: finishAndSetResult writes them and onActivityResult reads
     * them for BIZ_ORDER_REQUEST_CODE_SHOW_COMMENT_ORDER, so changing one end breaks the round
     * trip.
     */
    public static final String INTENT_KEY_COMMENT_PHOTOS_LIST = "comment_photos";
    public static final String INTENT_KEY_COMMENT_CONTENT_STR = "comment_content_str";
    protected RecyclerView mOrderImgRv;
    protected RecyclerView mCommentImgRv;
    protected OrderCommentShareLayout mShareLayout;
    protected TextView commentNameTv;
    /**
     * Backing list for the horizontal order thumbnail row; the reply's topImgList is handed to its
     * adapter through setDatas.
     */
    private List<OrderlistWrapper> mTopShareImgList;
    private ZZBaseAdapter<OrderlistWrapper> mTopShareImgListAdapter;
    /**
     * Backing list for the read-only image grid. It and its adapter are created only in show mode,
     * so in other modes mShowImgsAdapter stays null and the null checks in setCommentContent and
     * onCommentImgsClick skip the grid.
     */
    private List<OrderlistWrapper> mShowImgsList;
    private ZZBaseAdapter<OrderlistWrapper> mShowImgsAdapter;
    protected TextView commentConfirmTv;
    protected View mNameDividerView;
    protected View mContentDividerView;
    protected View mShadowView;
    protected LinearLayout mOrderLayout;
    protected LinearLayout mTopCouponTitleLayout;
    protected TextView mTopCouponTitleTv;
    protected TextView mCouponTv;
    protected LinearLayout mShowLayout;
    protected TextView mContentTv;
    protected LinearLayout mGoodsTitleLayout;
    protected GridView mContentGridview;
    protected TextView mContentLenText;
    protected RelativeLayout mContentLayout;
    protected EditText commentContentEt;
    private RelativeLayout rootLayout;

    /**
     * Owns the photo grid and its upload state. It is created in initData, and until then the null
     * checks in the upload callbacks and in onActivityResult drop events meant for it.
     */
    private OrderCommentViewHelper helper;
    private OrderCommentParams commentParams;

    /**
     * Orders that can be submitted. It starts as an empty list and is replaced by the reply's
     * items list, and onConfirmBtnClick reads each entry's isChecked flag from it.
     */
    private List<OrderlistWrapper> mSubmitShareList;
    private String mItemId;
    /**
     * Snapshot of the text and photos taken in checkAndComment; onComfirmCommentOrder and
     * finishAndSetResult read this snapshot, not the live views.
     */
    private String mCommentContentStr;
    private List<Photo> mCommentPhotos;
    private String mUserComment;
    /**
     * True when the reply carried no earlier comment text; it chooses between the first-submit and
     * the edit success toast.
     */
    private boolean isFirstComment;
    private String mCouponText;
    private String mItemName;
    private String mPreInputString;
    /**
     * Set only from a reply with a non-empty items list. When true it hides the confirm button and
     * shows the share panel in show mode.
     */
    private boolean mIsFeaturedshaidan;
    /**
     * A mMaxCouponPrice above zero turns on the content check before a submit, and a
     * mSelectedshaidanCoupon above zero then lets a failed check submit anyway. Both stay 0 until
     * a reply with items arrives.
     */
    private int mSelectedshaidanCoupon;
    private int mMaxCouponPrice;
    /**
     * One of SHARE_ORDER_SEND, SHARE_ORDER_SHOW or SHARE_ORDER_MODIFY; it sets the title, the
     * button text, which layout shows, what the confirm button does and what result is returned.
     */
    private int mShareOrderType;
    /**
     * from_uuid extra, default 0, passed unchanged to every submission.
     */
    private long mUuid;
    private String mOgId;

    /**
     * offline_type extra, default 0, sent with the data request and with the relaunch in modify
     * mode.
     */
    private int mOffLine;
    /**
     * When both flags are true there is neither text nor a real photo, so the confirm button is
     * grayed and onClick ignores it.
     */
    private boolean mCommentImgIsNull;
    private boolean mCommentInputIsNull;
    /**
     * Share panel data, stored only in show mode when the reply's shareInfo is non-null.
     * onShareClick and onShareSucc do nothing while the two info fields are null.
     */
    private OrderCommentShareInfo mOrderCommentShareInfo;
    private OrderShareCouponInfo mOrderShareCouponInfo;
    private ShareContentWrapper mShareContentWrapper;
    public static final String SHARE_COUPON_TAG = "share_coupon_tag";

    /**
     * Selection saved just before the confirmation dialog opens, so that OrderCommentCallback can
     * later submit exactly the same ids.
     */
    private String mOdrerSns;
    /**
     * orderSn extra, used only to relaunch this screen in modify mode.
     */
    private String mOrderSn;
    private String mOffOrderSns;

    private String mOffOgids;
    private String mOgIds;

    @Override
    protected OrderCommentContact.Presenter createPresenter() {
        return new OrderCommentPresenter();
    }

    /**
     * Writes nothing to the bundle, so none of the fields above are carried across a recreation by
     * this hook.
     */
    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

    /**
     * mContext is assigned before super.onCreate so that it is already set for any code the base
     * class runs from there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds every view and hides the sections that depend on server data: coupon title, goods
     * title, content area and dividers. A successful reply reveals them through
     * onGetCanShareOrderListComplete and setDividerShow.
     */
    @Override
    public void initView() {
        setContentView(R.layout.biz_order_ordercomment_new);
        rootLayout    = (RelativeLayout) findViewById(R.id.biz_order_ordercomment_root_layout);
        loadingView   = (ZZLoadingView) findViewById(R.id.biz_order_ordercomment_loadingview);
        navBarView    = (ZZNavBarView) findViewById(R.id.biz_order_ordercomment_navbar);
        mTopCouponTitleLayout = (LinearLayout) findViewById(R.id.biz_order_ordercomment_top_coupon_title_layout);
        mTopCouponTitleLayout.setVisibility(View.GONE);
        mTopCouponTitleTv = (TextView) findViewById(R.id.biz_order_ordercomment_top_coupon_title_tv);

        mCouponTv     = (TextView) findViewById(R.id.biz_order_ordercomment_coupon_tv);
        mGoodsTitleLayout = (LinearLayout) findViewById(R.id.biz_order_ordercomment_goods_title_layout);
        mGoodsTitleLayout.setVisibility(View.GONE);
        mOrderImgRv   = (RecyclerView) findViewById(R.id.biz_order_ordercomment_order_rv);
        commentNameTv = (TextView) findViewById(R.id.biz_order_ordercomment_name_tv);
        commentConfirmTv = (TextView) findViewById(R.id.biz_order_ordercomment_confirm_tv);
        mShadowView   = findViewById(R.id.biz_order_ordercomment_order_imgs_shadow_view);
        mOrderLayout  = (LinearLayout) findViewById(R.id.biz_order_ordercomment_order_layout);
        commentContentEt = (EditText) findViewById(R.id.biz_order_ordercomment_content_et);
        mContentLenText = (TextView) findViewById(R.id.biz_order_ordercomment_content_len_text);
        mContentLayout = (RelativeLayout) findViewById(R.id.biz_order_ordercomment_content_layout);
        mContentGridview = (GridView) findViewById(R.id.biz_order_ordercomment_bottom_gv);
        // INVISIBLE rather than GONE keeps the content area's space reserved until setDividerShow
        // shows it.
        mContentLayout.setVisibility(View.INVISIBLE);

        mShowLayout   = (LinearLayout) findViewById(R.id.biz_order_ordercomment_show_layout);
        mContentTv    = (TextView) findViewById(R.id.biz_order_ordercomment_content_tv);
        mCommentImgRv = (RecyclerView) findViewById(R.id.biz_order_ordercomment_img_rv);
        mShareLayout  = (OrderCommentShareLayout) findViewById(R.id.biz_order_ordercomment_share_layout);
        // Share panel taps come back through onShareClick.
        mShareLayout.setShareClickListener(this);
        mNameDividerView = findViewById(R.id.biz_order_ordercomment_name_divider_view);
        mContentDividerView = findViewById(R.id.biz_order_ordercomment_content_divider_view);
        mNameDividerView.setVisibility(View.INVISIBLE);
        mContentDividerView.setVisibility(View.INVISIBLE);
        setEditViewLayout();
        showOrderCommentDialog();
    }

    /**
     * Keeps the length counter and the empty-text flag in step with every edit. Example: typing 12
     * characters shows "12/500" and clears mCommentInputIsNull, which turns the confirm button
     * black unless photos were already present. The whole watcher body is skipped while
     * mContentLenText is null, and then the flag is not updated.
     */
    private void setEditViewLayout() {
        if (commentContentEt == null) {
            return;
        }
        commentContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mContentLenText != null) {
                    int len = TextUtils.isEmpty(s) ? 0 : s.length();
                    mContentLenText.setText(len + "/500");
                    mCommentInputIsNull = TextUtils.isEmpty(s);
                    onCommentContentChange();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * KeyboardChangeListener reports keyboard show and hide to onKeyboardChange, which hides and
     * then restores the confirm button.
     */
    @Override
    public void setListener() {
        super.setListener();
        commentConfirmTv.setOnClickListener(this);
        mTopCouponTitleLayout.setOnClickListener(this);
        new KeyboardChangeListener(this).setKeyBoardListener(this);
    }

    /**
     * Order matters here: mShareOrderType must be read before setTitleAndConfirmBtn, commentParams
     * must exist before createOrderCommentViewHelper, and both list adapters must exist before
     * getCommentData so that the reply has adapters to fill.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        // An empty list means that a confirm tap before any data arrives finds no selection and
        // shows the select-item toast.
        mSubmitShareList = new ArrayList<>();

        navBarView.initViewWithType((byte) 2);
        Intent intent = getIntent();
        // Defaults to SHARE_ORDER_SEND when the caller gives no type.
        mShareOrderType = intent.getIntExtra("share_order_type", OrderExtConstants.SHARE_ORDER_SEND);

        mOrderSn = intent.getStringExtra("orderSn");
        mOgId = intent.getStringExtra("goodsId");
        mUuid = intent.getLongExtra("from_uuid", 0L);
        mOffLine = intent.getIntExtra("offline_type", 0);
        // Built from the same intent and passed to the helper as paramsType.
        commentParams = new OrderCommentParams(getIntent());
        setTitleAndConfirmBtn();

        // The server placeholder replaces the layout's hint only when it is non-empty.
        String placeholder = GlobConfig.getOrderCommentPlaceHolder();
        if (!StringUtils.isEmpty(placeholder)) {
            commentContentEt.setHint(placeholder);
        }
        createOrderCommentViewHelper();

        // The photo grid stays hidden until setDividerShow runs after a successful reply.
        if (mContentGridview != null) {
            mContentGridview.setVisibility(View.INVISIBLE);
        }
        setupOrderListRecycler();
        // Type SHARE_ORDER_SHOW shows the read-only content and images. Every other type shows the
        // order selection area.
        if (mShareOrderType == OrderExtConstants.SHARE_ORDER_SHOW) {
            setupShowImgsRecycler();
            mShowLayout.setVisibility(View.VISIBLE);
            mOrderLayout.setVisibility(View.GONE);
        } else {
            mShowLayout.setVisibility(View.GONE);
            mOrderLayout.setVisibility(View.VISIBLE);
        }
        getCommentData();
        // Created after the data request is sent; onShareClick checks it for null before sharing.
        mWxShareHandler = new ShareHelper(this);
    }

    /**
     * Runs once at startup and again after every share coupon completion to reload the page; the
     * reply arrives in onGetCanShareOrderListComplete.
     */
    private void getCommentData() {
        getPresenter().getCanShareOrder(mOgId, mOffLine, mShareOrderType);
    }

    /**
     * Any other type leaves the layout's title and button text unchanged. Send and modify both use
     * the upload text, while show uses the edit text because its button relaunches the screen in
     * modify mode.
     */
    private void setTitleAndConfirmBtn() {
        switch (mShareOrderType) {
            case OrderExtConstants.SHARE_ORDER_SEND:
                navBarView.title(getString(R.string.biz_order_ordercomment_title_share_order));
                commentConfirmTv.setText(R.string.biz_order_ordercomment_confirm_upload);
                break;
            case OrderExtConstants.SHARE_ORDER_SHOW:
                navBarView.title(getString(R.string.biz_order_ordercomment_title_show));
                commentConfirmTv.setText(R.string.biz_order_ordercomment_confirm_edit);
                break;
            case OrderExtConstants.SHARE_ORDER_MODIFY:
                navBarView.title(getString(R.string.biz_order_ordercomment_title_modify));
                commentConfirmTv.setText(R.string.biz_order_ordercomment_confirm_upload);
                break;
        }
    }

    /**
     * 初始化 晒单 列表
     */
    private void setupOrderListRecycler() {
        // A single view type, the order thumbnail layout, paired with the value 5 for
        // OrderCommentGroup; onItemClickListener dispatches on this same layout id.
        int[][] orderViewTypeSpan = new int[][] {
                {R.layout.biz_order_ordercomment_item_order_img, 5}
        };

        ZZBaseItemGroup[] orderGroups = new ZZBaseItemGroup[] {
                new OrderCommentGroup(orderViewTypeSpan),
        };

        mTopShareImgList = new ArrayList<>();
        mTopShareImgListAdapter = new ZZBaseAdapter<>(this, null, mTopShareImgList, orderGroups);
        LinearLayoutManager orderLayoutManager = new LinearLayoutManager(mContext);
        // Horizontal orientation lays the order thumbnails out as a single scrolling row.
        orderLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mOrderImgRv.setLayoutManager(orderLayoutManager);
        mOrderImgRv.setAdapter(mTopShareImgListAdapter);
        mOrderImgRv.addItemDecoration(new OrderComentItemDecoration(mTopShareImgListAdapter));
    }

    /**
     * Sizes the shadow view as a square one fifth of the app width after 80dp are taken off.
     * Example: an app width of 1080px at density 3 gives (1080 - 240) / 5 = 168px each side. The
     * float result is truncated to an int.
     */
    private void setImgsShadowWidth() {
        int width = (int) ((DevicesUtils.getAppWidth(ProxyFactory.getContext())
                - DisplayUtils.dp2px(ProxyFactory.getContext(), 80)) / 5.0f);

        if (mShadowView != null) {
            ViewGroup.LayoutParams shadowViewParams = mShadowView.getLayoutParams();
            shadowViewParams.width = width;
            shadowViewParams.height = width;
            mShadowView.setLayoutParams(shadowViewParams);
        }
    }

    /**
     * Grid of the read-only comment images, used only in show mode. It takes the layout manager
     * the adapter supplies instead of a fixed one.
     */
    private void setupShowImgsRecycler() {
        int[][] orderViewTypeSpan = new int[][] {
                {R.layout.biz_order_ordercomment_comment_list_img, 3}
        };

        ZZBaseItemGroup[] orderGroups = new ZZBaseItemGroup[] {
                new OrderCommentGroup(orderViewTypeSpan),
        };
        mShowImgsList = new ArrayList<>();
        mShowImgsAdapter = new ZZBaseAdapter<>(this, null, mShowImgsList, orderGroups);
        mCommentImgRv.setLayoutManager(mShowImgsAdapter.getLayoutManager());
        mCommentImgRv.setAdapter(mShowImgsAdapter);
    }

    /**
     * Confirm tap: show mode relaunches for editing, and the other modes submit. A tap on the
     * coupon title opens the rule dialog.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.biz_order_ordercomment_confirm_tv) {
            if (mShareOrderType == OrderExtConstants.SHARE_ORDER_SHOW) {
                // The read-only mode opens this screen again as type SHARE_ORDER_MODIFY for the
                // same order and goods ids.
                OrderClickDispatcher.gotoOrderComment(this, mOrderSn, mOgId, mOffLine, OrderExtConstants.SHARE_ORDER_MODIFY);
            } else {
                // Does nothing while both the text and the photos are empty, which matches the
                // gray styling set in onCommentContentChange.
                if (!(mCommentInputIsNull && mCommentImgIsNull)) {
                    onConfirmBtnClick();
                }
            }
        } else if (id == R.id.biz_order_ordercomment_top_coupon_title_layout) {
            DialogUtils.showShaidanRuleDialog(this);
        }
    }

    /**
     * 底部确认按钮点击事件
     */
    private void onConfirmBtnClick() {
        // Splits the checked orders into online and offline groups and puts a comma after each id.
        // Example: checked online ogIds 11 and 12 plus offline 30 give "11,12," and "30,". Entries
        // that are null, are not order params or are unchecked are skipped. trim removes only
        // whitespace, so the trailing comma stays.
        StringBuilder normalOgIds = new StringBuilder();
        StringBuilder normalOrderSns = new StringBuilder();

        StringBuilder offOgIds = new StringBuilder();
        StringBuilder offOrderSns = new StringBuilder();

        List<OrderlistWrapper> submitShareList = mSubmitShareList;
        if (CollectionsUtil.isNotEmpty(submitShareList)) {
            int len = submitShareList.size();
            for (int i = 0; i < len; i++) {
                OrderlistWrapper orderlistWrapper = submitShareList.get(i);
                if (orderlistWrapper != null && orderlistWrapper.isOrderCommentParams()) {
                    OrderCommentParams commentParams = orderlistWrapper.getOrderCommentParams();
                    if (commentParams.isChecked()) {
                        String ogId = commentParams.ogId + ",";
                        String orderSn = commentParams.orderSn + ",";
                        if (commentParams.offline) {
                            offOgIds.append(ogId);
                            offOrderSns.append(orderSn);
                        } else {
                            normalOgIds.append(ogId);
                            normalOrderSns.append(orderSn);
                        }
                    }
                }
            }
        }
        String ogIds = normalOgIds.toString().trim();
        String orderSns = normalOrderSns.toString().trim();

        String offOgIdsStr = offOgIds.toString().trim();
        String offOrderSnsStr = offOrderSns.toString().trim();

        checkAndComment(ogIds, orderSns, offOgIdsStr, offOrderSnsStr);
    }

    /**
     * 检测符合晒单基准值
     */

    private void checkAndComment(String ogIds, String orderSns, String offOgIdS, String orderSnS) {
        // With no selected id in any of the four strings it only toasts. If helper is null nothing
        // is submitted. Otherwise text and photos are snapshotted. With mMaxCouponPrice at 0 or
        // below it submits at once. With a positive max it submits if checkCommentContent passes
        // or mSelectedshaidanCoupon is positive, and otherwise it saves the ids and asks for
        // confirmation in dialog 1004.
        if (TextUtils.isEmpty(ogIds) && TextUtils.isEmpty(orderSns) && TextUtils.isEmpty(
                offOgIdS) && TextUtils.isEmpty(orderSnS)) {
            ToastUtils.showToast(mContext, R.string.biz_order_ordercomment_select_share_item, false);
            return;
        }
        if (helper != null) {
            mCommentContentStr = getEditCommentText();
            mCommentPhotos = helper.getPhotos();
            if (mMaxCouponPrice > 0) {
                if (checkCommentContent(mCommentContentStr, mCommentPhotos)) {
                    onComfirmCommentOrder(ogIds, orderSns, offOgIdS, orderSnS, mUuid);
                } else {
                    if (mSelectedshaidanCoupon > 0) {
                        LogUtils.d("mSelectedshaidanCoupon: " + mSelectedshaidanCoupon);
                        onComfirmCommentOrder(ogIds, orderSns, offOgIdS, orderSnS, mUuid);
                    } else {
                        if (!isFinishing()) {
                            mOgIds = ogIds;
                            mOdrerSns = orderSns;
                            mOffOgids = offOgIdS;
                            mOffOrderSns = orderSnS;

                            ZZOrderCommentDialog.newInstance(1004,
                                    AppConfig
                                            .getOrderCommentOrderTip(),
                                    getString(R.string.biz_order_ordercomment_failed_confirm),
                                    getString(R.string.biz_order_ordercomment_failed_edit),
                                    new OrderCommentCallback(this))
                                    .showDialog(getSupportFragmentManager());
                        }
                    }
                }
            } else {
                onComfirmCommentOrder(ogIds, orderSns, offOgIdS, orderSnS, mUuid);
            }
        }
    }

    /**
     * 评论并继续
     */
    static class OrderCommentCallback implements ZZOrderCommentDialog.Callback {
        /**
         * Holds the activity weakly, so a dialog that outlives the screen keeps no strong
         * reference to it. onCancelClick submits the selection saved in mOgIds and the related
         * fields just before the dialog opened, and it skips the submit when ActivityUtils returns
         * no activity. onConfirmClick has an empty body.
         */
        private WeakReference<OrderCommentActivity> mRefActivity;

        public OrderCommentCallback(OrderCommentActivity activity) {
            mRefActivity = new WeakReference<OrderCommentActivity>(activity);
        }

        @Override
        public void onCancelClick() {
            OrderCommentActivity orderCommentActivity = ActivityUtils.getActivity(mRefActivity);
            if (orderCommentActivity != null) {
                orderCommentActivity.onComfirmCommentOrder(orderCommentActivity.mOgIds, orderCommentActivity.mOdrerSns, orderCommentActivity.mOffOgids, orderCommentActivity.mOffOrderSns, orderCommentActivity.mUuid);
            }
        }

        @Override
        public void onConfirmClick() {

        }
    }

    /**
     * Remembers the tapped button, then acts only when both info fields are set. The get button
     * requests the coupon with type 1. The share button goes straight to a moments share when the
     * button carries a coupon, and otherwise opens the general share screen with
     * mShareContentWrapper.
     */
    @Override
    public void onShareClick(int type, OrderShareCouponInfo.ShareButton shareButton) {
        mSuccShareButton = shareButton;
        if (mOrderShareCouponInfo != null && mOrderCommentShareInfo != null) {
            int amountWithoutShare = mOrderShareCouponInfo.amountWithOutShare;
            int amountWithShare = mOrderShareCouponInfo.amountWithShare;
            String id = mOrderCommentShareInfo.id;
            if (type == R.id.biz_order_ordercomment_share_coupon_get_tv) {
                getPresenter().getOrderCommentShareCoupon(id, 1);
            } else if (type == R.id.biz_order_ordercomment_share_coupon_share_layout) {
                if (mWxShareHandler != null) {
                    if (mSuccShareButton.coupon > 0) {
                        onlyShareWechatMoment(mShareContentWrapper);
                    } else {
                        if (mShareContentWrapper != null) {
                            ZZUIBusDispatcher.gotoShareActivity(ProxyFactory.getContext(), mShareContentWrapper, uuid);
                        }
                    }
                }
            }

        }
    }

    /**
     * Shares the wechat entry of the wrapper to WechatMoments.NAME. It registers this activity as
     * the listener first, so the outcome arrives in onShareSucc, onShareCancel or onShareError.
     * The redirect and callback URLs come from the mShareContentWrapper field, which is also the
     * argument onShareClick passes.
     */
    private void onlyShareWechatMoment(ShareContentWrapper contentWrapper) {
        if (contentWrapper != null) {
            ShareContent wechat = contentWrapper.wechat;
            if (wechat != null) {
                mWxShareHandler.setShareListener(this);
                String shareRedirectUrl = null;
                String callbackUrl = null;
                if (mShareContentWrapper != null) {
                    shareRedirectUrl = mShareContentWrapper.getShareRedirectUrl();
                    callbackUrl = mShareContentWrapper.getShareCallbackUrl();
                }
                mWxShareHandler.share(wechat.title, wechat.description,
                        wechat.imageLink, wechat.link, WechatMoments.NAME, getUuid(), false, wechat.wechatMiniProgramPath, shareRedirectUrl, callbackUrl);
            }
        }
    }

    /**
     * Type 1 comes from the "get" button request and SHARE_WITH_COUPON from a share with the full
     * coupon. Any non-zero type also posts OrderCommentCouponEvent. Even for type 0 the share
     * buttons are cleared and the page data is requested again.
     */
    @Override
    public void onShareCouponComplete(int type, String couponNo) {
        // Type 1 keeps mSuccShareButton, while type SHARE_WITH_COUPON clears it. A type 3 result
        // reaches only the event post, because its dialog was already shown in onShareSucc. While
        // the share info or the button is null, none of the coupon steps run.
        if (type != 0 && mOrderCommentShareInfo != null && mSuccShareButton != null) {
            if (type == 1) {
                showGetCouponDialog(false, mSuccShareButton);
                LogUtils.d(SHARE_COUPON_TAG + "get coupon");
            } else if (type == SHARE_WITH_COUPON) {
                if (mSuccShareButton.coupon > 0) {
                    showGetCouponDialog(true, mSuccShareButton);

                } else {
                    LogUtils.d(SHARE_COUPON_TAG + "share + coupon");
                    ToastUtils.showToast(ProxyFactory.getContext(), R.string.biz_order_ordercomment_share_succ, true);
                }
                mSuccShareButton = null;
            }
            EventBus.getDefault().post(new OrderCommentCouponEvent());
        }

        if (mShareLayout != null) {
            mShareLayout.clearButtonData();
        }
        getCommentData();
    }

    /**
     * Button whose share is in progress. It is set in onShareClick and cleared on cancel, error, a
     * zero-coupon success and a type SHARE_WITH_COUPON completion.
     */
    private OrderShareCouponInfo.ShareButton mSuccShareButton;
    /**
     * Request types for getOrderCommentShareCoupon after a share: 2 when the shared button's
     * coupon equals amountWithShare, and 3 when it differs. Plain get requests use 1.
     */
    private static final int SHARE_WITH_COUPON = 2;
    private static final int SHARE_SUCC_LESS_FULL_SHARE_SUCC = 3;
    /**
     * Created at the end of initData. Its listener is set to this activity only just before a
     * direct moments share.
     */
    private ShareHelper mWxShareHandler;

    /**
     * Dialog 1003 whose title depends on withCoupon and whose tip is formatted with the button's
     * coupon amount, for example "5". Cancel finishes this screen and the previous comment screen,
     * and confirm opens the coupon list for a result. The dialog is not shown while the activity
     * is finishing.
     */
    private void showGetCouponDialog(final boolean withCoupon, OrderShareCouponInfo.ShareButton shareButton) {
        if (shareButton != null) {
            int couponPrice = shareButton.coupon;
            ZZOrderCommentDialog dialog = ZZOrderCommentDialog.newInstance(1003,
                    ResUtils.getString(ProxyFactory.getContext(),
                            withCoupon ? R.string.biz_order_ordercomment_share_share_succ :
                                    R.string.biz_order_ordercomment_share_succ),
                    ResUtils.format(ProxyFactory.getContext(), R.string
                            .biz_order_ordercomment_share_succ_tip, "" + couponPrice),
                    getString(R.string.biz_order_ordercomment_show_me_know),
                    getString(R.string.biz_order_ordercomment_show_coupon),
                    new ZZOrderCommentDialog.Callback() {
                        @Override
                        public void onCancelClick() {
                            gotoPayComleteAndFinish();
                        }

                        @Override
                        public void onConfirmClick() {
                            ZZUIBusDispatcher.gotoCouponForResult(OrderCommentActivity.this);
                        }
                    });
            if (!this.isFinishing()) {
                dialog.showDialog(getSupportFragmentManager());
            }
        }
    }

    /**
     * Finishes the previous activity when its router_url extra equals the order comment route.
     * That covers the show-mode screen which relaunched this one in modify mode. This screen then
     * finishes 100ms later on the main handler.
     */
    private void gotoPayComleteAndFinish() {
        Activity activity = AppManager.getAppManager().getPreviousActivity();
        if (activity != null && "activity://biz_order/ordercomment".equals(activity.getIntent().getStringExtra("router_url"))) {
            activity.finish();
        }
        ProxyFactory.getAppMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                OrderCommentActivity.this.finish();
            }
        }, 100);

    }

    /**
     * Coupon above zero: a coupon that differs from amountWithShare shows the dialog here. The
     * full amount instead gets its dialog from onShareCouponComplete through SHARE_WITH_COUPON.
     * Example: with amountWithShare 10, a button coupon of 10 sends type 2 and a coupon of 5 sends
     * type 3. A coupon of 0 only toasts and clears the button.
     */
    @Override
    public void onShareSucc() {
        if (mSuccShareButton != null && mOrderCommentShareInfo != null) {
            int couponPrice = mSuccShareButton.coupon;
            if (couponPrice > 0) {
                if (couponPrice != mOrderShareCouponInfo.amountWithShare) {
                    showGetCouponDialog(true, mSuccShareButton);
                }
                LogUtils.d("share succ: coupon : " + couponPrice);
                int amountOnlyShare = mOrderShareCouponInfo.amountOnlyShare;
                int amountWithShare = mOrderShareCouponInfo.amountWithShare;
                String id = mOrderCommentShareInfo.id;
                getPresenter().getOrderCommentShareCoupon(id, couponPrice == amountWithShare ? SHARE_WITH_COUPON : SHARE_SUCC_LESS_FULL_SHARE_SUCC);
            } else {
                ToastUtils.showToast(ProxyFactory.getContext(), R.string.biz_order_ordercomment_share_share_succ, true);
                mSuccShareButton = null;
            }
        }
    }

    /**
     * Clearing the button means a later completion cannot reuse a share that did not happen.
     */
    @Override
    public void onShareCancel() {
        mSuccShareButton = null;
        ToastUtils.showTipToast(ProxyFactory.getContext(), R.string.biz_order_ordercomment_share_cancel);
    }

    /**
     * Also clears the pending button, as cancel does.
     */
    @Override
    public void onShareError() {
        mSuccShareButton = null;
        ToastUtils.showToast(ProxyFactory.getContext(), "分享错误", false);
    }

    private OrderCommentWechatShareLayout mWechatShareLayout;

    /**
     * Builds an off-screen OrderCommentWechatShareLayout from the current share info; when its
     * screenshot is ready, onWechatShareScreenshotSucc asks it to write the share file.
     */
    private void createShareScreenshotView() {
        mWechatShareLayout = new OrderCommentWechatShareLayout(ProxyFactory.getContext());
        mWechatShareLayout.setCommentShareInfo(this, mOrderCommentShareInfo);
        mWechatShareLayout.setWechatShareCallback(this);
    }

    @Override
    public void onWechatShareScreenshotSucc() {
        if (mWechatShareLayout != null) {
            mWechatShareLayout.createShareFile();
        }
    }

    /**
     * Single submission point for every path in checkAndComment and for the dialog callback. It
     * reads mItemId and the snapshot fields, so checkAndComment must store mCommentContentStr and
     * mCommentPhotos first. The reply arrives in the four-argument onConfirmCommentOrderComplete.
     */
    private void onComfirmCommentOrder(String ogIds, String orderSns, String offOgIdS, String orderSnS, long uuid) {
        getPresenter().newConfirmCommentOrderList(mItemId, mCommentContentStr, mCommentPhotos, ogIds, orderSns, offOgIdS, orderSnS, mShareOrderType, uuid);
    }


    /**
     * 检测评论内容是否符合要求
     */
    private boolean checkCommentContent(String content, List<Photo> photos) {
        // Passes only with at least 30 characters of text and at least two photos that finished
        // uploading and have an id other than -1. Example: 40 characters with one uploaded photo
        // plus the -1 placeholder fails, because len is 1. Null or empty text fails before its
        // length is read.
        int len = 0;
        if (CollectionsUtil.isNotEmpty(photos)) {
            len = 0;
            for (Photo photo : photos) {
                if (photo != null && photo.uploadComplete && photo.id != -1) {
                    len++;
                }
            }
        }
        return !(TextUtils.isEmpty(content) || content.length() < 30 || len < 2);
    }

    /**
     * Returns the raw, untrimmed text, so spaces count toward the 30-character rule. Returns null
     * when the edit view is missing.
     */
    private String getEditCommentText() {
        if (commentContentEt != null) {
            String inputContent = commentContentEt.getText().toString();
            return inputContent;
        }
        return null;
    }

    /**
     * ViewHelper管理晒单添加图片内容
     */
    private void createOrderCommentViewHelper() {
        // The presenter is cast to OrderCommentBaseContact.Presenter, so the presenter from
        // createPresenter must implement that contract as well. The callback is held weakly, and
        // enableEndSelect is passed as true.
        OrderCommentHelperParams helperParams = new OrderCommentHelperParams();
        helperParams.activity = this;
        helperParams.fragment = null;
        helperParams.presenter = (OrderCommentBaseContact.Presenter) getPresenter();
        helperParams.paramsType = commentParams;
        helperParams.enableEndSelect = true;
        helperParams.gridview = mContentGridview;
        helperParams.commentContentEt = commentContentEt;
        helperParams.selectPhotoView = null;
        helperParams.callback = new WeakReference<OrderCommentHelperCallback>(this);
        helper = new OrderCommentViewHelper(helperParams);
    }

    /**
     * Every result goes to the helper first, for its own photo picking. Only after that are OK
     * results for this screen's request codes handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (helper != null) {
            helper.onActivityResult(requestCode, resultCode, data);
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case OrderExtConstants.BIZ_ORDER_REQUEST_CODE_SHOW_COMMENT_ORDER:
                    if (data != null) {
                        String content = data.getStringExtra(INTENT_KEY_COMMENT_CONTENT_STR);
                        // This local shadows the field of the same name, so only the displayed
                        // content changes and the submission snapshot stays as it was.
                        ArrayList<Photo> mCommentPhotos = data.getParcelableArrayListExtra(
                                INTENT_KEY_COMMENT_PHOTOS_LIST);
                        setCommentContent(content, mCommentPhotos);
                    }
                    break;
                // Closes this screen as well when the launched screen reports success for request
                // BIZ_ORDER_REQUEST_CODE_SHOW_COUPON_LIST.
                case OrderExtConstants.BIZ_ORDER_REQUEST_CODE_SHOW_COUPON_LIST:
                    if (!isFinishing()) {
                        finish();
                    }
                    break;
            }
        }
    }


    /**
     * Upload events are forwarded unchanged to the helper that owns the photo grid; each is
     * dropped if the helper does not exist yet.
     */
    @Override
    public void onUploadComplete(List<Photo> photos) {
        if (helper != null) {
            helper.onUploadComplete(photos);
        }
    }

    @Override
    public void onUploadProgress(UploadFile t, float progressValue) {
        if (helper != null) {
            helper.onUploadProgress(t, progressValue);
        }
    }

    @Override
    public void onUploadStart(Photo photo) {
        if (helper != null) {
            helper.onUploadStart(photo);
        }
    }

    /**
     * On success with a coupon it opens dialog 1003 with the coupon, the remaining amount and the
     * coupon number. Example: a max of 20 and a coupon of 5 give canComment 15. Cancel finishes
     * with a result, and confirm opens the coupon list. Without a coupon it toasts and finishes,
     * and on failure it toasts the server tip.
     */
    @Override
    public void onConfirmCommentOrderComplete(boolean isSuccess, String tip, int couponPrice, String couponNo) {
        if (isSuccess) {
            int canComment = mMaxCouponPrice - couponPrice;
            if (couponPrice > 0) {
                ZZOrderCommentDialog commentDialog = ZZOrderCommentDialog.newInstance(
                        1003, "" + couponPrice, "" + canComment, couponNo,
                        getString(R.string.biz_order_ordercomment_show_me_know),
                        getString(R.string.biz_order_ordercomment_show_coupon),
                        new ZZOrderCommentDialog.Callback() {
                            @Override
                            public void onCancelClick() {
                                finishAndSetResult();
                            }

                            @Override
                            public void onConfirmClick() {
                                ZZUIBusDispatcher.gotoMyCoupon();
                            }
                        });

                commentDialog.showDialog(getSupportFragmentManager());
            } else {
                ToastUtils.showToast(ProxyFactory.getContext()
                        , isFirstComment ? R.string.biz_order_ordercomment_succ :
                                R.string.biz_order_ordercomment_edit_succ, true);
                finishAndSetResult();
            }
        } else {
            ToastUtils.showToast(this, tip, false, 0);
        }
    }

    /**
     * The two-argument variant has an empty body; only the four-argument one updates the screen.
     */
    @Override
    public void onConfirmCommentOrderComplete(boolean isSuccess, String tip) {

    }

    /**
     * Only type SHARE_ORDER_MODIFY returns the submitted text and photos, under the same keys
     * onActivityResult reads for request BIZ_ORDER_REQUEST_CODE_SHOW_COMMENT_ORDER. Type
     * SHARE_ORDER_SEND returns an empty OK result. Other types set no result before finishing.
     */
    private void finishAndSetResult() {
        // The cast succeeds only when the snapshot taken from helper.getPhotos() is an ArrayList
        // or null.
        if (OrderExtConstants.SHARE_ORDER_MODIFY == mShareOrderType) {
            Intent intent = new Intent();
            intent.putExtra(INTENT_KEY_COMMENT_CONTENT_STR, mCommentContentStr);
            intent.putParcelableArrayListExtra(INTENT_KEY_COMMENT_PHOTOS_LIST,
                    (ArrayList<Photo>) mCommentPhotos);
            setResult(RESULT_OK, intent);
        } else if (OrderExtConstants.SHARE_ORDER_SEND == mShareOrderType) {
            setResult(RESULT_OK, new Intent());
        }
        finish();
    }

    /**
     * Every finish path, including finishAndSetResult and the coupon-list result, hides the
     * keyboard before closing.
     */
    @Override
    public void finish() {
        hideKeyboard();
        super.finish();
    }

    /**
     * Routes a tap by the item's layout id: order thumbnails go to onItemOrderImgsClick and
     * comment images go to onCommentImgsClick.
     */
    @Override
    public void onItemClickListener(int position, int layoutResId, int viewId, View itemView) {
        if (layoutResId == R.layout.biz_order_ordercomment_item_order_img) {
            onItemOrderImgsClick(position, viewId);
        } else if (layoutResId == R.layout.biz_order_ordercomment_comment_list_img) {
            onCommentImgsClick(position, viewId);
        }
    }

    /**
     * 点击晒单item
     */
    private void onItemOrderImgsClick(int position, int viewId) {
        // Only taps on the item's root view count. The row is then redrawn and the title count
        // recomputed from the isSelect flags.
        if (viewId == R.id.biz_order_ordercomment_root_layout) {
            if (mTopShareImgListAdapter != null) {
                OrderlistWrapper wrapper = mTopShareImgListAdapter.getItem(position);
                if (wrapper != null && wrapper.isOrderCommentParams()) {
                    wrapper.getOrderCommentParams();
                    mTopShareImgListAdapter.notifyDataSetChanged();
                }
                setMaxCommentPriceAndCountBySelect();
            }
        }
    }

    /**
     * 点击评论图片
     */

    private void onCommentImgsClick(int position, int viewId) {
        // Gathers every non-null BaseImg in the grid and opens the image viewer at the tapped
        // position. An empty grid opens nothing.
        if (viewId == R.id.biz_order_ordercomment_comment_list_img) {
            if (mShowImgsAdapter != null) {
                List<OrderlistWrapper> shareImgList = mShowImgsAdapter.getDataList();
                List<BaseImg> imgs = new ArrayList<>();
                if (CollectionsUtil.isNotEmpty(shareImgList)) {
                    for (OrderlistWrapper orderlistWrapper : shareImgList) {
                        if (orderlistWrapper != null && orderlistWrapper.isBaseImg()) {
                            BaseImg img = orderlistWrapper.getBaseImg();
                            if (img != null) {
                                imgs.add(img);
                            }
                        }
                    }
                    ZZUIBusDispatcher.gotoImageViewActivity(this, imgs, position, false);
                }
            }
        }
    }

    /**
     * Counts the entries in the adapter's list whose isSelect flag is set and writes that count
     * into the title. Example: 3 selected of 5 gives a count of 3. Submission uses the separate
     * isChecked flag on mSubmitShareList instead.
     */
    private void setMaxCommentPriceAndCountBySelect() {
        int shareCount = 0;
        int couponPrice = 0;
        List<OrderlistWrapper> topList = null;
        if (mTopShareImgListAdapter != null) {
            topList = mTopShareImgListAdapter.getDataList();
            couponPrice = mIsFeaturedshaidan ? mSelectedshaidanCoupon : 0;
        }
        if (CollectionsUtil.isNotEmpty(topList)) {
            int count = 0;
            for (OrderlistWrapper orderlistWrapper : topList) {
                if (orderlistWrapper.isOrderCommentParams()) {
                    if (orderlistWrapper.getOrderCommentParams().isSelect) {
                        count++;
                    }
                }
            }
            shareCount = count;
        }
        setCouponTextByPrice(couponPrice);
        setCommentTitleNameAndCount(shareCount);
    }

    /**
     * Does nothing unless isOk. It then shows the dividers and grid, fills the header from
     * orderCommentInfo and records whether a comment already exists.
     */
    @Override
    public void onGetCanShareOrderListComplete(boolean isOk, OrderCommentInfo orderCommentInfo,
                                               boolean isFeaturedshaidan, int selectedCoupon,
                                               int maxCoupon, List<OrderlistWrapper> items,
                                               String userComment, List<OrderlistWrapper>
                                                       showImgs, List<OrderlistWrapper>
                                                       topImgList, List<Photo> phoList, OrderShareCouponInfo couponInfo, OrderCommentShareInfo shareInfo, ShareContentWrapper shareContentWrapper) {
        if (isOk) {
            setDividerShow();
            if (orderCommentInfo != null) {
                mItemId = orderCommentInfo.itemId;
                mItemName = orderCommentInfo.itemName;
                mCouponText = orderCommentInfo.couponText;
                mPreInputString = orderCommentInfo.preInputString;
                String topContent = orderCommentInfo.topContent;
                mTopCouponTitleLayout.setVisibility(View.VISIBLE);
                if (StringUtils.isNotBlank(topContent)) {
                    mTopCouponTitleTv.setText(topContent);
                } else {
                    mTopCouponTitleTv.setText(R.string.biz_order_ordercomment_top_coupon_title);
                }
            }
            mGoodsTitleLayout.setVisibility(View.VISIBLE);
            mUserComment = userComment;
            isFirstComment = TextUtils.isEmpty(mUserComment);
            // Without items, the coupon fields keep their earlier values (0 on the first load).
            // The confirm visibility and the mode content are then not set, and mSubmitShareList
            // stays unchanged.
            if (CollectionsUtil.isNotEmpty(items)) {
                mIsFeaturedshaidan = isFeaturedshaidan;
                mSelectedshaidanCoupon = selectedCoupon;
                mMaxCouponPrice = maxCoupon;
                // 设置初始数据
                if (mTopShareImgListAdapter != null) {
                    mTopShareImgListAdapter.setDatas(topImgList);
                    setMaxCommentPriceAndCountBySelect();
                }
                mSubmitShareList = items;
                setEditOrderVisiable();
                showMoreShadowView(items);
                if (mShareOrderType == OrderExtConstants.SHARE_ORDER_SEND) {
                    setCommentEditPreInputStr(mPreInputString);
                } else if (mShareOrderType == OrderExtConstants.SHARE_ORDER_SHOW) {
                    setCommentContent(mUserComment, showImgs);
                    setFeatureShareOrder(couponInfo);
                    if (shareInfo != null && mShareLayout != null) {
                        mOrderCommentShareInfo = shareInfo;
                        mOrderShareCouponInfo = couponInfo;
                        mShareLayout.setCouponInfo(couponInfo);
                        mShareContentWrapper = shareContentWrapper;
                    }
                } else if (mShareOrderType == OrderExtConstants.SHARE_ORDER_MODIFY) {
                    setModifyCommentContent(mUserComment, phoList);
                }
                // Both empty flags are recomputed after the mode content is filled in, so the
                // confirm styling matches the loaded text and phoList.
                mCommentInputIsNull = TextUtils.isEmpty(getEditCommentText());
                onCommentPhotoUpdate(phoList);
                onCommentContentChange();
            }
        }
    }

    /**
     * Only a featured order shows the share panel and passes it the coupon info.
     */
    private void setFeatureShareOrder(OrderShareCouponInfo couponInfo) {
        if (mIsFeaturedshaidan) {
            mShareLayout.setOrderCouponInfo(couponInfo);
            mShareLayout.setVisibility(View.VISIBLE);
        } else {
            mShareLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Prefills the edit text and seeds the grid with a single Photo(-1) entry. Id -1 is skipped
     * both by checkCommentContent and by the show-mode image builder.
     */
    private void setCommentEditPreInputStr(String mPreInputString) {
        TextUtils.setText(commentContentEt, mPreInputString);
        List<Photo> photos = new ArrayList<>();
        Photo photo = new Photo(-1);
        photos.add(photo);
        if (helper != null && CollectionsUtil.isNotEmpty(photos)) {
            helper.setData(photos);
        }
    }

    /**
     * Called only from a successful reply; it reveals the views that initView hid or made
     * invisible.
     */
    private void setDividerShow() {
        if (mNameDividerView != null) {
            mNameDividerView.setVisibility(View.VISIBLE);
        }
        if (mContentDividerView != null) {
            mContentDividerView.setVisibility(View.VISIBLE);
        }
        if (mContentGridview != null) {
            mContentGridview.setVisibility(View.VISIBLE);
        }
        if (mContentLayout != null) {
            mContentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Featured orders hide the confirm button. This also runs when the keyboard closes, to restore
     * the button.
     */
    private void setEditOrderVisiable() {
        if (commentConfirmTv != null) {
            commentConfirmTv.setVisibility(mIsFeaturedshaidan ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The shadow is sized only when there are more than 5 items; with 5 or fewer it keeps its
     * layout size.
     */
    private void showMoreShadowView(List<OrderlistWrapper> items) {
        if (CollectionsUtil.isNotEmpty(items)) {
            if (items.size() > 5) {
                setImgsShadowWidth();
            }
        }
    }

    /**
     * Renders the server's couponText as HTML into the coupon line.
     */
    private void setCouponTextByPrice(int couponPrice) {
        if (mCouponTv != null) {
            Spanned spanned = Html.fromHtml(mCouponText);
            mCouponTv.setText(spanned);
        }
    }

    /**
     * Formats the item name and the count, for example 3, into biz_order_ordercomment_goods and
     * parses the result as HTML, so markup in the resource or in the name is rendered.
     */
    private void setCommentTitleNameAndCount(int shareCount) {
        String couponText = ResUtils.format(ProxyFactory.getContext(),
                R.string.biz_order_ordercomment_goods, mItemName, "" + shareCount);
        Spanned spanned = Html.fromHtml(couponText);
        if (commentNameTv != null) {
            commentNameTv.setText(spanned);
        }
    }


    /**
     * Null content leaves the edit text as it is, and a null or empty photo list leaves the grid
     * untouched.
     */
    private void setModifyCommentContent(String content, List<Photo> photos) {
        if (commentContentEt != null && content != null) {
            commentContentEt.setText(content);
        }
        if (helper != null && CollectionsUtil.isNotEmpty(photos)) {
            helper.setData(photos);
        }
    }

    /**
     * Show-mode display: sets the text and hands the image items to the grid adapter when that
     * adapter exists.
     */
    private void setCommentContent(String content, List<OrderlistWrapper> showImgs) {
        if (mContentTv != null) {
            mContentTv.setText(content);
        }
        if (mShowImgsAdapter != null) {
            mShowImgsAdapter.setDatas(showImgs);
        }
    }

    /**
     * Turns returned photos into grid items, skipping null entries and id -1. Each item gets 3
     * columns and a 64dp horizontal margin. With a null or empty list, neither the text nor the
     * images change.
     */
    private void setCommentContent(String content, ArrayList<Photo> showImgs) {
        if (CollectionsUtil.isNotEmpty(showImgs)) {
            List<OrderlistWrapper> adapterItemList = new ArrayList<>();
            for (Photo bean : showImgs) {
                if (bean != null && bean.id != -1) {
                    int margin = DisplayUtils.dp2px(ProxyFactory.getContext(), 64);
                    BaseImg img = new BaseImg(bean.width, bean.height, bean.imageUrl);
                    OrderlistWrapper wrapper = new OrderlistWrapper(img);
                    int type = R.layout.biz_order_ordercomment_comment_list_img;
                    wrapper.option.itemType
                            (type).maxColumn(3).horizontalMargin(margin);
                    adapterItemList.add(wrapper);
                }
            }
            setCommentContent(content, adapterItemList);
        }
    }

    /**
     * 监听键盘变化
     */
    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        // INVISIBLE keeps the button's space while the keyboard is open.
        if (isShow) {
            commentConfirmTv.setVisibility(View.INVISIBLE);
        } else {
            setEditOrderVisiable();
        }
    }

    /**
     * Called by the helper when the photo set changes; it refreshes the photo flag first so that
     * the restyle sees the new value.
     */
    @Override
    public void onPhotoCountChanged(List<Photo> photos) {
        onCommentPhotoUpdate(photos);
        onCommentContentChange();
    }

    /**
     * Marks the photos as empty when the list is blank, or when it holds one non-null photo whose
     * isOnlyDef is true. A single null entry, or any list with more than one entry, counts as
     * having photos.
     */
    private void onCommentPhotoUpdate(List<Photo> photos) {
        LogUtils.d("photos size: " + (photos == null ? 0 : photos.size()));
        boolean isBlank = false;
        boolean isOnlyDefault = false;
        if (CollectionsUtil.isListBlank(photos)) {
            isBlank = true;
            isOnlyDefault = false;
        } else {
            if (photos.size() == 1) {
                Photo photo = photos.get(0);
                if (photo != null) {
                    isOnlyDefault = photo.isOnlyDef();
                    isBlank = false;
                }
            }
        }
        if (isBlank || isOnlyDefault) {
            mCommentImgIsNull = true;
        } else {
            mCommentImgIsNull = false;
        }
    }

    /**
     * Show mode keeps its styling. In the other modes the button is gray with white text only
     * while both flags are true, and black otherwise.
     */
    private void onCommentContentChange() {
        if (mShareOrderType == OrderExtConstants.SHARE_ORDER_SHOW) {
            return;
        }
        if (commentConfirmTv == null) {
            return;
        }
        if (mCommentInputIsNull && mCommentImgIsNull) {
            commentConfirmTv.setBackgroundResource(R.drawable.biz_order_ordercomment_gray_bg);
            ColorStateList colorStateList = ContextCompat.getColorStateList(ProxyFactory
                    .getContext(), R.color.bg_white);
            commentConfirmTv.setTextColor(colorStateList);
        } else {
            commentConfirmTv.setBackgroundResource(R.drawable.biz_order_black_btn_bg_drawable);
            ColorStateList colorStateList = ContextCompat.getColorStateList(ProxyFactory
                    .getContext(), R.color.biz_order_white_text_color);
            commentConfirmTv.setTextColor(colorStateList);
        }
    }

    /**
     * Called at the end of initView; the body is empty, so no dialog opens at startup.
     */
    private void showOrderCommentDialog() {
    }

    /**
     * Supplies no fragment presenter for this screen.
     */
    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView view) {
        return null;
    }

}

/*
 * Shows an order's express tracking in a dialog: a title, a tracking number that can be copied by
 * long press, a list of tracking steps and an error view. initData passes goodsId and mType to the
 * presenter and sets up a ZZBaseAdapter with one ExpressGroup. Results come back through
 * onFetchListDataCompleted, which fills the header, hands over the rows and decides what the error
 * view shows. goodsId and mType survive recreation through the save and restore hooks, while
 * expressNo is replaced by each result.
 */
package com.obvono.biz.order.express;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.mvp.view.ZZBaseMvpDialogFragment;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.view.ToastUtils;
import com.obvono.lib.widget.errorview.ZZErrorView;
import com.obvono.lib.widget.loadingview.ZZLoadingView;

import java.util.List;

/**
 * 订单快递信息
 */

public class ExpresslistFragment extends ZZBaseMvpDialogFragment<ExpresslistContact.Presenter> implements ExpresslistContact.View, ZZErrorView.Callback, View.OnClickListener {
    /**
     * Bundle key for mType in saved state; goodsId uses the literal key "goodsId" instead.
     */
    public static final String ARGS_TYPE = "type";

    /**
     * Set by newInstance or restored from saved state, then handed to the presenter in initData.
     */
    private String goodsId;

    /**
     * 物流单号
     */
    private String expressNo;
    protected View rootView;
    protected RecyclerView bizOrderExpresslistRv;
    protected ZZErrorView bizOrderExpresslistErrorview;
    protected ZZLoadingView bizOrderExpresslistLoadingview;
    protected TextView bizOrderExpresslistTitleTv;
    protected TextView bizOrderExpresslistNoTv;
    protected TextView bizOrderExpresslistConfirmTv;
    /**
     * Created in initData and null before it, which is why onFetchListDataCompleted checks it.
     */
    private ZZBaseAdapter adapter;
    /**
     * 订单类型，见 ExpressType
     */
    public int mType = 0;

    /**
     * Fields are set directly rather than through arguments. goodsId and mType are carried through
     * saved state, by onZZSaveInstanceState.
     */
    public static ExpresslistFragment newInstance(String goodsId, int mType) {
        ExpresslistFragment fragment = new ExpresslistFragment();
        fragment.mType = mType;
        fragment.goodsId = goodsId;
        return fragment;
    }

    @Override
    protected int getDialogWith() {
        // Width is the screen width minus 30 dp on each side; if 30 dp converts to 90 px on a 1080
        // px wide screen, the dialog is 1080 - 180 = 900 px wide.
        int marginWidth = DevicesUtils.dip2px(getContainerActivity(), 30) * 2;
        return DevicesUtils.getScreenResolution(getContainerActivity()).widthPixels - marginWidth;
    }

    @Override
    protected int getDialogHeight() {
        // Height is the screen height minus 80 dp above and below; if 80 dp is 240 px on a 2340 px
        // tall screen, the result is 2340 - 480 = 1860 px.
        int marginHeight = DevicesUtils.dip2px(getContainerActivity(), 80) * 2;
        return DevicesUtils.getScreenResolution(getContainerActivity()).heightPixels - marginHeight;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.ZZAlertDialogRoundCircleStyle;
    }

    @Override
    public void initView(Dialog rootView) {
        // The content view must be set before the lookups below, or they find no views.
        rootView.setContentView(R.layout.biz_order_expresslist);
        bizOrderExpresslistRv = (RecyclerView) rootView.findViewById(R.id.biz_order_expresslist_rv);
        bizOrderExpresslistErrorview = (ZZErrorView) rootView.findViewById(R.id.biz_order_expresslist_errorview);
        bizOrderExpresslistLoadingview = (ZZLoadingView) rootView.findViewById(R.id.biz_order_expresslist_loadingview);
        bizOrderExpresslistTitleTv = (TextView) rootView.findViewById(R.id.biz_order_expresslist_title_tv);
        bizOrderExpresslistNoTv = (TextView) rootView.findViewById(R.id.biz_order_expresslist_no_tv);
        bizOrderExpresslistConfirmTv = (TextView) rootView.findViewById(R.id.biz_order_expresslist_confirm_tv);
    }

    @Override
    public void setListener() {
        super.setListener();
        bizOrderExpresslistConfirmTv.setOnClickListener(this);
        bizOrderExpresslistNoTv.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Copies only once a tracking number has arrived; expressNo stays null until
                // onFetchListDataCompleted sets it.
                if (StringUtils.isNotEmpty(expressNo)) {
                    DevicesUtils.copy2Clipboard(ProxyFactory.getContext(), expressNo);
                    ToastUtils.showToast(ProxyFactory.getContext(), R.string.biz_order_express_copy_no, true);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the confirm view closes the dialog; dismissAllowingStateLoss still closes it after
        // state was saved, where dismiss would throw.
        if (v.getId() == R.id.biz_order_expresslist_confirm_tv) {
            dismissAllowingStateLoss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter gets its inputs before the adapter exists, so a result that arrives early
        // must cope with a null adapter, which onFetchListDataCompleted checks.
        getPresenter().setGoodsId(goodsId, mType);
        // The single range pairs the express row layout with 1; ExpressGroup creates items only
        // for that layout.
        ZZBaseItemGroup[] groups = {new ExpressGroup(new int[][]{{R.layout.biz_order_item_express, 1}})};
        // Starts with no rows; they arrive later through setDatas.
        adapter = new ZZBaseAdapter(getContainerActivity(), this, null, groups);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContainerActivity());
        bizOrderExpresslistRv.setLayoutManager(linearLayoutManager);
        bizOrderExpresslistRv.setAdapter(adapter);
    }

    @Override
    public void onZZRestoreInstanceState(Bundle saveInstanceState) {
        // A missing goodsId key gives null, while a missing type key keeps the current mType as
        // the default.
        goodsId = saveInstanceState.getString("goodsId");
        mType = saveInstanceState.getInt(ARGS_TYPE, mType);
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onZZRestoreInstanceState, or the values are lost
        // on recreation.
        outState.putString("goodsId", goodsId);
        outState.putInt(ARGS_TYPE, mType);
    }

    @Override
    public void showLoading() {
        if (bizOrderExpresslistLoadingview != null) {
            bizOrderExpresslistLoadingview.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (bizOrderExpresslistLoadingview != null) {
            bizOrderExpresslistLoadingview.dismiss();
        }
    }

    @Override
    public void onFetchListDataCompleted(ZZNetErrorType errorType, List<ExpressInfoWrapper> datas, String mainExpress, String expressInfo, String errorMessage) {
        // Stored for the long press copy even when null or empty, replacing any earlier number.
        expressNo = expressInfo;
        bizOrderExpresslistTitleTv.setText(mainExpress);
        // The number line is rewritten only when a number arrives, so an empty result leaves any
        // earlier text in place.
        if (!TextUtils.isEmpty(expressInfo)) {
            String no = ProxyFactory.getProxy().getContext().getString(R.string.biz_order_express_no_format);
            bizOrderExpresslistNoTv.setText(String.format(no, expressInfo));
        }
        // A null list skips setDatas, so earlier rows stay on screen.
        if (datas != null && adapter != null) {
            adapter.setDatas(datas);
        }
        // A null list counts as 0 rows and so shows the error view; 0 as imgRes asks for the
        // default image.
        handleErrorViewStatus(errorType, datas == null ? 0 : datas.size(), 0, errorMessage, this);
    }

    @Override
    public void onRetryClickListener() {
        // Called from the error view's retry, it simply asks the presenter to fetch again.
        getPresenter().fetchListData();
    }

    protected void handleErrorViewStatus(ZZNetErrorType errorType, int dataSize, int imgRes, String message, ZZErrorView.Callback mCallback) {
        // Does nothing if the error view was never bound.
        if (bizOrderExpresslistErrorview == null) {
            return;
        }
        // Any non-empty list hides the error view whatever errorType is, so rows that arrived take
        // priority over an error.
        if (dataSize == 0) {
            // No network and timeout use the network error image and drop the message, so no error
            // text is shown in those cases.
            if (errorType == ZZNetErrorType.NoNetWork || errorType == ZZNetErrorType.Timeout) {
                imgRes = R.drawable.biz_res_network_error;
                message = null;
            } else {
                // A positive imgRes from the caller is kept, otherwise the default image is used;
                // the call in onFetchListDataCompleted passes 0, so it gets the default.
                imgRes = imgRes > 0 ? imgRes : R.drawable.lib_widget_default_error;
                // An empty message is turned into null before it reaches errorText.
                message = TextUtils.isEmpty(message) ? null : message;
            }
            // Sets the image, the retry callback and the text in one chain before the view is made
            // visible.
            ZZErrorView zzErrorView = bizOrderExpresslistErrorview.errorImage(imgRes > 0 ? imgRes : 0)
                    .callback(mCallback)
                    .errorText(message);
            zzErrorView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(zzErrorView, View.VISIBLE);
        } else {
            bizOrderExpresslistErrorview.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bizOrderExpresslistErrorview, View.GONE);
        }
    }

    /**
     * Values for mType; NORMAL equals mType's default of 0, so a fragment built without a type is
     * treated as a normal order.
     */
    public class ExpressType {
        /**
         * 普通订单
         */
        public static final int NORMAL = 0;
        /**
         * 订单列表，其它渠道订单
         */
        public static final int OTHER_CHANNEL = 1;
    }
}

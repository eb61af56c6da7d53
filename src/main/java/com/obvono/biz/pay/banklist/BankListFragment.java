/*
 * Shows the bank list in a rounded dialog sized to the screen minus fixed margins. initView sets
 * the layout and finds the RecyclerView and loading view. initData then builds an adapter whose
 * single item group serves the bank item layout in one column, and attaches it with a vertical
 * layout manager and a spacing decoration. Because initData uses the RecyclerView found in
 * initView, initView has to run first. The view callbacks show and hide the loading view and push
 * the delivered list into the adapter, while PayInfo, set by newInstance, is carried across
 * recreation in the saved-state bundle.
 */
package com.obvono.biz.pay.banklist;

import android.app.Dialog;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.pay.R;
import com.obvono.biz.pay.banklist.viewholder.BankListGroup;
import com.obvono.biz.pay.common.entity.PayInfo;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.mvp.view.ZZBaseMvpDialogFragment;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.widget.loadingview.ZZLoadingView;

import java.util.List;

public class BankListFragment extends ZZBaseMvpDialogFragment<BankListContact.Presenter> implements BankListContact.View {
    protected RecyclerView bizPayBanklistRcv;
    protected ZZLoadingView bizPayBanklistLoadingview;
    /**
     * Order details set by newInstance and saved under the "payInfo" key so they survive
     * recreation.
     */
    private PayInfo payInfo;
    private ZZBaseAdapter<BankWrapper> adapter;

    public static BankListFragment newInstance(PayInfo payInfo) {
        BankListFragment fragment = new BankListFragment();
        fragment.payInfo = payInfo;
        return fragment;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.ZZAlertDialogRoundCircleStyle;
    }

    @Override
    protected int getDialogHeight() {
        // Screen height minus an 80dp margin in pixels, counted once for the top and once for the
        // bottom; if the margin converts to 240px, a 1920px-high screen gives 1920 - 480 = 1440px.
        return DevicesUtils.getScreenResolution(getContainerActivity()).heightPixels
                - DevicesUtils.dip2px(getContainerActivity(), 80) * 2;
    }

    @Override
    protected int getDialogWith() {
        // Screen width minus a 30dp margin in pixels on the left and on the right; if that margin
        // converts to 90px, a 1080px-wide screen gives 900px.
        return DevicesUtils.getScreenResolution(getContainerActivity()).widthPixels
                - DevicesUtils.dip2px(getContainerActivity(), 30) * 2;
    }

    @Override
    public void initView(Dialog dialog) {
        dialog.setContentView(R.layout.biz_pay_banklist);
        bizPayBanklistRcv = dialog.findViewById(R.id.biz_pay_banklist_rcv);
        bizPayBanklistLoadingview = dialog.findViewById(R.id.biz_pay_banklist_loadingview);
    }

    @Override
    public void showLoading() {
        // The loading view exists only after initView, so a call that arrives earlier does
        // nothing.
        if (bizPayBanklistLoadingview != null) {
            bizPayBanklistLoadingview.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (bizPayBanklistLoadingview != null) {
            bizPayBanklistLoadingview.dismiss();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Each row pairs an item layout with a column count; this single row registers the bank
        // item layout with one column, the same values BankListReformer sets on every BankWrapper,
        // so BankListGroup can create the matching item.
        int[][] datas = new int[][]{new int[]{R.layout.biz_pay_item_banklist_bank, 1,}};
        ZZBaseItemGroup[] itemGroups = new ZZBaseItemGroup[]{new BankListGroup(datas)};
        adapter = new ZZBaseAdapter<BankWrapper>(getFragmentActivity(), this, null, itemGroups);

        LinearLayoutManager manager = new LinearLayoutManager(getContainerActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        // Adds a fixed bottom gap under each row.
        bizPayBanklistRcv.addItemDecoration(new BankListItemDecoration());
        bizPayBanklistRcv.setLayoutManager(manager);
        bizPayBanklistRcv.setAdapter(adapter);
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (payInfo != null) {
            // Written only when present; on restore, a bundle without the key gives null.
            outState.putParcelable("payInfo", payInfo);
        }
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            payInfo = savedInstanceState.getParcelable("payInfo");
        }
    }

    @Override
    public void onGetBankListCompleted(List<BankWrapper> datas) {
        // The adapter exists only after initData, so a list that arrives earlier is dropped; datas
        // is null when the request or the parsing failed.
        if (adapter != null) {
            adapter.setDatas(datas);
        }
    }
}

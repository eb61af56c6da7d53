/*
 * Shows the user's coupons as a refreshable list: a code-entry row on top, coupon cards beneath it
 * and an empty-state row when no coupons remain. The presenter loads pages and redeems codes. Row
 * clicks come into onItemClickListener and are routed by layout id to redeeming a code, opening
 * goods or deleting a coupon. Deleting goes through a confirm dialog and then a CouponDelReq. Its
 * onCompleted callback removes the row whose id matches mDelCouponId from allDatas, the same list
 * the adapter draws.
 */
package com.obvono.biz.show.coupon;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.ui.refresh.ZZBaseRefreshActivity;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.ZZErrorInfo;
import com.obvono.biz.show.common.viewholder.common.CommonGroup;
import com.obvono.biz.show.coupon.entity.Coupon;
import com.obvono.biz.show.coupon.entity.CouponChild;
import com.obvono.biz.show.coupon.request.CouponDelReq;
import com.obvono.biz.show.coupon.viewholder.CouponGroup;
import com.obvono.biz.show.goodsselect.GoodsSelectFragment;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.proxy.AppContextUtil;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.sdk.bus.entity.NeedLogin;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.ToastUtils;
import com.obvono.lib.widget.dialog.ZZAlertDialog;

@NeedLogin
public class CouponListActivity
        extends ZZBaseRefreshActivity<Coupon, CouponListContact.Presenter>
        implements CouponListContact.View, ZZItemClickListener, CouponDelReq.CouponDelResponse {
    /**
     * Position of the last clicked row, stored for every row type. After a successful delete,
     * onCompleted finds the row to remove by mDelCouponId, not by this index.
     */
    private int mCurrentPos;

    /**
     * Id of the coupon most recently sent for deletion.
     */
    private String mDelCouponId;

    @Override
    protected CouponListContact.Presenter createPresenter() {
        return new CouponListPresenter();
    }

    @Override
    public void initView() {
        super.initView();
        // Sets the page size used by the base refresh screen to 10.
        this.pageSize = 10;
        this.navBarView.initViewWithType((byte) 2).title(R.string.biz_show_my_coupon_nav_title);
        // Keeps the existing left, top and right padding and adds a small bottom padding. With
        // clipping turned off on the next line, cards scroll through that padding instead of being
        // cut at it.
        this.recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), getResources().getDimensionPixelSize(R.dimen.margin_layout_small));
        this.recyclerView.setClipToPadding(false);
        // Each pair is a layout and a number. The number matches the maxColumn the reformer gives
        // rows of that layout: 1 for the code-entry row and 2 for coupon cards.
        int[][] couponResArrays = new int[][]{{R.layout.biz_show_item_coupon_input, 1}, {R.layout.biz_show_item_coupon, 2}};
        int[][] errorResArray = new int[][]{{R.layout.biz_show_item_new_zzerror, 1}}; /* ZZErrorView */
        ZZBaseItemGroup[] itemGroups = new ZZBaseItemGroup[]{new CouponGroup(couponResArrays),
                new CommonGroup(errorResArray)};
        recyclerView.setHasFixedSize(true);
        // The adapter draws allDatas directly, so onCompleted can edit that list and only needs to
        // notify the adapter afterwards.
        adapter = new ZZBaseAdapter<>(this, null, allDatas, itemGroups);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(adapter.getLayoutManager());
        // The decoration reads rows back from this adapter to decide the gaps around coupon cards.
        recyclerView.addItemDecoration(new CouponListDecoration(getApplicationContext(), adapter));
        this.refreshLayout.enableLoadMore();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The first load uses Loading, which makes the reformer put the code-entry row at position
        // 0.
        getPresenter().fetchListData(ZZRefreshType.Loading);
    }

    @Override
    public void onZZSaveInstanceState(Bundle bundle) {
    }

    @Override
    public void onZZRestoreInstanceState(Bundle bundle) {
    }

    @Override
    public void onRefreshBegin() {
        errorView.setVisibility(View.GONE);
        // Reports the same visibility change to the GrowingIO tracking agent.
        VdsAgent.onSetViewVisibility((View) errorView, View.GONE);
        super.onRefreshBegin();
    }

    @Override
    public void onItemClickListener(int currentPosition, int itemResId, int viewId, View itemView) {
        this.mCurrentPos = currentPosition;
        // Routing is by the clicked row's layout id. Clicking the empty-state row retries a full
        // Loading fetch.
        if (itemResId == R.layout.biz_show_item_coupon) {
            handleCouponItemClick(currentPosition, viewId);
        } else if (itemResId == R.layout.biz_show_item_coupon_input) {
            handleGetCoupon(itemView);
        } else if (itemResId == R.layout.biz_show_item_new_zzerror) {
            getPresenter().fetchListData(ZZRefreshType.Loading);
        }
    }

    /**
     * 优惠券 Item 点击事件
     *
     * @param position 点击位置
     * @param viewId   当前点击的 View 控件 ID
     */
    private void handleCouponItemClick(int position, int viewId) {
        // If the adapter has no row at this position, the click does nothing.
        Coupon coupon = adapter.getItem(position);
        if (coupon != null) {
            // The delete icon opens the confirm dialog. Any other view on the card opens the
            // coupon's goods.
            if (viewId == R.id.biz_show_item_coupon_del_img) {
                handleDelCoupon(coupon);
            } else {
                setCouponItemClick(coupon);
            }
        }
    }

    /**
     * 点击优惠券时候内容点击
     */
    private void setCouponItemClick(Coupon coupon) {
        if (coupon.itemsIsNull()) {
            return;
        }
        int size = 0;
        if (coupon.items != null) {
            size = coupon.items.length;
        }
        //有挑选的按钮，直接显示挑选界面，否则查看详情
        if (size > 1) {
            GoodsSelectFragment goodsSelectFragment = GoodsSelectFragment.Companion.newInstance(coupon.items);
            goodsSelectFragment.showDialog(getSupportFragmentManager());
        } else if (size == 1) {
            CouponChild goodsChild = coupon.items[0];
            // A missing child or a null itemId leaves the click without effect.
            if (goodsChild != null && goodsChild.itemId != null) {
                ZZUIBusDispatcher.gotoGoodsDetail(GlobalConstants.REF_ITEM, goodsChild.itemId, goodsChild.title);
            }
        }
    }

    /**
     * 领取优惠券点击事件
     *
     * @param itemView 当前点击的 View
     */
    private void handleGetCoupon(View itemView) {
        // The code to redeem is read from the clicked view's tag. A tag that is not a String is
        // ignored.
        Object obj = itemView.getTag();
        if (obj != null && obj instanceof String) {
            String couponCode = (String) obj;
            getPresenter().doGetGift(couponCode);
        }
    }

    /**
     * 领取优惠券-代理回调
     * 说明：需要清空输入框
     */
    @Override
    public void doGetGiftSuccess() {
        if (adapter != null) {
            // Row 0 is checked by item type, because the code-entry row is only there after a
            // Loading or Refresh fetch. Setting clearCouponCode and rebinding row 0 is how the
            // input field gets emptied.
            Coupon coupon = adapter.getItem(0);
            if (coupon != null && coupon.option.getItemType() == R.layout.biz_show_item_coupon_input) {
                coupon.clearCouponCode = true;
                adapter.notifyItemChanged(0);
            }
        }
        // The presenter reloads the list right after this callback, so the redeemed coupon shows
        // up.
        ToastUtils.showToast(AppContextUtil.getContext(), R.string.biz_show_coupon_get_success, true);
    }

    /**
     * 删除优惠券
     */
    private void handleDelCoupon(final Coupon coupon) {
        ZZAlertDialog alertDialog = ZZAlertDialog.newInstance(getString(R.string.biz_show_alert_is_realdy_delete), null, 0, getString(R.string.biz_show_confirm), getString(R.string.biz_show_cancel), new ZZAlertDialog.Callback() {
            @Override
            public void onAlertDialogButtonClick(String buttonText, int type, Object data) {
                // Only dialog button type BUTTON_CONFIRM starts the delete. Any other type just
                // closes the dialog.
                if (type == ZZAlertDialog.BUTTON_CONFIRM) {
                    onDeleteExpireCoupon(coupon);
                }
            }
        });
        // The dialog is only shown while the activity is not finishing. showAllowingStateLoss
        // avoids the failure a plain show has after the state is saved.
        if (!isFinishing()) {
            alertDialog.showAllowingStateLoss(getSupportFragmentManager(), "ZZAlertDialog_Delete_coupon");
        }
    }

    /**
     * 删除过期优惠卷
     */
    private void onDeleteExpireCoupon(Coupon coupon) {
        // Only expired coupons with a non-empty id are sent; for other coupons the confirm press
        // does nothing. The id is stored before the request so onCompleted can find the row.
        if (coupon.isExpire && !TextUtils.isEmpty(coupon.id)) {
            CouponDelReq couponDelReq = new CouponDelReq();
            couponDelReq.setResponse(this);
            mDelCouponId = coupon.id;
            couponDelReq.doCouponDel(coupon.id);
        }
    }

    @Override
    public void onCompleted(boolean success, String errorMsg) {
        // Any server message is toasted, whether the delete succeeded or failed.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showToast(ProxyFactory.getContext(), errorMsg, success);
        }
        if (success) {
            int delPos = -1;
            // The row is found by id, not by mCurrentPos, because the list may be reloaded while
            // the request is pending. If no row matches, nothing is removed.
            for (int i = 0; i < allDatas.size(); i++) {
                Coupon item = allDatas.get(i);
                if (item != null && mDelCouponId != null && mDelCouponId.equals(item.id)) {
                    delPos = i;
                    break;
                }
            }
            if (delPos >= 0) {
                allDatas.remove(delPos);
                // A size of 1 or less means at most the code-entry row is left. For example,
                // [input, coupon] becomes [input] after the delete and then gets the empty-state
                // row, the same rule the reformer applies.
                if (allDatas.size() <= 1) {
                    allDatas.add(createErrorView());
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the same empty-state row as CouponListReformer.createErrorView.
     */
    private Coupon createErrorView() {
        ZZErrorInfo info = new ZZErrorInfo(R.drawable.biz_show_coupon_empty, 0);
        Coupon coupon = new Coupon(info);
        coupon.option.itemType(R.layout.biz_show_item_new_zzerror).maxColumn(1);
        coupon.setmCouponType(Coupon.Type.COUPON_ERROR);
        return coupon;
    }

    @Override
    public void finish() {
        // Every close reports RESULT_OK to the caller, whatever happened on the screen.
        setResult(Activity.RESULT_OK);
        super.finish();
    }


    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView listener) {
        return null;
    }

    @Override
    protected int getErrorImage() {
        return 0;
    }

    @Override
    protected String getErrorText() {
        return null;
    }
}

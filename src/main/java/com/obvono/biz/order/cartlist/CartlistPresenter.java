/*
 * Drives the shopping-cart list screen. The base refresh presenter loads the cart list,
 * CartlistReformer turns each response into CartWrapper rows kept in allDatas, and this class
 * keeps the Cart summary and cosmetic header from each parse. Rows carry two selection states: a
 * local user-checked state, used in edit mode to pick rows for deletion, and a server checked
 * state, changed through requests outside edit mode. Each server action builds a ZZNet, stores it
 * in its own field and sends it with this presenter as callback, and onDidCompleted routes the
 * reply by matching that field's flag. Successful cart changes post a hybrid sku-changed event
 * with the stored uuid and reload the list instead of patching rows locally.
 */
package com.obvono.biz.order.cartlist;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.order.R;
import com.obvono.biz.order.cartlist.entity.Cart;
import com.obvono.biz.order.cartlist.entity.CartCosmo;
import com.obvono.biz.order.cartlist.entity.CartCosmoHeader;
import com.obvono.biz.order.cartlist.entity.CartItem;
import com.obvono.biz.order.cartlist.entity.CartSuite;
import com.obvono.biz.order.cartlist.entity.CartWrapper;
import com.obvono.biz.order.common.constant.OrderApi;
import com.obvono.biz.resource.buyconfirm.entity.Item;
import com.obvono.biz.resource.buyconfirm.entity.Sku;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.entity.SkuImg;
import com.obvono.biz.resource.hybrid.HybridEvent;
import com.obvono.biz.resource.ui.refresh.ZZBaseRefreshPresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.sdk.network.ZZToastUtils;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.view.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reaches the view through getWeakView().get(), so every callback fetches the view first and skips
 * view work when it is null. Every completion handler except the buy-confirm one dismisses loading
 * only through a live view.
 */
public class CartlistPresenter extends ZZBaseRefreshPresenter<CartWrapper, CartlistReformer, CartlistContact.View> implements CartlistContact.Presenter {

    /**
     * 单个商品选中的api
     */
    private ZZNet goodsSelectedChangedApi    = null;
    /**
     * 全选取消的api
     */
    private ZZNet allGoodsSelectedChangedApi = null;
    /**
     * 删除商品的api
     */
    private ZZNet deleteGoodsApi             = null;
    /**
     * 商品数目修改的Api
     */
    private ZZNet modifyNumApi               = null;
    /**
     * 加载选配的params的api
     */
    private ZZNet buyConfirmApi              = null;
    /**
     * 检查是否可以购买的api
     */
    private ZZNet canBuyApi                  = null;
    /**
     * 获取planid的后台接口
     */
    private ZZNet getPlanIdApi               = null;
    /**
     * 商品数量
     */
    private int   amount;

    /**
     * 购物车的信息
     */
    private Cart cart = null;

    /**
     * 美妆信息
     */
    private CartCosmoHeader cosmoInfo   = null;
    /**
     * 存在美妆上线的病例报告的Id集合
     */
    private Set<String>     cosmoUpSet  = new HashSet<>();
    /**
     * app的uuid
     */
    private long            uuid;

    /**
     * Records a mirror id in cosmoUpSet. The set is passed to every CartlistReformer built in
     * getDataReformer and is emptied on a successful pull-down refresh, so an entry lasts until
     * the next such refresh or until a delete names it.
     */
    @Override
    public void addCosmoUp(String mirrorId) {
        cosmoUpSet.add(mirrorId);
    }

    /**
     * Removing an id that is not in the set does nothing.
     */
    @Override
    public void removeCosmoUp(String mirrorId) {
        cosmoUpSet.remove(mirrorId);
    }

    /**
     * The uuid is read only when posting the sku-changed hybrid event after a successful selection
     * change, delete or quantity change.
     */
    @Override
    public void setUuid(long uuid) {
        this.uuid = uuid;
    }

    /**
     * Path the base presenter uses for the list load, including the Loading reloads this class
     * starts after each successful cart change.
     */
    @Override
    protected String getListUrl() {
        return OrderApi.getHttpApiUrl("/cart/v4load");
    }

    @Override
    protected CartlistReformer getDataReformer(ZZRefreshType zzRefreshType, ZZNetErrorType zzNetErrorType) {
        // Only a successful pull-down refresh clears the set, so a failed refresh keeps the marks.
        // The clearing happens before the reformer is built, so the reformer receives the emptied
        // set.
        if (zzRefreshType == ZZRefreshType.Refresh && zzNetErrorType == ZZNetErrorType.Success) {
            //下拉刷新，清空集合中所有数据
            cosmoUpSet.clear();
        }
        CartlistContact.View view = getWeakView().get();
        // The current rows are handed to the reformer only for non-refresh loads while the view is
        // alive and in edit mode, such as the Loading reloads started after a cart change. A
        // refresh, a released view or normal mode gives it null instead.
        if (zzRefreshType == ZZRefreshType.Refresh || view == null || !view.isEdit()) {
            return new CartlistReformer(cosmoUpSet, null);
        } else {
            return new CartlistReformer(cosmoUpSet, allDatas);
        }
    }

    @Override
    protected void onParseDataCompleted(CartlistReformer reformer, ZZNetErrorType zzNetErrorType, ZZRefreshType zzRefreshType) {
        // The base class runs first. Then cart and cosmoInfo are taken from the same reformer
        // whatever the errorType was, so cart becomes null if the reformer has none, and a later
        // select-all tap outside edit mode then only shows a toast.
        super.onParseDataCompleted(reformer, zzNetErrorType, zzRefreshType);
        this.cart = reformer.cart;
        this.cosmoInfo = reformer.cosmoInfo;
    }

    /**
     * 处理完数据集合详情之后，刷新界面
     *
     * @param net
     * @param result
     * @param refreshType
     * @param reformer
     * @return
     */
    @Override
    protected int handleDataSetChanged(ZZNet net, boolean result, ZZRefreshType refreshType, List<CartWrapper> reformer) {
        // Lets the base class merge the rows first and returns its count unchanged.
        int listSize = super.handleDataSetChanged(net, result, refreshType, reformer);

        CartlistContact.View view = getWeakView().get();
        if (view != null) {
            // After a non-refresh load in edit mode, the totals and cosmetic header states are
            // recomputed from the rows so the view's counts match. On refresh this step is
            // skipped.
            if (refreshType != ZZRefreshType.Refresh && view.isEdit()) {
                //设置用户选中的选中状态
                setAllUserCheckedStatus();
            }
            // Edit status is applied only to the rows in the list passed in, using the view's
            // current mode.
            setGoodsEditStatus(reformer, view.isEdit());

            //更新cart对象
            view.onCartChanged(cart);
        }

        return listSize;
    }

    /**
     * 设置所有商品的编辑状态
     *
     * @param cartWrappers
     * @param edit         true 是编辑状态
     */
    private void setGoodsEditStatus(List<CartWrapper> cartWrappers, boolean edit) {
        // A null list is ignored.
        if (cartWrappers != null) {
            for (CartWrapper wrapper : cartWrappers) {
                wrapper.setEidtStatus(edit);
            }
        }
    }

    /**
     * 发送请求的参数的设置
     *
     * @param net
     * @param paramsSource
     * @return
     */
    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> paramsSource) {
        // Returns true without adding anything for requests whose parameters were already put in
        // their params source when they were built. Only the select-all request gets its parameter
        // here. Requests that match no field fall back to the base class.
        boolean result = false;
        if (goodsSelectedChangedApi != null && goodsSelectedChangedApi.isFlagEqual(net)) {
            result = true;
        } else if (allGoodsSelectedChangedApi != null && allGoodsSelectedChangedApi.isFlagEqual(net)) {
            result = paramsForAllGoodsSelectedChangedApi(paramsSource);
        } else if (deleteGoodsApi != null && deleteGoodsApi.isFlagEqual(net)) {
            result = true;
        } else if (modifyNumApi != null && modifyNumApi.isFlagEqual(net)) {
            result = true;
        } else if (buyConfirmApi != null && buyConfirmApi.isFlagEqual(net)) {
            result = true;
        } else if (canBuyApi != null && canBuyApi.isFlagEqual(net)) {
            result = true;
        } else if (getPlanIdApi != null && getPlanIdApi.isFlagEqual(net)) {
            result = true;
        } else {
            result = super.paramsForApi(net, paramsSource);
        }
        return result;
    }

    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse response) {
        // The base class sees every completion first. Then the first field whose flag matches
        // picks the handler, and a completion that matches no field gets no further handling.
        super.onDidCompleted(net, response);
        if (goodsSelectedChangedApi != null && goodsSelectedChangedApi.isFlagEqual(net)) {
            onDidCompletedForGoodsSelectedChangedApi(net, response);
        } else if (allGoodsSelectedChangedApi != null && allGoodsSelectedChangedApi.isFlagEqual(net)) {
            onDidCompletedForAllGoodsSelectedChangedApi(response);
        } else if (deleteGoodsApi != null && deleteGoodsApi.isFlagEqual(net)) {
            onDidCompletedForDeleteGoodsApi(net, response);
        } else if (modifyNumApi != null && modifyNumApi.isFlagEqual(net)) {
            onDidCompletedForModifyNumApi(net, response);
        } else if (buyConfirmApi != null && buyConfirmApi.isFlagEqual(net)) {
            onDidCompletedForBuyConfirmApi(net, response);
        } else if (canBuyApi != null && canBuyApi.isFlagEqual(net)) {
            onDidCompletedForCanBuyApi(net, response);
        } else if (getPlanIdApi != null && getPlanIdApi.isFlagEqual(net)) {
            onDidCompletedForGetPlanIdApi(net, response);
        }
    }

    @Override
    public void singleSelectedClick(boolean editStatus, int position, boolean netChecked) {
        // In edit mode the tap only toggles the local user-check state and refreshes the view.
        // Outside edit mode it sends a request, and the row changes only after the reload that
        // follows success.
        if (editStatus) {
            //编辑模式下，用户选中状态与网络选中状态没有关系
            if (singleSetUserCheckedStatus(position)) {
                //设置用户选中状态
                CartlistContact.View view = getWeakView().get();
                if (view != null) {
                    view.notifyDataSetChanged();
                }
            }
        } else {
            singleSetNetCheckedStatus(position, netChecked);
        }
    }

    private CartWrapper getCartlistWrapper(int position) {
        // Returns null when no rows are loaded yet or the index is at or past the end, so callers
        // can ignore taps on stale positions.
        if (allDatas != null && position < allDatas.size()) {
            return allDatas.get(position);
        }
        return null;
    }

    /**
     * 设置单个商品的用户选中状态
     *
     * @param position
     * @return
     */
    private boolean singleSetUserCheckedStatus(int position) {
        // Returns false without touching anything when the position has no row, so the caller does
        // not refresh the view.
        CartWrapper cartWrapper = getCartlistWrapper(position);
        if (cartWrapper == null) {
            return false;
        }

        // A cosmetic header row toggles its whole group, and any other row toggles only itself.
        // The totals are recomputed afterwards either way.
        if (cartWrapper.getCartCosmoHeader() != null) {
            //切换美妆中所有用于不可上架商品的选中状态
            revertCosmoGroupUserChecked(cartWrapper);

        } else {
            cartWrapper.revertUserChecked();
        }

        setAllUserCheckedStatus();
        return true;
    }

    /**
     * 切换美妆中所有用于不可上架商品的选中状态
     *
     * @param cartWrapper
     */
    private void revertCosmoGroupUserChecked(CartWrapper cartWrapper) {
        // The header flips first. Every cosmetic row whose unshelve flag equals the header's then
        // gets the new value, so a header for on-shelf items never changes off-shelf rows.
        CartCosmoHeader item = cartWrapper.getCartCosmoHeader();
        item.userChecked = !item.userChecked;

        if (allDatas != null) {
            for (CartWrapper data : allDatas) {
                if (data.getCartCosmo() != null && data.getCartCosmo().unshelve == item.unshelve) {
                    data.setUserChecked(item.userChecked);
                }
            }
        }
    }

    /**
     * 检测商品的选中状态，
     * 1.检测美妆上下架的商品的全选状态
     * 2.总的商品数目
     * 3.总的选中商品数目
     */
    private void setAllUserCheckedStatus() {
        // With no rows nothing is changed, including the cart totals.
        if (allDatas == null) {
            return;
        }

        // Totals count item amounts, not rows. Items flagged isCosmo are skipped at the item
        // level, and cosmetic amounts come only from the children of cosmetic rows.
        int allCont = 0;
        int userCheckedCount = 0;

        int cosmoHeaderNormalCount = 0;
        int cosmoHeaderNormalCheckedCount = 0;
        CartCosmoHeader text1CartHeader = null;

        int cosmoHeaderUnshelveCount = 0;
        int cosmoHeaderUnshelveCheckedCount = 0;
        CartCosmoHeader text2CartHeader = null;

        // Header rows are only remembered during the loop and updated after it, since their state
        // depends on the full counts. When several headers share an unshelve value, the last one
        // seen is the one updated.
        for (CartWrapper cartWrapper : allDatas) {
            if (cartWrapper.getCartItem() != null) {
                CartItem cartItem = cartWrapper.getCartItem();
                if (!cartItem.isCosmo) {
                    allCont += cartItem.amount;

                    if (cartItem.userChecked) {
                        userCheckedCount += cartItem.amount;
                    }
                }
            } else if (cartWrapper.getCartCosmo() != null) {
                CartCosmo cartCosmo = cartWrapper.getCartCosmo();
                if (cartCosmo.children != null) {
                    for (CartItem child : cartCosmo.children) {
                        allCont += child.amount;
                        if (child.unshelve) {
                            cosmoHeaderUnshelveCount += child.amount;
                        } else {
                            cosmoHeaderNormalCount += child.amount;
                        }

                        if (child.userChecked) {
                            userCheckedCount += child.amount;

                            if (child.unshelve) {
                                cosmoHeaderUnshelveCheckedCount += child.amount;
                            } else {
                                cosmoHeaderNormalCheckedCount += child.amount;
                            }
                        }
                    }
                }
            } else if (cartWrapper.getCartCosmoHeader() != null) {
                if (cartWrapper.getCartCosmoHeader().unshelve) {
                    text2CartHeader = cartWrapper.getCartCosmoHeader();
                } else {
                    text1CartHeader = cartWrapper.getCartCosmoHeader();
                }
            }
        }

        // A header is checked only when its group has a nonzero amount and all of it is
        // user-checked. For example, on-shelf children with amounts 1 (checked) and 3 (unchecked)
        // give a count of 4 with 1 checked, so the header is unchecked. Checking the 3 gives 4 of
        // 4 and checks it.
        if (text1CartHeader != null) {
            text1CartHeader.userChecked = cosmoHeaderNormalCount != 0
                    && (cosmoHeaderNormalCount == cosmoHeaderNormalCheckedCount);
        }

        if (text2CartHeader != null) {
            text2CartHeader.userChecked = cosmoHeaderUnshelveCount != 0
                    && (cosmoHeaderUnshelveCount == cosmoHeaderUnshelveCheckedCount);
        }

        // The same rule applies to the cart. An ordinary item of amount 2, checked, plus the
        // children above at 4 of 4, gives 6 of 6, so cart.userChecked becomes true and
        // userCheckedCount becomes 6. An empty cart with a total of 0 stays unchecked.
        if (cart != null) {
            cart.userCheckedCount = userCheckedCount;
            cart.userChecked = (allCont != 0) && (allCont == userCheckedCount);
        }
    }

    /**
     * 网络请求设置单个商品的选中状态
     *
     * @param checked
     * @param position
     */
    private void singleSetNetCheckedStatus(int position, boolean checked) {
        // Out-of-range positions and off-shelf rows send nothing. The off-shelf case only logs,
        // and only in debug builds.
        CartWrapper cartWrapper = getCartlistWrapper(position);
        if (cartWrapper != null) {
            if (cartWrapper.isUnshelve()) {
                //下架不可编辑
                if (LogUtils.DEBUG) {
                    LogUtils.w("商品已经下架:" + position);
                }
                return;
            }

            // Each row kind asks the server for the inverse of its current server checked flag,
            // sending its own id as cgid. A header row instead asks for the inverse of checkAll,
            // with no id and the checkAll endpoint.
            if (cartWrapper.getCartSuite() != null) {
                CartSuite suite = cartWrapper.getCartSuite();
                boolean reqChecked = !suite.checked;
                reqGoodsSelectedChangedApi(cartWrapper, suite.id, reqChecked, false);

            } else if (cartWrapper.getCartItem() != null) {
                CartItem item = cartWrapper.getCartItem();
                boolean reqChecked = !item.checked;
                reqGoodsSelectedChangedApi(cartWrapper, item.id, reqChecked, false);
            } else if (cartWrapper.getCartCosmo() != null) {
                CartCosmo cosmo = cartWrapper.getCartCosmo();
                boolean reqChecked = !cosmo.checked;
                reqGoodsSelectedChangedApi(cartWrapper, cosmo.id, reqChecked, false);
            } else if (cartWrapper.getCartCosmoHeader() != null) {
                boolean reqCheckAll = !cartWrapper.getCartCosmoHeader().checkAll;
                reqGoodsSelectedChangedApi(cartWrapper, null, reqCheckAll, true);
            }
        }
    }

    /**
     * 请求单个商品的选中状态的api的请求
     *
     * @param cartWrapper
     * @param id          商品的id
     * @param checked
     * @param checkAll    是否要控制美妆上下架的全选状态
     */
    private void reqGoodsSelectedChangedApi(CartWrapper cartWrapper, String id, boolean checked, boolean checkAll) {
        // Loading is shown before the request and dismissed in the completion handler, but only
        // while the view is still alive. The tapped row is attached as the request tag.
        showLoading();
        String url = checkAll ? OrderApi.getHttpApiUrl("/cart/checkAllCosmo") : OrderApi.getHttpApiUrl("/cart/changeCheck");
        // Each call replaces the field, so completions are matched against the latest request's
        // flag.
        goodsSelectedChangedApi = new ZZNet.Builder()
                .url(url)
                .requestType(ZZNetRequestType.HttpGet)
                .requestFlag("goodsSelectedChangedApi")
                .tag(cartWrapper)
                .callback(this)
                .build();

        // The header case passes null, so cgid is left out and only checked is sent.
        if (StringUtils.isNotEmpty(id)) {
            goodsSelectedChangedApi.getParamsSource().put("cgid", id);
        }
        goodsSelectedChangedApi.getParamsSource().put("checked", String.valueOf(checked));

        goodsSelectedChangedApi.sendRequest();
    }

    /**
     * 单个商品选中状态改变之后的回调
     *
     * @param net
     * @param response
     */
    private void onDidCompletedForGoodsSelectedChangedApi(ZZNet net, ZZNetResponse response) {
        // A failed change only dismisses loading, with no message and no reload, so the row keeps
        // its old state.
        CartlistContact.View view = getWeakView().get();
        if (view != null) {
            view.dismissLoading();
            // On success the whole list is reloaded as Loading rather than updating the tapped
            // row, so the new state comes from the server.
            if (response.errorType == ZZNetErrorType.Success) {
                //刷新app购物车详情，发送sku的改变的事件
                HybridEvent.sendAppSkuChangedEvent(uuid);
                fetchListData(ZZRefreshType.Loading);
            }
        }
    }

    /**
     * 更新本地数据的选中状态
     *
     * @param net
     */
    private void handleSelectedStatusInShow(ZZNet net) {
        Object tag = net.getTag();
        if (tag != null && tag instanceof CartWrapper) {
            CartWrapper cartWrapper = (CartWrapper) tag;
            if (cartWrapper != null) {
                if (cartWrapper.getCartCosmoHeader() != null) {
                    if (allDatas != null) {
                        for (CartWrapper allData : allDatas) {
                            if (allData.getCartCosmo() != null) {
                                CartCosmo cosmo = allData.getCartCosmo();
                                if (!cosmo.unshelve) {
                                    cosmo.checked = cartWrapper.getCartCosmoHeader().checkAll;
                                }
                            }
                        }
                    }
                } else {
                    cartWrapper.revertNetChecked();
                }
            }
        }
    }

    /**
     * 点击全选按钮的事件
     *
     * @param userChecked 用户选中状态
     */
    @Override
    public void allSelectedClick(boolean userChecked) {
        // With no rows loaded, the tap only shows a toast.
        if (allDatas == null || allDatas.size() == 0) {
            ToastUtils.showToast(ProxyFactory.getContext(), R.string.biz_order_cartlist_goods_null, false);
            return;
        }

        // A true userChecked means the tap acts on the local edit-mode state. Otherwise the server
        // select-all request needs a loaded cart, because its parameter is read from
        // cart.checkAll.
        if (userChecked) {
            allSetUserCheckedStatus();
        } else {
            if (cart != null) {
                allSetNetCheckedStatus();
            } else {
                ToastUtils.showToast(ProxyFactory.getContext(), R.string.biz_order_cartlist_goods_not_selling, false);
            }
        }
    }

    /**
     * 设置用户的选中状态
     */
    private void allSetUserCheckedStatus() {
        // Needs both rows and a cart. Without either, nothing changes and the view is not
        // notified.
        if (allDatas == null || cart == null) {
            return;
        }

        // Flips the cart flag first and copies it onto every row, headers and summary rows
        // included, so all rows end up with the same value.
        cart.userChecked = !cart.userChecked;

        // The total uses the same counting as setAllUserCheckedStatus: ordinary item amounts plus
        // the amounts of cosmetic children. For example, items of 2 and 1 plus a cosmetic row with
        // children of 1 and 3 give 7. That becomes userCheckedCount when selecting all, and the
        // count is 0 when clearing.
        int allCont = 0;
        for (CartWrapper cartWrapper : allDatas) {
            if (cartWrapper.getCartItem() != null) {
                // 套装和单品
                if (!cartWrapper.getCartItem().isCosmo) {
                    allCont += cartWrapper.getCartItem().amount;
                }
            } else if (cartWrapper.getCartCosmo() != null) {
                // 美妆
                CartCosmo cartCosmo = cartWrapper.getCartCosmo();
                if (cartCosmo.children != null) {
                    for (CartItem child : cartCosmo.children) {
                        allCont += child.amount;
                    }
                }
            }
            cartWrapper.setUserChecked(cart.userChecked);
        }
        if (cart.userChecked) {
            cart.userCheckedCount = allCont;
        } else {
            cart.userCheckedCount = 0;
        }
        CartlistContact.View view = getWeakView().get();
        if (view != null) {
            view.notifyDataSetChanged();
        }
    }

    /**
     * 请求全选按钮的选中状态
     */
    private void allSetNetCheckedStatus() {
        // No parameters are put on the request when it is built. Its checked value comes from
        // paramsForApi through paramsForAllGoodsSelectedChangedApi.
        showLoading();
        allGoodsSelectedChangedApi = new ZZNet.Builder()
                .url(OrderApi.getHttpApiUrl("/cart/changeCheckAll"))
                .requestType(ZZNetRequestType.HttpGet)
                .requestFlag("allGoodsSelectedChangedApi")
                .callback(this)
                .build();

        allGoodsSelectedChangedApi.sendRequest();
    }

    /**
     * 设置全选选中状态的api的参数
     *
     * @param paramsSource
     * @return
     */
    private boolean paramsForAllGoodsSelectedChangedApi(Map<String, String> paramsSource) {
        // Sends the inverse of the server's checkAll, so a checkAll of true sends "false". Without
        // a cart it adds nothing and returns false.
        if (cart != null) {
            paramsSource.put("checked", String.valueOf(!cart.checkAll));
            return true;
        }
        return false;
    }

    /**
     * 全选选中状态请求结束之后，回调
     *
     * @param response
     */
    private void onDidCompletedForAllGoodsSelectedChangedApi(ZZNetResponse response) {
        // Handled the same way as a single selection change: loading is dismissed, and success
        // posts the hybrid event and reloads, while a failure shows nothing.
        CartlistContact.View view = getWeakView().get();
        if (view != null) {
            view.dismissLoading();
            if (response.errorType == ZZNetErrorType.Success) {
                //刷新app购物车详情，发送sku的改变的事件
                HybridEvent.sendAppSkuChangedEvent(uuid);
                fetchListData(ZZRefreshType.Loading);
            }
        }
    }

    /**
     * 反选所有商品/套装的网络选中状态
     */
    private void invertAllGoodsSelectedStatus() {
        if (allDatas == null || cart == null) {
            return;
        }

        for (CartWrapper cartWrapper : allDatas) {
            if (!cartWrapper.isUnshelve()) {
                cartWrapper.setSelected(cart.checkAll);
            } else {
                cartWrapper.setSelected(false);
            }
        }
    }

    /**
     * 删除用户选中的商品
     */
    @Override
    public void deleteGoods() {
        //获取用户选中的商品的id
        String ids = getUserCheckedIds();
        // Debug builds log the id string before anything is sent.
        if (LogUtils.DEBUG) {
            LogUtils.d("userCheckedIds:" + ids);
        }
        // When no row is user-checked the string is empty, and no request is sent and no message
        // is shown.
        if (StringUtils.isNotEmpty(ids)) {
            showLoading();
            deleteGoodsApi = new ZZNet.Builder()
                    .url(OrderApi.getHttpApiUrl("/cart/batchRemove"))
                    .requestType(ZZNetRequestType.HttpPost)
                    .requestFlag("deleteGoodsApi")
                    .callback(this)
                    .build();

            deleteGoodsApi.getParamsSource().put("cgid", ids);
            deleteGoodsApi.sendRequest();
        }
    }

    /**
     * Each user-checked row appends its own id text to the shared builder. The separator format is
     * up to CartWrapper.getGoodsId, and the delete completion splits the same string on commas.
     */
    private String getUserCheckedIds() {
        StringBuilder sb = new StringBuilder();
        if (allDatas != null) {
            for (CartWrapper data : allDatas) {
                if (data.isUserChecked()) {
                    data.getGoodsId(sb);
                }
            }
        }

        return sb.toString();
    }

    /**
     * 删除数据完成之后的回调
     *
     * @param net
     * @param response
     */
    private void onDidCompletedForDeleteGoodsApi(ZZNet net, ZZNetResponse response) {
        CartlistContact.View view = getWeakView().get();
        if (view != null) {
            view.dismissLoading();
            if (response.errorType == ZZNetErrorType.Success) {
                if (LogUtils.DEBUG) {
                    LogUtils.d("删除成功，全量刷新数据");
                }
                // The cgid string is read back from the finished request, so it is exactly what
                // was sent.
                String ids = (String) net.getParamsSource().get("cgid");
                if (StringUtils.isNotEmpty(ids)) {
                    // Removes from cosmoUpSet every entry equal to one of the deleted ids, so
                    // those marks are not passed to the reformer on the reload.
                    String[] split = ids.split(",");
                    if (split != null) {
                        List<String> asList = Arrays.asList(split);
                        if (asList != null) {
                            cosmoUpSet.removeAll(asList);
                        }
                    }

                }
                //刷新app购物车详情，发送sku的改变的事件
                HybridEvent.sendAppSkuChangedEvent(uuid);
                fetchListData(ZZRefreshType.Loading);
            } else {
                // A failed delete shows the server message through ZZToastUtils and leaves the
                // list as it is.
                ZZToastUtils.showMsg(response.errorType, response.errorMsg, null);
            }
        }
    }

    /**
     * 删除用户选中的数据
     *
     * @param net
     */
    private void deleteUserCheckedData(ZZNet net) {
        String ids = (String) net.getParamsSource().get("cgid");
        if (StringUtils.isNotEmpty(ids)) {
            String[] split = ids.split(",");
            if (split != null && split.length > 0) {
                List<String> asList = Arrays.asList(split);
                if (allDatas != null) {
                    List<CartWrapper> deleteList = new ArrayList<>();
                    for (CartWrapper allData : allDatas) {
                        if (allData.getCartSuite() != null) {
                            if (asList.contains(allData.getCartSuite().id)) {
                                deleteList.add(allData);
                            }
                        } else if (allData.getCartItem() != null) {
                            CartItem cartItem = allData.getCartItem();
                            if (cartItem.isSuite) {
                                if (StringUtils.isNotEmpty(cartItem.suiteGoodsId) && asList.contains(cartItem.suiteGoodsId)) {
                                    deleteList.add(allData);
                                }
                            } else {
                                if (asList.contains(cartItem.id)) {
                                    deleteList.add(allData);
                                }
                            }
                        }
                    }
                    //删除数据
                    allDatas.removeAll(deleteList);
                }
            }
        }
    }

    /**
     * 如果整个购失效的商品都没有的时候，需要将标题也删除
     */
    private void deleteUnshelveTitle() {
        if (allDatas != null) {
            int invalid = 0;
            CartWrapper title = null;
            for (CartWrapper allData : allDatas) {
                if (allData.option.getItemType() == R.layout.biz_order_item_cartlist_title) {
                    title = allData;
                    continue;
                }

                if (allData.isUnshelve()) {
                    invalid++;
                }
            }

            if (invalid == 0 && title != null) {
                allDatas.remove(title);
            }
        }
    }

    /**
     * 发送请求修改数目的接口
     *
     * @param position 列表位置
     * @param isAdd    true 添加，false减少
     */
    @Override
    public void modifyNum(int position, boolean isAdd) {
        // Unknown positions send nothing.
        CartWrapper cartWrapper = getCartlistWrapper(position);
        if (cartWrapper == null) {
            return;
        }

        //获取接口和参数
        Map<String, String> paramsSource = getModifyNumParams(cartWrapper, isAdd);
        // The map is empty when the target count would be zero or below, when a suite row has no
        // children, or when the row is of another kind. In those cases no loading is shown and no
        // request is sent. For example, an amount of 1 with isAdd false gives 0, so nothing is
        // sent.
        if (paramsSource != null && paramsSource.size() > 0) {
            showLoading();
            String url = null;
            // The endpoint is picked from the isSuite and isCosmo markers put in the map by the
            // suite and cosmetic builders, and item rows carry neither. The markers stay in the
            // map and are posted with the other params.
            if ("true".equals(paramsSource.get("isSuite"))) {
                url = OrderApi.getHttpApiUrl("/cart/modifySuite");
            } else if ("true".equals(paramsSource.get("isCosmo"))) {
                url = OrderApi.getHttpApiUrl("/cart/changeCosmoNum");
            } else {
                url = OrderApi.getHttpApiUrl("/cart/chagneSku");
            }

            modifyNumApi = new ZZNet.Builder()
                    .url(url)
                    .requestType(ZZNetRequestType.HttpPost)
                    .requestFlag("modifyNumApi")
                    .tag(cartWrapper)
                    .callback(this)
                    .build();

            // The row is the request tag, and all built params are copied in before sending.
            modifyNumApi.getParamsSource().putAll(paramsSource);
            modifyNumApi.sendRequest();
        }
    }

    /**
     * @param wrapper
     * @param isAdd
     * @return
     */
    private Map<String, String> getModifyNumParams(CartWrapper wrapper, boolean isAdd) {
        // The first non-null kind is used, checked in this order: suite, then item, then cosmetic
        // row.
        HashMap<String, String> paramsMap = new HashMap<>();
        if (wrapper.getCartSuite() != null) {
            setSuiteModifyNumParams(paramsMap, wrapper, isAdd);
        } else if (wrapper.getCartItem() != null) {
            setItemModifyNumParams(paramsMap, wrapper, isAdd);
        } else if (wrapper.getCartCosmo() != null) {
            setCosmoModifyNumParams(paramsMap, wrapper, isAdd);
        }

        return paramsMap;
    }

    private void setCosmoModifyNumParams(Map<String, String> paramsMap, CartWrapper wrapper, boolean isAdd) {
        // Sends the target count, not a delta, together with the cosmetic row's id and mirror id.
        // For example, an amount of 3 with isAdd true gives num "4".
        CartCosmo cosmo = wrapper.getCartCosmo();
        int modifyNum = getTargetNum(cosmo.amount, isAdd);
        if (modifyNum <= 0) {
            return;
        }

        paramsMap.put("cgid", cosmo.id);
        paramsMap.put("cosmoPlanMirrorId", cosmo.mirrorId);
        paramsMap.put("num", String.valueOf(modifyNum));
        paramsMap.put("isCosmo", "true");
    }

    private void setItemModifyNumParams(Map<String, String> paramsMap, CartWrapper wrapper, boolean isAdd) {
        // The same target goes in both skunum and num, along with the item's sku options string.
        CartItem item = wrapper.getCartItem();
        int modifyNum = getTargetNum(item.amount, isAdd);
        if (modifyNum <= 0) {
            return;
        }

        paramsMap.put("gid", item.id);
        paramsMap.put("skunum", String.valueOf(modifyNum));
        paramsMap.put("num", String.valueOf(modifyNum));
        paramsMap.put("sku", item.skuOptions);
    }

    private void setSuiteModifyNumParams(Map<String, String> paramsMap, CartWrapper wrapper, boolean isAdd) {
        CartSuite suite = wrapper.getCartSuite();
        // A suite without children sends nothing, since its sku list cannot be built.
        if (suite.children == null) {
            return;
        }

        int modifyNum = getTargetNum(suite.amount, isAdd);
        if (modifyNum <= 0) {
            return;
        }

        // Joins each child's sku with commas and no trailing separator, so children s1 and s2 give
        // "s1,s2".
        StringBuilder skuGoodIds = new StringBuilder();
        for (CartItem child : suite.children) {
            if (skuGoodIds.length() != 0) {
                skuGoodIds.append(",");
            }
            skuGoodIds.append(child.sku);
        }

        paramsMap.put("skuIds", skuGoodIds.toString());
        paramsMap.put("gid", suite.id);
        paramsMap.put("num", String.valueOf(modifyNum));
        paramsMap.put("isSuite", "true");
    }

    /**
     * 获取修改之后的数目api请求之后的回调
     *
     * @param net
     * @param response
     */
    private void onDidCompletedForModifyNumApi(ZZNet net, ZZNetResponse response) {
        // Success posts the hybrid event and reloads, and failure shows the server message. The
        // displayed count changes only through that reload.
        CartlistContact.View view = getWeakView().get();
        if (view != null) {
            view.dismissLoading();
            if (response.errorType == ZZNetErrorType.Success) {
                //刷新app购物车详情，发送sku的改变的事件
                HybridEvent.sendAppSkuChangedEvent(uuid);
                fetchListData(ZZRefreshType.Loading);
            } else {
                ZZToastUtils.showMsg(response.errorType, response.errorMsg, null);
            }
        }
    }

    /**
     * 修改数目
     *
     * @param net
     */
    private void modifyNum(ZZNet net) {
        Object tag = net.getTag();
        if (tag != null && tag instanceof CartWrapper) {
            CartWrapper cartWrapper = (CartWrapper) tag;
            String numStr = (String) net.getParamsSource().get("num");
            if (StringUtils.isNotEmpty(numStr)) {
                cartWrapper.modifyNum(NumberUtils.toInt(numStr));
            }
        }
    }

    /**
     * 请求购物项对应的选配参数
     *
     * @param amount
     * @param position
     */
    @Override
    public void requestBuyConfirmData(int amount, int position) {
        // The amount is kept in a field and written onto the Item when the reply arrives, so the
        // value from the latest call is the one applied.
        this.amount = amount;
        CartWrapper cartWrapper = getCartlistWrapper(position);
        // Only item rows with a non-empty id send a request. Other rows and unknown positions do
        // nothing and get no callback to the view.
        if (cartWrapper != null && cartWrapper.getCartItem() != null) {
            String gId = cartWrapper.getCartItem().id;
            if (StringUtils.isNotEmpty(gId)) {
                showLoading();
                String url = BaseAPI.getHttpApiUrl("/cart/skumap");
                // The item's buyConfirmItem is the tag, so the reply handler fills in that same
                // object.
                buyConfirmApi = new ZZNet.Builder()
                        .url(url)
                        .requestType(ZZNetRequestType.HttpGet)
                        .requestFlag("buyConfirmApi")
                        .tag(cartWrapper.getCartItem().buyConfirmItem)
                        .callback(this)
                        .build();

                buyConfirmApi.getParamsSource().put("cgId", gId);


                buyConfirmApi.sendRequest();
            }
        }
    }

    private void onDidCompletedForBuyConfirmApi(ZZNet net, ZZNetResponse response) {
        // If the tag is not an Item, item stays null and is still passed on to the view.
        Item item = null;
        Object tag = net.getTag();
        if (tag != null && tag instanceof Item) {
            item = (Item) tag;
            item.amount = amount;
        }

        HashMap<String, Sku> dataMap = null;
        ArrayList<SkuImg> arrayList = null;
        // The sku map and image list are parsed only on success. On failure the view receives null
        // for both.
        if (response.errorType == ZZNetErrorType.Success) {
            dataMap = CartlistReformer.parseSku(response.rawString, item);
            arrayList = CartlistReformer.parseSkuImgList(response.rawString, item);
        }
        // The presenter's own dismissLoading is called here before the view is looked up, so it
        // runs even when the view reference is null.
        dismissLoading();
        CartlistContact.View view = getWeakView().get();
        if (view != null) {
            view.onRequestBuyConfirmDataDone(item, dataMap, arrayList);
        }
    }

    /**
     * 美妆的数据商品选中数据改变之后更新cart数据
     *
     * @param cart
     * @param cosmoInfo
     */
    private void onCartChanged(Cart cart, CartCosmoHeader cosmoInfo) {
        CartlistContact.View view = getWeakView().get();
        if (view != null) {
            if (allDatas != null && allDatas.size() > 0) {
                if (cart != null) {
                    CartWrapper cartWrapper = getCartlistWrapper(0);
                    if (cartWrapper != null && cartWrapper.getCart() != null) {
                        if (cart.showPromotionDesc && cart.promotionDescWap != null) {
                            cartWrapper.setCart(cart);
                        } else {
                            allDatas.remove(cartWrapper);
                        }
                    } else {
                        if ((cart.showPromotionDesc && cart.promotionDescWap != null) || (cart.feeInfo != null && cart.feeInfo.isValid())) {
                            allDatas.add(0, CartlistReformer.createWrapperWithCart(cart));
                        }
                    }
                }

                for (CartWrapper allData : allDatas) {
                    if (allData.getCartCosmoHeader() != null && !allData.getCartCosmoHeader().unshelve) {
                        if (cosmoInfo != null) {
                            allData.setCartCosmoInfo(cosmoInfo);
                        }
                    }
                }
            }

            //更新cart对象
            view.onCartChanged(cart);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void canBuy() {
        // Posts with no parameters. The reply is read for a canBuy flag.
        showLoading();
        String url = BaseAPI.getHttpApiUrl("/cart/checkAll");
        canBuyApi = new ZZNet.Builder()
                .url(url)
                .requestType(ZZNetRequestType.HttpPost)
                .requestFlag("canBuyApi")
                .callback(this)
                .build();
        canBuyApi.sendRequest();
    }

    private void onDidCompletedForCanBuyApi(ZZNet net, ZZNetResponse response) {
        // The result stays false on failure, when parsing yields null, and on malformed JSON,
        // whose exception is only printed. fastjson's getBooleanValue also gives false for a
        // missing key.
        boolean result = false;
        if (response.errorType == ZZNetErrorType.Success) {
            try {
                JSONObject jsonObject = JSON.parseObject(response.rawString);
                if (jsonObject != null) {
                    result = jsonObject.getBooleanValue("canBuy");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        CartlistContact.View view = getWeakView().get();
        if (view != null) {
            view.dismissLoading();
            // The view receives the error type and message along with the flag, so it can tell a
            // refused purchase from a failed request.
            view.onCanBuyDone(response.errorType, result, response.errorMsg);
        }
    }

    @Override
    public void getCosmoPlanId(String mirrorId) {
        showLoading();
        // The mirror id is handed to getHttpApiUrl together with a path that ends in the mirrorId
        // query key.
        String url = BaseAPI.getHttpApiUrl("/cosmo/mirrorValiddate?mirrorId=", mirrorId);
        getPlanIdApi = new ZZNet.Builder()
                .url(url)
                .requestType(ZZNetRequestType.HttpGet)
                .requestFlag("getPlanIdApi")
                .callback(this)
                .build();
        getPlanIdApi.sendRequest();
    }

    private void onDidCompletedForGetPlanIdApi(ZZNet net, ZZNetResponse response) {
        // planId stays null on failure, on a missing key, or when parsing throws, and the view
        // receives that null.
        String planId = null;
        if (response.errorType == ZZNetErrorType.Success) {
            try {
                JSONObject jsonObject = JSON.parseObject(response.rawString);
                if (jsonObject != null) {
                    planId = jsonObject.getString("planId");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        CartlistContact.View view = getWeakView().get();
        if (view != null) {
            view.dismissLoading();
            view.onGetPlanIdDone(planId);
        }
    }

    /**
     * Returns the count plus or minus one. There is no upper bound, and callers drop results of
     * zero or below.
     */
    private int getTargetNum(int originNum, boolean isAdd) {
        if (isAdd) {
            return originNum + 1;
        } else {
            return originNum - 1;
        }
    }
}

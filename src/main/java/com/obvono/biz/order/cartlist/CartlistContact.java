/*
 * Defines the cart list's MVP contract: the Presenter takes user actions such as quantity changes,
 * deletion, selection, buy checks and cosmo add or remove. The View renders the CartWrapper rows
 * loaded by the shared refresh contract and receives each result through a matching callback.
 */
package com.obvono.biz.order.cartlist;

import com.obvono.biz.order.cartlist.entity.Cart;
import com.obvono.biz.order.cartlist.entity.CartWrapper;
import com.obvono.biz.resource.buyconfirm.entity.Item;
import com.obvono.biz.resource.buyconfirm.entity.Sku;
import com.obvono.biz.resource.entity.SkuImg;
import com.obvono.biz.resource.ui.refresh.ZZRefreshContact;
import com.obvono.lib.network.entity.ZZNetErrorType;

import java.util.ArrayList;
import java.util.HashMap;

public class CartlistContact {

    interface Presenter extends ZZRefreshContact.Presenter<View> {

        void modifyNum(int position, boolean isIncrease);

        void deleteGoods();

        void canBuy();

        void allSelectedClick(boolean isSelected);

        /**
         * Carries the new checked state, the row position and an all-selected flag together, so
         * the presenter gets all three in one call.
         */
        void singleSelectedClick(boolean isSelected, int position, boolean isAll);

        void setUuid(long uuid);

        void requestBuyConfirmData(int type, int position);

        void getCosmoPlanId(String cosmoId);

        void addCosmoUp(String cosmoUpId);

        void removeCosmoUp(String cosmoUpId);
    }

    /**
     * Results arrive as callbacks instead of return values; each request method is matched by a
     * done callback, with failures passed as a ZZNetErrorType plus message.
     */
    interface View extends ZZRefreshContact.View<CartWrapper> {

        boolean isEdit();

        void notifyDataSetChanged();

        void notifyDataSetChanged(ZZNetErrorType errorType, String msg);

        void onCartChanged(Cart cart);

        void onRequestBuyConfirmDataDone(Item item, HashMap<String, Sku> skuHashMap, ArrayList<SkuImg> skuImgs);

        void onGetPlanIdDone(String planId);

        void onCanBuyDone(ZZNetErrorType errorType, boolean canBuy, String msg);
    }
}

/*
 * Turns one list response into adapter rows. For a Loading or Refresh fetch the list starts with
 * the code-entry row. Each coupon in the JSON "rows" array gets up to three preview images and is
 * marked as a two-column card. If nothing besides the code-entry row results, an empty-state row
 * is appended. Load-more pages get coupon cards only, with no extra rows.
 */
package com.obvono.biz.show.coupon;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.ZZErrorInfo;
import com.obvono.biz.show.coupon.entity.Coupon;
import com.obvono.biz.show.coupon.entity.CouponChild;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.network.reformer.ZZNetDataReformer;
import com.obvono.lib.utils.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * coupon数据清洗类
 */

public class CouponListReformer implements ZZNetDataReformer<Coupon> {
    /**
     * Rows collect here from construction onward, so one reformer serves one fetch.
     */
    private List<Coupon> couponList;
    private ZZRefreshType mRefreshType;

    public CouponListReformer(ZZRefreshType refreshType) {
        this.mRefreshType = refreshType;
        couponList = new ArrayList<>();
        if (this.mRefreshType == ZZRefreshType.Loading || this.mRefreshType == ZZRefreshType.Refresh) {
            /*下拉刷新的时候，默认顶部要显示一个添加优惠券的 Item */
            couponList.add(0, createCouponCode());
        }
    }

    @Override
    public List<Coupon> reformData(String data) {
        // Any parse failure is caught, so bad JSON yields the same result as an empty response:
        // [input, empty-state] for a refresh.
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    // "rows" is read back as raw text and then parsed as an array of Coupon.
                    String rows = jsonObject.getString("rows");
                    if (!TextUtils.isEmpty(rows)) {
                        List<Coupon> rowsData = JSON.parseArray(rows, Coupon.class);
                        if (rowsData != null && !rowsData.isEmpty()) {
                            for (Coupon coupon : rowsData) {
                                if (coupon != null) {
                                    coupon.initFields();
                                    if (!coupon.itemsIsNull()) {
                                        List<String> arrayList = new ArrayList<>();
                                        for (CouponChild couponChild : coupon.items) {
                                            if (couponChild != null) {
                                                // Takes the headImg of the first three non-null
                                                // children; a null headImg is still added. For
                                                // example, five goods give three entries.
                                                if (arrayList.size() < 3) {
                                                    arrayList.add(couponChild.headImg);
                                                }
                                            }
                                        }
                                        coupon.itemList = arrayList;
                                    }
                                    // maxColumn 2 matches the number the activity pairs with the
                                    // coupon card layout.
                                    coupon.option.itemType(R.layout.biz_show_item_coupon).maxColumn(2);
                                    coupon.setmCouponType(Coupon.Type.COUPON);
                                    // setItem initialises only the children that have a headImg.
                                    setItem(coupon);
                                    couponList.add(coupon);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mRefreshType == ZZRefreshType.Loading || mRefreshType == ZZRefreshType.Refresh) {
            // A size of 1 means only the code-entry row was added. On load-more the list can be
            // empty and gets no empty-state row.
            if (couponList.size() == 1) {
                couponList.add(createErrorView());
            }
        }
        return couponList;
    }

    /**
     * 没有列表数据，显示空页面
     */
    private Coupon createErrorView() {
        ZZErrorInfo info = new ZZErrorInfo(R.drawable.biz_show_coupon_empty, 0);
        Coupon coupon = new Coupon(info);
        coupon.option.itemType(R.layout.biz_show_item_new_zzerror).maxColumn(1);
        coupon.setmCouponType(Coupon.Type.COUPON_ERROR);
        return coupon;
    }

    /**
     * 加载默认的优惠券条码
     */
    private Coupon createCouponCode() {
        Coupon coupon = new Coupon();
        coupon.option.itemType(R.layout.biz_show_item_coupon_input).maxColumn(1);
        coupon.setmCouponType(Coupon.Type.COUPON_CODE);
        return coupon;
    }

    private void setItem(Coupon data) {
        if (!data.itemsIsNull()) {
            for (CouponChild couponChild : data.items) {
                if (couponChild != null && couponChild.headImg != null) {
                    couponChild.initFields();
                }
            }
        }
    }
}

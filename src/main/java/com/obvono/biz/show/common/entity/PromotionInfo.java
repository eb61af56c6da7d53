/*
 * Plain bean for a promotion's display flags, price and minimum rest days. Both flags default to
 * false, and price and minRestDays default to 0. Each field has a getter and a setter with no
 * checks.
 */
package com.obvono.biz.show.common.entity;

import android.support.annotation.Keep;

@Keep
public class PromotionInfo {
  private boolean isShow    = false;
  private double  price;
  private int     minRestDays;
  private boolean isShowDay = false;

  public boolean isShow() {
    return isShow;
  }

  public void setShow(boolean show) {
    isShow = show;
  }

  public double getPrice() {
    return price;
  }

  public void setPrice(double price) {
    this.price = price;
  }

  public int getMinRestDays() {
    return minRestDays;
  }

  public void setMinRestDays(int minRestDays) {
    this.minRestDays = minRestDays;
  }

  public boolean isShowDay() {
    return isShowDay;
  }

  public void setShowDay(boolean showDay) {
    isShowDay = showDay;
  }
}

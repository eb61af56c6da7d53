/*
 * Holds a suite slogan, price and end date; the object counts as non-empty only when the slogan
 * is.
 */
package com.obvono.biz.show.newdetail.entity;

import com.obvono.lib.utils.text.StringUtils;

public class SuiteMaxCutInfo {
  public String itemSuiteSlogan;
  public long price;
  public long endDate;

  public boolean isNotEmpty() {
    if(StringUtils.isNotEmpty(itemSuiteSlogan)){
      return true;
    }
    return false;
  }
}

/*
 * Carries one Area together with an int code giving its type.
 */
package com.obvono.biz.address.common.entity;

public class AreaEvent {
  public Area mArea;
  public int mAreaType;

  public AreaEvent(Area area, int areaType) {
    this.mArea = area;
    this.mAreaType = areaType;
  }
}

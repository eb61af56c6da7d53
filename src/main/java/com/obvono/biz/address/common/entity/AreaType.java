/*
 * Integer level codes: 201 for province, 202 for city, 203 for area.
 */
package com.obvono.biz.address.common.entity;

public class AreaType {
  public static int   Province = 201;
  public static int   City = 202;
  public static int   Area = 203;
}

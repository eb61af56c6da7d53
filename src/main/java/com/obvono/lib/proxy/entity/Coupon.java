/*
 * Holds one coupon from the login response as public fields. Fastjson fills and writes these
 * fields when LoginInfo is stored, and toString prints every field.
 */
package com.obvono.lib.proxy.entity;

public class Coupon {

    public long endTime;
	public int id;
	public boolean isYongjiu;
	public String summary;
	public String targetItemId;
	public int type;

    @Override
    public String toString() {
        return "Coupon{" +
                "endTime=" + endTime +
                ", id=" + id +
                ", isYongjiu=" + isYongjiu +
                ", summary='" + summary + '\'' +
                ", targetItemId='" + targetItemId + '\'' +
                ", type=" + type +
                '}';
    }
}

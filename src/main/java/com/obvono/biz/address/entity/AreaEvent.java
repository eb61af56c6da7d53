/*
 * Bundles a selected Area with an integer area type into one event object.
 */
package com.obvono.biz.address.entity;

import android.support.annotation.Keep;

@Keep
public class AreaEvent {
	public Area mArea;
	public int mAreaType;

	public AreaEvent(Area area, int areaType) {
		this.mArea = area;
		this.mAreaType = areaType;
	}
}

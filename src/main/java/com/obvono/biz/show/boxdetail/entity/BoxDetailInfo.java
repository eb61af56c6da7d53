/*
 * Holds box detail state: the box id, loved flag, comment module and chat count, plus the bottom
 * button style and list.
 */
package com.obvono.biz.show.boxdetail.entity;

import com.obvono.lib.utils.collections.CollectionsUtil;

import java.util.List;

public class BoxDetailInfo
{
	public String boxId;
	public boolean loved;
	public String bottomBtnStyle;

	public boolean commentModule;

	public int chatsCount;

	public List<BottomBtn> bottomBtns = null;

	/**
	 * Adds the button only when CollectionsUtil.isNotEmpty accepts bottomBtns, which starts as
	 * null, so a list must be assigned first.
	 */
	public void adBottomBtn(BottomBtn bottomBtn)
	{
		if (CollectionsUtil.isNotEmpty(bottomBtns))
		{
			bottomBtns.add(bottomBtn);
		}
	}

	public boolean isNewShipCartStyle()
	{
		// Calling equals on the constant keeps a null style safe; it returns false.
		return BottomBtn.STYLE_NEW_SHIP_CART_BUTTON.equals(bottomBtnStyle);
	}
}

/*
 * Wraps one show-center model per instance so that a single grid list can mix entities, headers,
 * title headers, orders, show-more titles and bottom tips. Each constructor sets one field and
 * leaves the other five null, so the getter that returns non-null identifies the row kind. All six
 * getter interfaces share getGridOption, which is answered from the option inherited from
 * ZZGridEntity.
 */
package com.obvono.biz.order.showcenter.entity;

import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class ShowCenterWrapper extends ZZGridEntity implements ShowCenterEntity.ShowCenterEntityGetter, ShowCenterHeader.ShowCenterHeaderGetter,
        ShowCenterTitleHeader.ShowCenterTitleHeaderGetter, ShowCenterItemList.ShowCenterItemListGetter,
        ShowCenterShowMoreTitle.ShowCenterShowMoreTitleGetter, ShowCenterBottomTip.ShowCenterBottomTipGetter
{
    private ShowCenterEntity         mShowCenterEntity;
    private ShowCenterHeader         mShowCenterHeader;
    private ShowCenterTitleHeader    mTitleHeader;
    private ShowCenterItemList       mShowCenterItemList;
    private ShowCenterShowMoreTitle  mShowMoreTitle;
    private ShowCenterBottomTip      mBottomTip;

    public ShowCenterWrapper(ShowCenterBottomTip bottomTip)
    {
        this.mBottomTip = bottomTip;
    }

    public ShowCenterWrapper(ShowCenterShowMoreTitle moreTitle)
    {
        this.mShowMoreTitle = moreTitle;
    }

    public ShowCenterWrapper(ShowCenterItemList itemList)
    {
        this.mShowCenterItemList = itemList;
    }

    public ShowCenterWrapper(ShowCenterTitleHeader title)
    {
        this.mTitleHeader = title;
    }

    public ShowCenterWrapper(ShowCenterHeader header)
    {
        this.mShowCenterHeader = header;
    }

    public ShowCenterWrapper(ShowCenterEntity entity)
    {
        this.mShowCenterEntity = entity;
    }

    @Override
    public ShowCenterEntity getEntity()
    {
        return mShowCenterEntity;
    }

    @Override
    public ShowCenterHeader getHeader()
    {
        return mShowCenterHeader;
    }

    @Override
    public ShowCenterTitleHeader getTitle()
    {
        return mTitleHeader;
    }

    @Override
    public ShowCenterItemList getItemList()
    {
        return mShowCenterItemList;
    }

    @Override
    public ShowCenterShowMoreTitle getMoreTitle()
    {
        return mShowMoreTitle;
    }

    @Override
    public ShowCenterBottomTip getBottomTip()
    {
        return mBottomTip;
    }

    /**
     * This one method satisfies the getGridOption declared by all six getter interfaces; it
     * returns the option field from ZZGridEntity, which this class never assigns itself.
     */
    @Override
    public ZZGridOption getGridOption()
    {
        return option;
    }
}

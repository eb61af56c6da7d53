/*
 * Holds a show-more label and the list of wrapped rows behind it; unlike its sibling entities it
 * is not Parcelable, so it cannot be put into a Bundle as it is.
 */
package com.obvono.biz.order.showcenter.entity;

import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.util.List;

public class ShowCenterShowMoreTitle
{
    public String showMoreText;

    public List<ShowCenterWrapper> showCommentList;

    public void setShowCommentList(List<ShowCenterWrapper> showCommentList)
    {
        this.showCommentList = showCommentList;
    }

    public List<ShowCenterWrapper> getShowCommentList()
    {
        return showCommentList;
    }

    public interface ShowCenterShowMoreTitleGetter
    {
        ZZGridOption getGridOption();

        ShowCenterShowMoreTitle getMoreTitle();
    }
}

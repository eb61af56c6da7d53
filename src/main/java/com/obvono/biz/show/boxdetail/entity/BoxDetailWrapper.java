/*
 * Wraps one detail item as a grid entity so that boxes, banners, feeds, titles and comments can
 * sit in a single grid list. Each constructor fills one payload and leaves the others null, so
 * callers find the kind by checking which getter returns non-null; isBanner does this for banners.
 * serialItemIndex and the comment-title flag are set after construction, and the grid option comes
 * from the parent class.
 */
package com.obvono.biz.show.boxdetail.entity;

import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.resource.entity.Comment;
import com.obvono.biz.show.common.entity.Banner;
import com.obvono.biz.show.common.entity.Feed;
import com.obvono.biz.show.common.entity.Title;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class BoxDetailWrapper extends ZZGridEntity implements Box.BoxGetter, Banner.BannerGetter, Feed.FeedGetter, Title.TitleGetter, Comment.CommentGetter
{
	private Box box;
	private Banner banner;
	private Feed feed;
	private Title title;
	private Comment comment;
	private int serialItemIndex;
	private boolean isCommentTitle;

	public BoxDetailWrapper(Box box)
	{
		this.box = box;
	}

	public BoxDetailWrapper(Banner banner)
	{
		this.banner = banner;
	}

	public BoxDetailWrapper(Feed feed)
	{
		this.feed = feed;
	}

	public BoxDetailWrapper(Title title)
	{
		this.title = title;
	}

	public BoxDetailWrapper(Comment comment)
	{
		this.comment = comment;
	}

	/**
	 * Returns false for every wrapper, whatever the payload.
	 */
	@Override
	public boolean isClickClose()
	{
		return false;
	}

	@Override
	public Box getBox()
	{
		return box;
	}

	@Override
	public Banner getBanner()
	{
		return banner;
	}

	@Override
	public Feed getFeed()
	{
		return feed;
	}

	@Override
	public Title getTitle()
	{
		return title;
	}

	@Override
	public Comment getComment()
	{
		return comment;
	}

	@Override
	public ZZGridOption getGridOption()
	{
		// Returns the option field inherited from ZZGridEntity; this class never sets it.
		return option;
	}

	public int getSerialItemIndex()
	{
		return serialItemIndex;
	}

	public void setSerialItemIndex(int serialItemIndex)
	{
		this.serialItemIndex = serialItemIndex;
	}

	public boolean isCommentTitle()
	{
		return isCommentTitle;
	}

	public boolean isBanner()
	{
		// True only for a wrapper built from a non-null Banner.
		return this.banner != null;
	}

	public void setCommentTitle(boolean commentTitle)
	{
		isCommentTitle = commentTitle;
	}
}

/*
 * Holds one banner button's state: a type code from the four string constants, a loved flag,
 * display text and two int images for the normal and pressed looks.
 */
package com.obvono.biz.show.boxdetail.entity;

public class BannerButton
{
	public static final String TYPE_FAVORITE = "1";
	public static final String TYPE_SHARE = "2";
	public static final String TYPE_CONTACT = "3";
	public static final String TYPE_COMMENT = "4";

	public String type;
	public boolean loved;
	public String text;
	public int normalImage;
	public int pressImage;
}

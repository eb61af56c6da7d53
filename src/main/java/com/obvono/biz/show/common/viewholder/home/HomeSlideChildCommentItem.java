/*
 * Binds one user comment card in the home page's sliding list: avatar, name, address, comment text
 * and a square cover image. The cover side is a fixed share of the app width, computed once per
 * item and used both to size the root layout in initView and to size and load the cover in
 * bindData. Only the root view takes clicks, carrying the adapter position as its tag into
 * handleItemClickListener.
 */
package com.obvono.biz.show.common.viewholder.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.mainhome.HomeComment;
import com.obvono.biz.show.common.viewholder.common.MainHomeUtils;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.TextUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeSlideChildCommentItem extends ZZBaseItem<HomeComment.HomeCommentGetter> implements View.OnClickListener {

    /**
     * Must stay above mCommentImgWidth, whose initializer reads it; field initializers run in
     * declaration order.
     */
    private Context mContext = ProxyFactory.getContext();

    /**
     * Cover side as 53% of app width, truncated to int, e.g. 1080px gives 572.4 and then 572.
     */
    private int mCommentImgWidth = (int) (DevicesUtils.getAppWidth(mContext) * 0.530f);
    protected CircleImageView mIconImg;
    protected TextView mNameTv;
    protected TextView mAddrTv;
    protected ImageView mShowImg;
    protected TextView mContentTv;
    protected LinearLayout mRootLayout;
    protected View rootView;

    public HomeSlideChildCommentItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View viewItem) {
        rootView = viewItem;
        mIconImg = rootView.findViewById(R.id.biz_show_item_home_slide_child_comment_icon_img);
        mNameTv = rootView.findViewById(R.id.biz_show_item_home_slide_child_comment_name_tv);
        mAddrTv = rootView.findViewById(R.id.biz_show_item_home_slide_child_comment_addr_tv);
        mShowImg = rootView.findViewById(R.id.biz_show_item_home_slide_child_comment_show_img);
        mContentTv = rootView.findViewById(R.id.biz_show_item_home_slide_child_comment_content_tv);
        mRootLayout = rootView.findViewById(R.id.biz_show_item_home_slide_item_child_comment_root_layout);
        // The root layout is sized from the same width the cover uses, so the card fits its image.
        MainHomeUtils.setHomeSlideChildParams(mRootLayout, mCommentImgWidth);
    }

    @Override
    public void setListener() {
        rootView.setOnClickListener(this);
    }

    @Override
    public void bindData(HomeComment.HomeCommentGetter getter, int pos) {
        // Lets the shared click handling know which position was clicked.
        rootView.setTag(pos);
        HomeComment homeComment = getter.getHomeComment();
        TextUtils.setText(mNameTv, homeComment.userName);
        TextUtils.setText(mAddrTv, homeComment.simpleAddress);
        TextUtils.setText(mContentTv, homeComment.userComment);
        // The avatar is a 34dp square; the same pixel size sets its layout and the size requested
        // from the image loader.
        int imgWH = DevicesUtils.dip2px(mContext, 17 * 2f);
        setImgParams(mIconImg, imgWH);
        // An empty avatar URL shows the bundled default avatar without calling the image loader.
        if (TextUtils.isEmpty(homeComment.avatar)) {
            mIconImg.setImageResource(R.drawable.biz_show_avatar_default);
        }else{
            ZZImageloader.loadImageWithImageViewSize(this.activity, this.fragment, homeComment.avatar, mIconImg, imgWH, imgWH);
        }
        // The cover is square: its width and height are both mCommentImgWidth, and the loader is
        // asked for that size.
        setImgParams(mShowImg, mCommentImgWidth);
        ZZImageloader.loadImageWithImageViewSize(this.activity, this.fragment, homeComment.cover, mShowImg, mCommentImgWidth, mCommentImgWidth);
    }

    /**
     * Sets both sides to the given value, but only for LinearLayout or RelativeLayout params; any
     * other params type leaves the view's size as it is.
     */
    private void setImgParams(ImageView imageView, int width) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) layoutParams;
            param.width = width;
            param.height = width;
            imageView.setLayoutParams(param);
        }else if(layoutParams instanceof RelativeLayout.LayoutParams){
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) layoutParams;
            param.width = width;
            param.height = width;
            imageView.setLayoutParams(param);
        }
    }

    @Override
    public void onClick(View v) {
        // The analytics hooks wrap the shared click handling, which receives this card's layout
        // id.
        VdsAgent.onClick(this, v);
        handleItemClickListener(v, R.layout.biz_show_item_home_slide_list_child_comment);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}

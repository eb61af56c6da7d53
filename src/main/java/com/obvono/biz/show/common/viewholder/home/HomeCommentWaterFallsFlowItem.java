/*
 * Binds one comment card in a two-column staggered home feed: it shows the commenter's name,
 * address, text and avatar, and a cover image sized to half of a usable screen width. `initView`
 * caches the child views and `setListener` attaches the click handler. `bindData` must run before
 * a click has a comment to act on. `bindData` reads the comment from the getter and calls
 * `setImageWidth` to fix the column width. It then derives the cover height from the comment's
 * scale, resizes the image view and starts the image loads. On click, the cover's on-screen
 * rectangle and width are stored on the bound comment, and the item-click callback is then handed
 * the view and this layout id.
 */
package com.obvono.biz.show.common.viewholder.home;

import android.content.Context;
import android.graphics.Rect;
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
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

/**
 * 首页评论瀑布流
 */
public class HomeCommentWaterFallsFlowItem extends ZZBaseItem<HomeComment.HomeCommentGetter> implements View.OnClickListener {
    protected CircleImageView mIconImg;
    protected TextView mNameTv;
    protected TextView mAddrTv;
    protected ImageView mShowImg;
    protected TextView mContentTv;
    protected LinearLayout mRootLayout;
    private Context mContext;
    private HomeComment mHomeComment;
    protected View rootView;

    private HashMap<Integer, Integer> imagePosMap = new HashMap<>();
    /**
     * Half of the usable screen width for the current image type, in pixels; `setImageWidth` sets
     * it on every bind, and `bindData` and `onClick` read it.
     */
    private int mCommentImgWidth;

    public HomeCommentWaterFallsFlowItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        mContext = ProxyFactory.getContext();
    }

    @Override
    public void initView(final View root) {
        rootView = root;
        mIconImg = (CircleImageView) root.findViewById(R.id.biz_show_item_comment_waterflow_icon_img);
        mNameTv = (TextView) root.findViewById(R.id.biz_show_item_comment_waterflow_name_tv);
        mAddrTv = (TextView) root.findViewById(R.id.biz_show_item_comment_waterflow_addr_tv);
        mShowImg = (ImageView) root.findViewById(R.id.biz_show_item_comment_waterflow_show_img);
        mContentTv = (TextView) root.findViewById(R.id.biz_show_item_comment_waterflow_content_tv);
        mRootLayout = (LinearLayout) root.findViewById(R.id.biz_show_item_comment_waterflow_root_layout);
    }

    @Override
    public void setListener() {
        rootView.setOnClickListener(this);
    }


    @Override
    public void bindData(final HomeComment.HomeCommentGetter getter, final int position) {
        // The adapter position is stored as the root's tag on every bind, before the null check,
        // so even an empty comment leaves an up-to-date position.
        rootView.setTag(position);
        mHomeComment = getter.getHomeComment();
        // With no comment, the views keep whatever the previous binding left, and `mHomeComment`
        // stays null, so `onClick` skips recording the rectangle.
        if (mHomeComment == null) {
            return;
        }
        TextUtils.setText(mNameTv, mHomeComment.userName);
        TextUtils.setText(mAddrTv, mHomeComment.simpleAddress4Show);
        TextUtils.setText(mContentTv, mHomeComment.userComment);
        // This has to run before the height calculation below, because that calculation divides
        // the width computed here.
        setImageWidth(mHomeComment.imageType);
        int targetWidth = DevicesUtils.dip2px(mContext, 25);
        int targetHeight = DevicesUtils.dip2px(mContext, 25);
        // An empty avatar URL shows the bundled default drawable instead of starting a load into
        // the 25dp circle.
        if (TextUtils.isEmpty(mHomeComment.avatar)) {
            mIconImg.setImageResource(R.drawable.biz_show_avatar_default);
        } else {
            ZZImageloader.loadImageWithImageViewSize(activity, fragment, mHomeComment.avatar, mIconImg, targetWidth, targetHeight);
        }

        // Height keeps the comment's width-to-height scale; for example, a width of 462 px and a
        // scale of 1.5 give (int) 308 px.
        int targetHeightComment = (int) (mCommentImgWidth / mHomeComment.getScale());
        setImgParams(mShowImg, mCommentImgWidth, targetHeightComment);
        // The height is read back from the layout params so the loader is asked for exactly the
        // size that was applied; if `setImgParams` matched neither params type, this is the view's
        // previous height.
        ViewGroup.LayoutParams layoutParams = mShowImg.getLayoutParams();
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, mHomeComment.cover, mShowImg, mCommentImgWidth, layoutParams.height);
        // Runs after the load call so that it picks up whatever tag URL the loader placed on the
        // image view.
        setRootViewTag();
    }

    /**
     * Copies the image view's tag URL onto the root under the image-loader's cache key; a blank
     * URL leaves the earlier tag in place.
     */
    private void setRootViewTag() {
        String imgTagUrl = ZZImageloader.getImgTagUrl(mShowImg);
        if (StringUtils.isNotBlank(imgTagUrl)) {
            rootView.setTag(com.obvono.lib.imageloader.R.id.CACHE_UR_LTAG, imgTagUrl);
        }
    }

    /**
     * Each image type subtracts its own horizontal margin twice, and the rest is split into two
     * columns; for example, a width of 1080 px at density 3 with 26dp gives (1080 − 156) / 2 =
     * 462. An unrecognized type leaves the width at 0.
     */
    public void setImageWidth(int imageType){
        int commentImgWidth = 0;
        if (imageType == HomeComment.ImageType.SHOW_DETAIL) {
            commentImgWidth = DevicesUtils.getAppWidth(ProxyFactory.getContext()) - 2 * DevicesUtils.dip2px(mContext, 26);
        } else if (imageType == HomeComment.ImageType.TOPIC_SHOW) {
            commentImgWidth = DevicesUtils.getAppWidth(ProxyFactory.getContext()) - 2 * DevicesUtils.dip2px(mContext, 20);
        } else if (imageType == HomeComment.ImageType.HOME_TAB_SHOW) {
            commentImgWidth = DevicesUtils.getAppWidth(ProxyFactory.getContext()) - 2 * DevicesUtils.dip2px(mContext, 30);
        }
        mCommentImgWidth = (int) (commentImgWidth / 2.0f);
    }

    /**
     * Only `LinearLayout` and `RelativeLayout` params are resized; any other params type leaves
     * the view's size unchanged.
     */
    private void setImgParams(ImageView imageView, int w, int h) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) params;
            linearLayoutParams.width = w;
            linearLayoutParams.height = h;
            imageView.setLayoutParams(linearLayoutParams);
        } else if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) params;
            relativeLayoutParams.width = w;
            relativeLayoutParams.height = h;
            imageView.setLayoutParams(relativeLayoutParams);
        }
    }


    /**
     * The click is recorded for the GrowingIO agent first, and then for Sensors Data after
     * dispatch.
     */
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The visible rectangle and zoom width are written onto the comment before the item-click
        // callback runs, so whatever the callback does with the comment can read where and how
        // wide the cover was shown.
        if (mHomeComment != null) {
            final Rect rect = new Rect();
            mShowImg.getGlobalVisibleRect(rect);
            mHomeComment.locRect = rect;
            mHomeComment.zoomWidth = mCommentImgWidth;
        }
        handleItemClickListener(v, R.layout.biz_show_item_comment_waterfalls_flow);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

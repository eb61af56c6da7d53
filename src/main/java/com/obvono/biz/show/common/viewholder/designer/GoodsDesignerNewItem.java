/*
 * Shows a larger designer card. It has a background image, a square avatar, name, address, a
 * description capped at 120 characters, and a play icon that appears only when a video feed
 * exists. The "more" text, the play icon and the root view share one click listener. Each is
 * tagged with the position in bindData. onClick reports the tapped view under the
 * biz_show_item_new_designer layout id, so the receiver can tell which of the three was pressed
 * from the view it gets. The background image's layout params are fixed once in initView, and
 * setImg later sizes the image from them.
 */
package com.obvono.biz.show.common.viewholder.designer;

import android.text.InputFilter;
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
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.Designer;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.image.ImageUtils;
import com.obvono.lib.utils.text.TextUtils;

public class GoodsDesignerNewItem extends ZZBaseItem<Designer.DesignerGetter>
        implements View.OnClickListener {
    protected ImageView mBgImg;
    protected RelativeLayout mLayout;
    protected ImageView mPlayImg;
    protected ImageView mAvatarImg;
    protected TextView mNameTv;
    protected TextView mAddrTv;
    protected TextView mDescTv;
    protected LinearLayout mDescLayout;
    protected TextView mMoreTv;
    protected View rootView;
    /**
     * Pixel size read once from a dimension resource. It is used as both width and height, so the
     * avatar is always requested square.
     */
    private final int avatarSize;

    public GoodsDesignerNewItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        avatarSize = activity.getResources().getDimensionPixelSize(R.dimen.biz_show_goods_detail_designer_avatar);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        mAvatarImg = (ImageView) rootView.findViewById(R.id.biz_show_new_designer_avatar_img);
        mNameTv = (TextView) rootView.findViewById(R.id.biz_show_new_designer_name_tv);
        mAddrTv = (TextView) rootView.findViewById(R.id.biz_show_new_designer_addr_tv);
        mDescTv = (TextView) rootView.findViewById(R.id.biz_show_new_designer_desc_tv);
        mDescLayout = (LinearLayout) rootView.findViewById(R.id.biz_show_new_designer_desc_layout);
        mMoreTv = (TextView) rootView.findViewById(R.id.biz_show_new_designer_more_tv);
        mBgImg = (ImageView) rootView.findViewById(R.id.biz_show_new_designer_bg_img);
        mLayout = (RelativeLayout) rootView.findViewById(R.id.biz_show_new_designer_layout);
        mPlayImg = (ImageView) rootView.findViewById(R.id.biz_show_new_designer_play_img);
        // Only the layout params that BaseImg computes from 375 and 238 are used; the empty string
        // is not read here.
        BaseImg baseImg = new BaseImg(375, 238, "");
        final ViewGroup.LayoutParams bizShowGoodsChoiceRecommendImgLayoutParams = baseImg.getLayoutParams();
        // Fresh RelativeLayout.LayoutParams replace the image's params, so margins or rules set on
        // them in the layout file no longer apply.
        ViewGroup.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(bizShowGoodsChoiceRecommendImgLayoutParams.width, bizShowGoodsChoiceRecommendImgLayoutParams.height);
        mBgImg.setLayoutParams(relativeLayoutParams);
    }

    @Override
    public void setListener() {
        mMoreTv.setOnClickListener(this);
        mPlayImg.setOnClickListener(this);
        rootView.setOnClickListener(this);
    }

    @Override
    public void bindData(Designer.DesignerGetter data, int position) {
        // The tags are set before the null check. A bind with no designer still updates the click
        // position, while the text and images keep their previous contents.
        mMoreTv.setTag(position);
        mPlayImg.setTag(position);
        rootView.setTag(position);
        Designer designer = data.getDesigner();
        if (designer == null) {
            return;
        }
        // The filter is reinstalled on every bind. TextView applies input filters in setText too,
        // so the description is cut to 120 characters.
        mDescTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(120)});
        TextUtils.setText(mNameTv, designer.dname);
        TextUtils.setText(mAddrTv, designer.address);
        TextUtils.setText(mDescTv, designer.descriptionText);
        setImg(mBgImg, designer.bgimgwap);
        // INVISIBLE rather than GONE keeps the icon's space, so the card layout does not shift
        // between rows with and without video.
        mPlayImg.setVisibility(designer.videoFeed == null ? View.INVISIBLE : View.VISIBLE);
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, designer.avatar, mAvatarImg, avatarSize, avatarSize);
    }

    private void setImg(ImageView imageView, String data) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The params returned by setCustomImageScale, not the original ones, give the size
        // requested from the loader.
        layoutParams = ImageUtils.setCustomImageScale(imageView, layoutParams.width, layoutParams.height);
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, data, imageView, layoutParams.width, layoutParams.height);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // This item passes no position; the clicked view carries it in its tag.
        handleItemClickListener(v, R.layout.biz_show_item_new_designer);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

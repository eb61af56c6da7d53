/*
 * Binds one image entry into a list row: the view is sized from the entry's grid option and
 * optional aspect scale, then the image is requested at that size. initView has to run before
 * setListener and bindData, because both use the root and image views it looks up. A tap on the
 * row is passed to the shared item click handler under the single-image layout id, between two
 * analytics hooks.
 */
package com.obvono.biz.show.common.viewholder.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.biz.show.R;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.image.ImageUtils;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

/**
 * 有尺寸的图片Item
 */
public class BaseImageItem extends ZZBaseItem<BaseImg.BaseImgGetter> implements View.OnClickListener {
    protected ImageView mItemImg;
    protected View rootView;

    public BaseImageItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        mItemImg = rootView.findViewById(R.id.biz_show_item_img);
    }

    @Override
    public void setListener() {
        rootView.setOnClickListener(this);
    }

    @Override
    public void bindData(BaseImg.BaseImgGetter data, int position) {
        // The position tag is set before the null check, so a row with no image still carries its
        // own position.
        rootView.setTag(position);

        BaseImg detailImg = data.getBaseImg();
        if (detailImg == null) {
            // Clearing the drawable keeps a recycled row from showing the previous entry's
            // picture.
            mItemImg.setImageDrawable(null);
            return;
        }
        setImg(data, detailImg);
    }

    /**
     * 设置图片
     */
    private void setImg(BaseImg.BaseImgGetter baseImgGetter, BaseImg baseImg) {

        ZZGridOption gridOption = baseImgGetter.getGridOption();
        int maxColumn = gridOption.getMaxColumn();
        int horMargin = gridOption.getHorizontalMargin();

        // Scale stays 1.0 unless the image enables it with useScale.
        float scale = 1.0f;

        if (baseImg.useScale) {
            scale = baseImg.getScale();
        }


        ViewGroup.LayoutParams params = ImageUtils.setColumnImageScaleMargin(activity, fragment, mItemImg, maxColumn, horMargin, scale);
        // The width and height computed for the view are reused as the load size, so the request
        // matches what the view shows.
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, baseImg.md5, mItemImg, params.width, params.height);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        handleItemClickListener(v, R.layout.biz_show_item_img);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

/*
 * Shows one SKU as a large picture with a title and reports taps on the row. initView caches the
 * image and title views, and setListener makes the whole row clickable. bindData records the
 * position before checking the data, so a click reports the position of the latest bind even when
 * that bind had no SKU info.
 */
package com.obvono.biz.show.common.viewholder.sku;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.entity.SkuImg;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.SkuInfo;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.image.ImageUtils;
import com.obvono.lib.utils.text.TextUtils;

public class SkuBigItem extends ZZBaseItem<SkuInfo.SkuInfoGetter> implements View.OnClickListener
{
    protected ImageView mBizShowNewSkuBigImg;
    protected TextView mBizShowNewSkuBigTitleTv;
    protected View rootView;
    private int pos;

    public SkuBigItem(FragmentActivity activity, Fragment fragment)
    {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView)
    {
        this.rootView = rootView;

        mBizShowNewSkuBigImg = (ImageView) rootView.findViewById(R.id.biz_show_new_sku_big_img);
        mBizShowNewSkuBigTitleTv = (TextView) rootView.findViewById(R.id.biz_show_new_sku_big_title_tv);
    }

    @Override
    public void setListener()
    {
        rootView.setOnClickListener(this);
    }

    @Override
    public void bindData(SkuInfo.SkuInfoGetter data, int pos)
    {
        SkuInfo skuInfo = data.getSkuInfo();
        this.pos = pos;
        // With no SKU info, nothing is rewritten. pos is stored before this check, so clicks still
        // carry the current position.
        if (skuInfo == null)
        {
            return;
        }

        TextUtils.setText(mBizShowNewSkuBigTitleTv, skuInfo.title);
        // Visibility is set from the same title string, so the title view's state follows the text
        // on every bind.
        TextUtils.setVisibility(mBizShowNewSkuBigTitleTv, skuInfo.title);

        SkuImg skuImg = skuInfo.bigImg;

        if (skuImg != null)
        {
            setImg(skuImg);
        }
    }

    private void setImg(SkuImg skuImg)
    {
        // Scales the view from the image's own width and height using a zero margin dimension. It
        // then loads the picture named by md5 at the resulting width and height.
        ViewGroup.LayoutParams layoutParams = ImageUtils.setFullScreenImageScale(activity, mBizShowNewSkuBigImg, skuImg.width, skuImg.height, R.dimen.deimen_0dp);
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, skuImg.md5, mBizShowNewSkuBigImg, layoutParams.width, layoutParams.height);
    }

    @Override
    public void onClick(View view)
    {
        VdsAgent.onClick(this, view);
        handleItemClickListener(view, R.layout.biz_show_item_new_sku_big, pos);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

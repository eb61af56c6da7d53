/*
 * Shows one sub SKU as a small tile: a picture with a name, whose background and text colour show
 * whether it is checked. bindData puts the position in the tag of both the row and the picture
 * before anything else, so a tap on either still carries a position when no SKU info is present.
 * setListener routes both views to onClick.
 */
package com.obvono.biz.show.common.viewholder.sku;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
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
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class SkuSmallItem extends ZZBaseItem<SkuInfo.SkuInfoGetter> implements View.OnClickListener
{
    protected ImageView mBgImg;
    protected TextView mNameTv;
    protected View rootView;

    public SkuSmallItem(FragmentActivity activity, Fragment fragment)
    {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView)
    {
        this.rootView = rootView;
        mBgImg = (ImageView) rootView.findViewById(R.id.biz_show_new_sku_small_bg_img);
        mNameTv = (TextView) rootView.findViewById(R.id.biz_show_new_sku_small_name_tv);
    }

    @Override
    public void setListener()
    {
        rootView.setOnClickListener(this);
        mBgImg.setOnClickListener(this);
    }

    @Override
    public void bindData(SkuInfo.SkuInfoGetter data, int pos)
    {
        rootView.setTag(pos);
        mBgImg.setTag(pos);

        SkuInfo skuInfo = data.getSkuInfo();
        if (skuInfo == null)
        {
            return;
        }

        TextUtils.setText(mNameTv, skuInfo.title);
        SkuImg skuImg = skuInfo.smallImg;
        if (skuImg != null)
        {
            setImg(skuImg, data);
        }
        setImgBorder(skuInfo);
    }

    private void setImgBorder(SkuInfo skuInfo)
    {
        // A checked SKU gets the select background and text_color_second; an unchecked one gets
        // the normal background and text_color_gray. Both are set on every bind, so a reused tile
        // never keeps an earlier state.
        int bgResId = skuInfo.isChecked() ? R.drawable.biz_show_bg_new_goods_sku_small_select : R.drawable.biz_show_bg_new_goods_sku_small_normal;
        mBgImg.setBackgroundResource(bgResId);

        int textColor = ContextCompat.getColor(activity, skuInfo.isChecked() ? R.color.text_color_second : R.color.text_color_gray);
        mNameTv.setTextColor(textColor);
    }

    private void setImg(SkuImg skuImg, SkuInfo.SkuInfoGetter data)
    {
        ZZGridOption option = data.getGridOption();
        int maxColumn = option.getMaxColumn();
        int horizontalMargin = option.getHorizontalMargin();
        // Width and height come from the grid option's column count and horizontal margin, not
        // from the picture's own size. The loader then requests that computed view size.
        ViewGroup.LayoutParams layoutParams = ImageUtils.setColumnImageScaleMargin(activity, fragment, mBgImg, maxColumn, horizontalMargin);
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, skuImg.md5, mBgImg, layoutParams.width, layoutParams.height);
    }

    @Override
    public void onClick(View view)
    {
        // Taps on both the row and the picture land here. The position travels in the tag set in
        // bindData, and the layout id names the small tile type.
        VdsAgent.onClick(this, view);
        handleItemClickListener(view, R.layout.biz_show_item_new_sku_small);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

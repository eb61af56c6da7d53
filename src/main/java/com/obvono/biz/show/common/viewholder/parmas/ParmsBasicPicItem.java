/*
 * Renders a parameter row with an icon, a key and a value. initView looks up the three views from
 * the row layout. bindData writes the key and value text and then calls setImg on every bind, so
 * the icon request always uses the size the view was just given.
 */
package com.obvono.biz.show.common.viewholder.parmas;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.ParamsBasic;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.image.ImageUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.utils.DisplayUtils;

public class ParmsBasicPicItem extends ZZBaseItem<ParamsBasic.ParamsBasicGetter>
{
    protected ImageView bizShowGoodsParamsImg;
    protected TextView bizShowGoodsParamsKeyTv;
    protected TextView bizShowGoodsParamsValueTv;
    protected View rootView;

    public ParmsBasicPicItem(FragmentActivity activity, Fragment fragment)
    {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView)
    {
        this.rootView = rootView;
        bizShowGoodsParamsImg = (ImageView) rootView.findViewById(R.id.biz_show_params_img);
        bizShowGoodsParamsKeyTv = (TextView) rootView.findViewById(R.id.biz_show_params_key_tv);
        bizShowGoodsParamsValueTv = (TextView) rootView.findViewById(R.id.biz_show_params_value_tv);
    }

    @Override
    public void setListener()
    {
    }

    @Override
    public void bindData(ParamsBasic.ParamsBasicGetter data, int pos)
    {
        ParamsBasic paramsBasic = data.getParamsBasic();
        TextUtils.setText(bizShowGoodsParamsKeyTv, paramsBasic.key);
        TextUtils.setText(bizShowGoodsParamsValueTv, paramsBasic.value);
        setImg(paramsBasic);
    }

    /**
     * Uses 40 dp converted to pixels as both sides of a square and sizes the icon view with it.
     * The width and height returned by that call are then passed to the loader, so the requested
     * image matches the view rather than the source file.
     */
    private void setImg(ParamsBasic paramsBasic)
    {
        int size = DisplayUtils.dp2px(activity, 40);
        ViewGroup.LayoutParams layoutParams = ImageUtils.setCustomImageScale(bizShowGoodsParamsImg, size, size);
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, paramsBasic.icon, bizShowGoodsParamsImg, layoutParams.width, layoutParams.height);
    }
}

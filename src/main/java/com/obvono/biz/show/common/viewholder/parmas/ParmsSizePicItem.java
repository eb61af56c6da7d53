/*
 * Shows a single size picture for a parameter entry. bindData takes the picture from the entry and
 * sizes the image view from the picture's own width and height together with a horizontal margin
 * dimension. It then loads the image at that computed view size.
 */
package com.obvono.biz.show.common.viewholder.parmas;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.ParamsSizePic;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.image.ImageUtils;

public class ParmsSizePicItem extends ZZBaseItem<ParamsSizePic.ParamsSizePicGetter>
{
    protected ImageView bizShowGoodsSizePicImg;
    protected View rootView;

    public ParmsSizePicItem(FragmentActivity activity, Fragment fragment)
    {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView)
    {
        this.rootView = rootView;
        bizShowGoodsSizePicImg = (ImageView) rootView.findViewById(R.id.biz_show_size_pic_img);
    }

    @Override
    public void setListener()
    {
    }

    @Override
    public void bindData(ParamsSizePic.ParamsSizePicGetter data, int pos)
    {
        ParamsSizePic paramsSizePic = data.getParamsSizePic();
        setImg(paramsSizePic);
    }

    private void setImg(ParamsSizePic paramsSizePic)
    {
        // The view size is derived from sizeWidth and sizeHeight plus the
        // activity_horizontal_margin dimension. The loader requests exactly the width and height
        // set here.
        ViewGroup.LayoutParams layoutParams = ImageUtils.setFullScreenImageScale(activity, bizShowGoodsSizePicImg, paramsSizePic.sizeWidth, paramsSizePic.sizeHeight, R.dimen.activity_horizontal_margin);
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, paramsSizePic.sizePic, bizShowGoodsSizePicImg, layoutParams.width, layoutParams.height);
    }
}

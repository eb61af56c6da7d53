/*
 * Binds one image cell in a grid of comment photos. It sizes the cell from the row's grid column
 * count and horizontal margin, loads the image at exactly that size, and forwards clicks under
 * this layout's id.
 */
package com.obvono.biz.order.orderlist.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.image.ImageUtils;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class OrderCommentContentImgItem extends ZZBaseItem<BaseImg.BaseImgGetter> implements View.OnClickListener {
    protected ImageView mItemImg;

    protected View rootView;

    public OrderCommentContentImgItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View view) {
        rootView = view;
        mItemImg = view.findViewById(R.id.biz_order_ordercomment_comment_list_img);
    }

    @Override
    public void setListener() {
        rootView.setOnClickListener(this);
    }

    @Override
    public void bindData(BaseImg.BaseImgGetter value, int pos) {
        // The tag is set before the null check, so a row with no image still records its position
        // while keeping whatever image it last showed.
        rootView.setTag(pos);

        BaseImg img = value.getBaseImg();
        if (img == null) {
            return;
        }
        setImg(value, img);
    }

    private void setImg(BaseImg.BaseImgGetter value, BaseImg img) {
        ZZGridOption option = value.getGridOption();

        int maxColumn = option.getMaxColumn();
        int mHorizontalMargin = option.getHorizontalMargin();
        // ImageUtils sets the cell's layout params from the column count and margin and returns
        // them. Their width and height are then handed to the loader so the request matches the
        // cell, with img.md5 passed as the image source.
        ViewGroup.LayoutParams layoutParams = ImageUtils.setColumnImageScaleMargin(activity, fragment, mItemImg, maxColumn, mHorizontalMargin, 1);
        ZZImageloader.loadImageWithImageViewSize(activity,fragment,img.md5,mItemImg,layoutParams.width,layoutParams.height);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        handleItemClickListener(v, R.layout.biz_order_ordercomment_comment_list_img);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

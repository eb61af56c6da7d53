/*
 * Draws the dialog's image across the full screen width, with a height taken from the wrapper's
 * height-to-width ratio, and loads it at that size.
 */
package com.obvono.biz.resource.imagedialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.biz.resource.R;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.system.DevicesUtils;

public class ImageDialogItem extends ZZBaseItem<ImageDialogWrapper> {

    protected ImageView bizOrderMoregiftImageIvImage;

    private final int screenWidth;
    protected View rootView;

    public ImageDialogItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        // Screen width is read once per item, so it is not re-read on later binds.
        screenWidth = DevicesUtils.getScreenResolution(activity).widthPixels;
    }

    @Override
    public void initView(View itemView) {
        bizOrderMoregiftImageIvImage = (ImageView) itemView.findViewById(R.id.biz_res_image_dialog_item_img_iv);
    }

    @Override
    public void bindData(ImageDialogWrapper wrapper, int position) {
        float scale = wrapper.getImgScale();
        ViewGroup.LayoutParams layoutParams = bizOrderMoregiftImageIvImage.getLayoutParams();
        int width = screenWidth;
        // Example: scale 1.5 on a 1080-pixel screen gives a height of 1620.
        int height = (int) (scale*width);
        // Without layout params, the size still reaches the image loader but the view is not
        // resized.
        if(layoutParams != null){
            layoutParams.width = width;
            layoutParams.height = height;
        }
        ZZImageloader.loadImageWithImageViewSize(activity,fragment,wrapper.md5, bizOrderMoregiftImageIvImage,width,height);
    }

    @Override
    public void setListener() {

    }
}

/*
 * Shows one image in a cancellable dialog anchored to the bottom, as a list with a single
 * full-width item. newInstance stores the image key, width and height in the fragment arguments.
 * onCreateDialog reads them back into fields, wraps them in one ImageDialogWrapper added to
 * allDatas, then delegates to the base class. createItemGroup hands that layout type to
 * ImageDialogGroup, which builds the ImageDialogItem that draws it. getWindowSize reads the width
 * and height fields, which stay 0 until onCreateDialog has run.
 */
package com.obvono.biz.resource.imagedialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;

import com.obvono.biz.resource.R;
import com.obvono.biz.resource.ui.fragment.ZZBaseListDialogFragment;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.utils.DisplayUtils;

public class ImageDialog extends ZZBaseListDialogFragment<ImageDialogWrapper> {

    private float width;
    private float height;

    /**
     * The values go into the arguments bundle so they are restored when the framework recreates
     * the fragment.
     */
    public static ImageDialog newInstance(String md5,float width,float height) {
        ImageDialog instance = new ImageDialog();
        Bundle bundle = new Bundle();
        bundle.putString("md5", md5);
        bundle.putFloat("width", width);
        bundle.putFloat("height", height);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public DisplayMetrics getWindowSize() {
        int topMarginPX = DisplayUtils.getComnonDialogTopMargin(getFragmentActivity(), true);
        int maxHeight = DevicesUtils.getAppHeight(getFragmentActivity()) - topMarginPX;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        displayMetrics.widthPixels = DevicesUtils.getAppWidth(getFragmentActivity());
        // Example: a 750 by 1000 image on an app width of 1080 gives scale 1.333 and height 1440,
        // unless maxHeight (app height minus the top margin) is smaller, which then caps it.
        float scale = height/width;
        displayMetrics.heightPixels = (int) Math.min(scale*DevicesUtils.getAppWidth(getFragmentActivity()),maxHeight);
        return displayMetrics;
    }

    @Override
    public int getDialogStyle() {
        return R.style.ZZAlertDialogStyle_BottomToTop_No_Interpolator;
    }

    @Override
    public ZZBaseItemGroup[] createItemGroup() {
        int[][] subItems = {
                {R.layout.biz_res_image_dialog_item, 1}
        };

        ImageDialogGroup group = new ImageDialogGroup(subItems);

        return new ZZBaseItemGroup[]{group};
    }

    @Override
    public Dialog onCreateDialog(Bundle paramBundle) {

        Bundle bundle = getArguments();
        String md5 = bundle.getString("md5");
        width = bundle.getFloat("width");
        height = bundle.getFloat("height");
        ImageDialogWrapper wrapper = new ImageDialogWrapper(md5,width,height);

        // The item type must equal the layout id that ImageDialogGroup.createItem checks, or no
        // item is built for this entry.
        wrapper.option.itemType(R.layout.biz_res_image_dialog_item).maxColumn(1);
        allDatas.add(wrapper);
        return super.onCreateDialog(paramBundle);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(Dialog paramDialog) {
        needCloseBtn = true;
        super.initView(paramDialog);
    }

    @Override
    public boolean canCancelable() {
        return true;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }
}

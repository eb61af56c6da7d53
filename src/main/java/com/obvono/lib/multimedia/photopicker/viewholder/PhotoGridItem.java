/*
 * Binds one photo cell in the picker grid: a thumbnail sized through ItemUtils and a check icon
 * that reflects the photo's selected flag. bindData stores the photo and its position so that a
 * later tap on the check icon can report them to the item click listener. The item never changes
 * the selected flag itself; it only shows it.
 */
package com.obvono.lib.multimedia.photopicker.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.multimedia.R;
import com.obvono.lib.multimedia.photopicker.entity.Photo;
import com.obvono.lib.widget.recyclerview.utils.ItemUtils;

public class PhotoGridItem extends ZZBaseItem<Photo> implements View.OnClickListener {

    protected View rootView;
    protected ImageView libMultimediaPhotogridImgIv;
    protected ImageView libMultimediaPhotogridSelectIv;
    /**
     * Last bound photo and position, read by onClick; each bindData call replaces them.
     */
    private Photo photo;
    private int position;

    public PhotoGridItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View view) {
        libMultimediaPhotogridImgIv = (ImageView) view.findViewById(R.id.lib_multimedia_photogrid_img_iv);
        libMultimediaPhotogridSelectIv = (ImageView) view.findViewById(R.id.lib_multimedia_photogrid_select_iv);
    }

    @Override
    public void setListener() {
        // Only the check icon gets this listener, so a tap on the thumbnail reaches no handler
        // here.
        libMultimediaPhotogridSelectIv.setOnClickListener(this);
    }

    @Override
    public void bindData(Photo photo, int position) {
        this.photo = photo;
        this.position = position;

        // The icon is set in both branches, so a cell bound again never keeps the previous photo's
        // check state.
        setSelectedStatus(photo.selected);

        // The width and height from the layout params returned for a 1:1 ratio are passed on as
        // the requested image size.
        ViewGroup.LayoutParams layoutParams = ItemUtils.setImageParams(activity, libMultimediaPhotogridImgIv, 1, 1, photo.option);
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, photo.imageUrl, libMultimediaPhotogridImgIv, layoutParams.width, layoutParams.height);
    }

    private void setSelectedStatus(boolean selected) {

        if (selected) {
            libMultimediaPhotogridSelectIv.setImageResource(R.drawable.lib_multimedia_check_selected);
        } else {
            libMultimediaPhotogridSelectIv.setImageResource(R.drawable.lib_multimedia_check_normal);
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The tap is reported only when a photo has been bound and a listener is set. It passes
        // the stored position, this item's layout id and the tapped view's id so the listener can
        // tell which cell and control were hit. The click-tracking calls around it run in every
        // case.
        if (v.getId() == R.id.lib_multimedia_photogrid_select_iv) {
            if (photo != null && itemClickListener != null) {
                itemClickListener.onItemClickListener(position, R.layout.lib_multimedia_item_photogrid, v.getId(), v);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

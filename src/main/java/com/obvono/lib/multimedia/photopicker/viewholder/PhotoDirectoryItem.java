/*
 * Binds one photo directory row: a square cover thumbnail loaded at a fixed pixel size and a label
 * with the directory name and photo count. The view references are looked up once in initView and
 * reused by every bindData call.
 */
package com.obvono.lib.multimedia.photopicker.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.multimedia.R;
import com.obvono.lib.multimedia.photopicker.entity.PhotoDirectory;

public class PhotoDirectoryItem extends ZZBaseItem<PhotoDirectory> {

    protected View rootView;
    protected ImageView libMultimediaPhotodirectoryImgIv;
    protected TextView libMultimediaPhotodirectoryNameTv;
    private final int imageViewWidth;
    private final int imageViewHeight;

    public PhotoDirectoryItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        // Width is set equal to height, so the cover is always requested as a square whose side is
        // the dimension's pixel size.
        imageViewHeight = activity.getResources().getDimensionPixelSize(R.dimen.lib_multimedia_photodirectory_size);
        imageViewWidth = imageViewHeight;
    }

    @Override
    public void initView(View view) {
        rootView = view;
        libMultimediaPhotodirectoryImgIv = (ImageView) rootView.findViewById(R.id.lib_multimedia_photodirectory_img_iv);
        libMultimediaPhotodirectoryNameTv = (TextView) rootView.findViewById(R.id.lib_multimedia_photodirectory_name_tv);
    }

    /**
     * Nothing is attached here, so the row's own views get no click listeners from this item.
     */
    @Override
    public void setListener() {

    }

    @Override
    public void bindData(PhotoDirectory photoDirectory, int position) {

        // A null photo list counts as zero. A directory named Camera with 12 photos shows
        // "Camera（12）", and one with no list shows "Camera（0）". The parentheses are full-width
        // characters.
        int size = photoDirectory.photos == null ? 0 : photoDirectory.photos.size();
        libMultimediaPhotodirectoryNameTv.setText(String.format("%s（%s）", photoDirectory.name, size));
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, photoDirectory.coverPath, libMultimediaPhotodirectoryImgIv, imageViewWidth, imageViewHeight);
    }
}

/*
 * Connects PhotoPickerHelper to an upload presenter for a screen that forwards its
 * onActivityResult calls. Picked photos go straight to presenter.uploadPhotos, unless cropAvatar
 * is set, in which case they go to the crop screen first. A later crop result then replaces the
 * first photo's scaled path and size before the whole list is uploaded. allUploadPhotos keeps the
 * picked list between the pick result and the crop result.
 */
package com.obvono.lib.multimedia.photopicker.helper;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.lib.multimedia.photopicker.crop.ZZCropHelper;
import com.obvono.lib.multimedia.photopicker.entity.Photo;
import com.obvono.lib.utils.image.ImageUtils;
import com.obvono.lib.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 在界面中调用拍照和选取图片时的页面助手
 */
public class PhotoPickerViewHelper {
    private final PhotoPickerHelper selectImageHelper;
    private FragmentActivity activity;
    private Fragment fragment;
    private PhotoPickerHelperContact.Presenter<?> presenter;
    private boolean cropAvatar = false;
    /**
     * Set on every pick result and read when the crop result arrives.
     */
    private List<Photo> allUploadPhotos;//所有需要上传的图片

    /**
     * 初始化拍照
     *
     * @param maxCount   最大选取的数量
     * @param presenter  拍照上传
     * @param cropAvatar 选取图片后是否需要先裁剪再上传
     */
    public PhotoPickerViewHelper(FragmentActivity activity, Fragment fragment, int maxCount, PhotoPickerHelperContact.Presenter<?> presenter, boolean cropAvatar) {
        this.activity = activity;
        this.fragment = fragment;
        this.presenter = presenter;
        this.cropAvatar = cropAvatar;
        selectImageHelper = new PhotoPickerHelper(activity, fragment, maxCount);
    }


    public void showSelectImagePickDialog() {
        selectImageHelper.showSelectImagePickDialog();
    }

    /**
     * 当{@link android.app.Activity#onActivityResult(int, int, Intent)}和
     * {@link Fragment#onActivityResult(int, int, Intent)}中检查页面返回的结果
     *
     * @return true当方法处理了启动结果 反之方法没有处理页面结果
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        //检查选择图片或更新图片页面返回的结果
        ArrayList<Photo> photos = selectImageHelper.onActivityResult(requestCode, resultCode, data);
        boolean handled = false;
        // A null or empty pick result means this call may be the crop screen's result instead.
        if (photos != null && photos.size() > 0) {
            this.allUploadPhotos = photos;
            handleSelectPhotoResult(photos);
            handled = true;
        } else {//检查截图页面返回的结果
            handled = handleCropImageResult(requestCode, resultCode, data);
        }
        return handled;
    }

    private boolean handleCropImageResult(int requestCode, int resultCode, Intent data) {
        //截图完毕
        String imagePath = ZZCropHelper.onActivityResult(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(imagePath)) {
            // A crop result with no earlier pick in this helper is not handled and returns false.
            if (allUploadPhotos != null && allUploadPhotos.size() > 0) {//交换裁剪后的图片
                Photo photo = allUploadPhotos.get(0);
                photo.scalImagePath = imagePath;
                // Width and height come from the cropped file itself as a two-element array.
                int[] size = ImageUtils.getImageSize(imagePath);
                photo.width = size[0];
                photo.height = size[1];

                if (LogUtils.DEBUG)
                    LogUtils.d("photo:" + photo.toString());
                presenter.uploadPhotos(allUploadPhotos);
                return true;
            }
        }
        return false;
    }

    private void handleSelectPhotoResult(ArrayList<Photo> photos) {
        if (cropAvatar) {//需要将图片截图
            // Cropping acts only on the first photo, and the upload waits for the crop result in
            // handleCropImageResult.
            PhotoPickerHelper.startCropActivity(activity, photos);
        } else {
            presenter.uploadPhotos(photos);
        }
    }


}

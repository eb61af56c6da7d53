/*
 * Uploads photos one at a time and reports each step to a weakly held view. uploadPhotos queues
 * photos in pendingUploadPhotos, and checkAndUploadImage sends the head of the queue through
 * ZZFileUploadApi. onFileUploadComplete copies the server result into the matching Photo, removes
 * it from the queue and calls checkAndUploadImage again, until the empty queue triggers
 * onAllImageUploadComplete with allUploadPhotos. A call made while the queue is non-empty only
 * merges into both lists, so just one upload chain runs at a time.
 */
package com.obvono.lib.multimedia.photopicker.helper;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obvono.lib.multimedia.photopicker.entity.Photo;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.upload.UploadFile;
import com.obvono.lib.upload.ZZFileUploadApi;
import com.obvono.lib.upload.ZZFileUploadCallback;
import com.obvono.lib.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickerPresenterHelper<ViewType extends PhotoPickerHelperContact.View> extends ZZBasePresenter<ViewType>
        implements PhotoPickerHelperContact.Presenter<ViewType>, ZZFileUploadCallback {
    private ZZFileUploadApi uploadApi;
    private List<Photo> pendingUploadPhotos;//需要等待上传的图片
    private List<Photo> allUploadPhotos;//所有需要上传的图片
    /**
     * Passed to every UploadFile built here as its delete flag.
     */
    private boolean uploadSuccessDeleteTargetFile = false;
    private Context appContext;

    @Override
    public void initData() {

    }

    public PhotoPickerPresenterHelper(Context context, boolean uploadSuccessDeleteTargetFile) {
        this.appContext = context.getApplicationContext();
        this.uploadSuccessDeleteTargetFile = uploadSuccessDeleteTargetFile;
    }

    @Override
    public void uploadPhotos(List<Photo> photos) {
        if (photos == null || photos.size() <= 0) return;
        if (LogUtils.DEBUG) {
            LogUtils.d("photos:", photos.toString());
        }
        // A non-empty queue means a chain is running. New photos then come first and earlier ones
        // not already present (by equals) follow: with [A,B] running and [C] added,
        // allUploadPhotos becomes [C,A,B].
        boolean uploading = pendingUploadPhotos != null && pendingUploadPhotos.size() > 0;
        if (uploading) {
            List<Photo> merged = new ArrayList<>(photos);
            for (Photo photo : allUploadPhotos) {
                if (!merged.contains(photo)) merged.add(photo);
            }
            this.allUploadPhotos = merged;
        } else {
            this.allUploadPhotos = photos;
        }
        ViewType view = getWeakView().get();
        if (view != null) {
            view.showLoading();
        }
        //将需要等待上传图片加入到待上传集合
        if (this.pendingUploadPhotos == null) {
            pendingUploadPhotos = new ArrayList<>();
        }
        for (Photo photo : photos) {
            if (!pendingUploadPhotos.contains(photo)) pendingUploadPhotos.add(photo);
        }

        //判断所有的图片是否都已经上传完毕
        if (!uploading) {
            checkAndUploadImage();
        }
    }

    private void checkAndUploadImage() {
        if (pendingUploadPhotos.size() == 0)//所有的图片都已经上传
        {
            onAllImageUploadComplete();
        } else {
            Photo photo = pendingUploadPhotos.get(0);
            // Placeholders (id -1) and photos with no source path are dropped from the queue and
            // the next one is tried, but they stay in allUploadPhotos.
            if (photo.id != -1 && !TextUtils.isEmpty(photo.imageUrl)) {

                ViewType view = getWeakView().get();
                if (view != null) {
                    view.onUploadStart(photo);
                }

                if (uploadApi == null) {
                    uploadApi = new ZZFileUploadApi();
                }

                // Built from the source path, scaled path, current size and the delete flag;
                // progress and completion come back through this presenter's callbacks.
                UploadFile upload = new UploadFile(photo.imageUrl, photo.scalImagePath,
                        photo.width, photo.height, uploadSuccessDeleteTargetFile);
                uploadApi.upload(appContext, upload, this);
            } else//占位图或没有路径的图片直接跳过
            {
                pendingUploadPhotos.remove(photo);
                checkAndUploadImage();
            }
        }
    }

    @Override
    public void onFileUploadProgress(UploadFile upload, float totalProgress) {
        ViewType view = getWeakView().get();
        if (view != null) {
            view.onUploadProgress(upload, totalProgress);
        }
    }

    @Override
    public void onFileUploadComplete(UploadFile uploadFile) {
        // Completions that arrive after the queue has emptied are ignored.
        if (pendingUploadPhotos == null || pendingUploadPhotos.size() <= 0) return;

        Photo selectedPhoto = null;
        for (Photo photo : pendingUploadPhotos) {
            // The first queued photo whose imageUrl equals the uploaded source path takes the
            // server file name, final size and target path, and is marked complete at 100.
            if (uploadFile.getSrcFilePath().equals(photo.imageUrl)) {
                photo.progress = 100;
                photo.uploadComplete = true;
                photo.width = uploadFile.getImageWidth();
                photo.height = uploadFile.getImageHeight();
                photo.OSSFileName = uploadFile.getOSSFileName();
                photo.scalImagePath = uploadFile.getTargetFilePath();
                selectedPhoto = photo;
                break;
            }
        }
        if (selectedPhoto != null) {
            pendingUploadPhotos.remove(selectedPhoto);
        }
        checkAndUploadImage();
    }

    /**
     * The view receives the full list, skipped placeholders included, and the loading indicator is
     * then dismissed.
     */
    private void onAllImageUploadComplete() {
        if (LogUtils.DEBUG) {
            LogUtils.d("所有文件上传完毕:" + (Looper.myLooper() == Looper.getMainLooper()), Thread.currentThread().toString());
        }
        ViewType view = getWeakView().get();
        if (view != null) {
            view.onUploadComplete(allUploadPhotos);
            view.dismissLoading();
        }
    }

    /**
     * Keeps only photos that finished upload and have a server file name, and returns null when
     * none qualify; the excluded local fields never appear in the JSON.
     */
    protected String convertPhotosToJson(List<Photo> photos) {
        if (photos != null && photos.size() > 0) {
            List<Photo> uploadedPhotos = new ArrayList<>();
            for (Photo photo : photos) {
                if (photo.uploadComplete && !TextUtils.isEmpty(photo.OSSFileName)) {
                    uploadedPhotos.add(photo);
                }
            }
            if (uploadedPhotos.size() > 0) {
                return JSON.toJSONString(uploadedPhotos);
            }
        }
        return null;
    }


}

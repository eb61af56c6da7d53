/*
 * Uploads a batch of picked photos one at a time and reports progress and results to a weakly held
 * view. uploadPhotos appends to a pending queue and starts the chain only when the queue was
 * empty. checkAndUploadImage starts one upload for the queue's last entry. The upload callback
 * onFileUploadComplete copies the server result into that Photo, removes it and calls
 * checkAndUploadImage again. When the queue is empty, the view gets the completion and
 * loading-dismiss calls. Subclasses can turn finished photos into JSON with convertPhotosToJson.
 */
package com.obvono.biz.resource.ordercomment;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obvono.lib.multimedia.photopicker.entity.Photo;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.upload.UploadFile;
import com.obvono.lib.upload.ZZFileUploadApi;
import com.obvono.lib.upload.ZZFileUploadCallback;
import com.obvono.lib.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class OrderCommentPresenterHelper<ViewType extends OrderCommentBaseContact.View, ParamsType> extends ZZBasePresenter<ViewType> implements OrderCommentBaseContact.Presenter<ViewType, ParamsType>, ZZFileUploadCallback {

    /**
     * Passed as the third UploadFile argument for every upload this presenter starts.
     */
    private boolean uploadSuccessDeleteTargetFile;
    /**
     * Created on the first upload and reused for every later one.
     */
    private ZZFileUploadApi uploadApi;

    public OrderCommentPresenterHelper(boolean uploadSuccessDeleteTargetFile) {
        this.uploadSuccessDeleteTargetFile = uploadSuccessDeleteTargetFile;
    }

    /**
     * The list from the latest uploadPhotos call; a second call before the queue drains replaces
     * it, so only that list is handed to onUploadComplete.
     */
    private List<Photo> allUploadPhotos;
    /**
     * Queue of photos still to upload; its last entry is the one in flight, and an empty queue
     * means no upload is running.
     */
    private List<Photo> pendingUploadPhotos;

    @Override
    public void initData() {

    }

    @Override
    public void uploadPhotos(List<Photo> photos) {
        if (null != photos && photos.size() > 0) {
            if (LogUtils.DEBUG) {
                LogUtils.d("photos:", photos.toString());
            }
            allUploadPhotos = photos;
            ViewType view = getWeakView().get();
            if (view != null) {
                view.showLoading();
            }
            if (pendingUploadPhotos == null) {
                pendingUploadPhotos = new ArrayList<>();
            }
            // Checked before the append so that only one upload chain runs; while one is in
            // flight, its completion callback picks up the appended photos.
            boolean idle = pendingUploadPhotos.isEmpty();
            pendingUploadPhotos.addAll(photos);
            if (idle) {
                checkAndUploadImage();
            }
        }
    }

    private void checkAndUploadImage() {
        if (pendingUploadPhotos.size() == 0) {
            onAllImageUploadComplete();
        } else {
            // Takes from the end, so a batch [X, Y] uploads Y first, then X.
            Photo pendingPhoto = pendingUploadPhotos.get(pendingUploadPhotos.size() - 1);
            // Entries with id -1 or no imageUrl are dropped without uploading and the recursive
            // call moves on, so a run of n such entries nests n calls.
            if (pendingPhoto.id != -1 && !TextUtils.isEmpty(pendingPhoto.imageUrl)) {
                ViewType view = getWeakView().get();
                if (view != null) {
                    view.onUploadStart(pendingPhoto);
                }

                if(uploadApi == null){
                    uploadApi = new ZZFileUploadApi();
                }
                Context context = ProxyFactory.getProxy().getContext();
                uploadApi.upload(context,new UploadFile(true, pendingPhoto.imageUrl, uploadSuccessDeleteTargetFile),this);
            } else {
                pendingUploadPhotos.remove(pendingPhoto);
                checkAndUploadImage();
            }
        }
    }

    @Override
    public void onFileUploadProgress(UploadFile uploadFile, float progress) {
        ViewType view = getWeakView().get();
        if (view != null) {
            view.onUploadProgress(uploadFile,progress);
        }
    }

    @Override
    public void onFileUploadComplete(UploadFile uploadFile) {
        if (pendingUploadPhotos != null && pendingUploadPhotos.size() > 0) {
            Photo pendingPhoto = null;
            for (Photo p : pendingUploadPhotos) {
                // Matches the finished upload to its queued Photo by source path, stopping at the
                // first entry with that path.
                if (uploadFile.getSrcFilePath().equals(p.imageUrl)) {
                    p.progress = 100;
                    p.uploadComplete = true;
                    p.width = uploadFile.getImageWidth();
                    p.height = uploadFile.getImageHeight();
                    p.OSSFileName = uploadFile.getOSSFileName();
                    p.scalImagePath = uploadFile.getTargetFilePath();
                    pendingPhoto = p;
                    break;
                }
            }

            if (pendingPhoto != null) {
                pendingUploadPhotos.remove(pendingPhoto);
            }

            // Continues with the next queued photo, or finishes the chain when the queue is now
            // empty.
            checkAndUploadImage();
        }
    }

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
     * Keeps only photos whose upload finished and that got a non-empty OSS file name. Returns null
     * for a null or empty input and also when no photo qualifies, so callers get null rather than
     * an empty JSON array.
     */
    protected String convertPhotosToJson(List<Photo> photos) {
        if (photos != null && photos.size() > 0) {
            List<Photo> toJsonPhotos = new ArrayList<>();
            for (Photo photo : photos) {
                if (photo.uploadComplete && !TextUtils.isEmpty(photo.OSSFileName)) {
                    toJsonPhotos.add(photo);
                }
            }
            return toJsonPhotos.size() > 0 ? JSON.toJSONString(toJsonPhotos) : null;
        }
        return null;
    }
}

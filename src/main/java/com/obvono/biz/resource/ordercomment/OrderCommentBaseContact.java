/*
 * MVP contract for order comments. The presenter uploads photos, submits the comment text with the
 * photos, and checks whether an order can be shared. The view gets upload start, progress and
 * completion, loading toggles, and the submission result. T is the caller's own request parameter
 * type.
 */
package com.obvono.biz.resource.ordercomment;

import com.obvono.lib.multimedia.photopicker.entity.Photo;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.upload.UploadFile;

import java.util.List;

public interface OrderCommentBaseContact {

    interface View {
        void onUploadStart(Photo photo);

        void onUploadProgress(UploadFile uploadFile, float percent);

        void onUploadComplete(List<Photo> photos);

        void showLoading();

        void dismissLoading();

        void onConfirmCommentOrderComplete(boolean isSuccess, String msg);
    }

    interface Presenter<P, T> extends ZZMvpPresenter<P> {
        void uploadPhotos(List<Photo>photos);

        void confirmCommentOrder(T paramsType, String recContent, List<Photo> photos);

        void getCanShareOrder(String orderItemId, int fromType, int from);
    }
}

/*
 * Contract between an upload presenter and its view: the presenter takes a list through
 * uploadPhotos and answers with a start call per photo, progress updates and one completion call
 * carrying the list.
 */
package com.obvono.lib.multimedia.photopicker.helper;

import com.obvono.lib.multimedia.photopicker.entity.Photo;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;
import com.obvono.lib.upload.UploadFile;

import java.util.List;

public interface PhotoPickerHelperContact {

    interface View extends ZZBaseMvpView {
        void onUploadStart(Photo photo);

        void onUploadProgress(UploadFile upload, float progress);

        void onUploadComplete(List<Photo> uploadedPhotos);
    }

    interface Presenter<ViewType> extends ZZMvpPresenter<ViewType> {
        void uploadPhotos(List<Photo> photos);
    }
}

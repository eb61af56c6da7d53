/*
 * Drives the photo part of an order-comment screen: a GridView whose adapter shares the photos
 * list, where a Photo with id -1 is the trailing add button. Tapping the select view or the add
 * item opens a pick dialog. RunPermissionsUtils then calls onPermissionsAlert, which either
 * prompts for settings or opens the camera or PhotoPickerActivity. The host must forward
 * onActivityResult, which passes new photos to the presenter's uploadPhotos; the presenter calls
 * back onUploadStart to add each photo to the grid and onUploadProgress to draw its progress.
 * Every list change re-normalizes the add item, resizes the grid, refreshes the adapter and
 * notifies the host callback.
 */
package com.obvono.biz.resource.ordercomment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.android.lib.runpermissions.RunPermissionsUtils;
import com.obvono.biz.resource.R;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.multimedia.photopicker.PhotoPickerActivity;
import com.obvono.lib.multimedia.photopicker.entity.Photo;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.upload.UploadFile;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.io.SDcardUtils;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.system.IntentUtils;
import com.obvono.lib.utils.view.ToastUtils;
import com.obvono.lib.widget.dialog.ZZAlertDialog;
import com.obvono.lib.widget.pickdialog.ZZPickDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 评价订单 View 层使用的公用类
 * 图片选择: 使用 item ，采用 adapter 模式来显示图片
 */
public class OrderCommentViewHelper<ParamsType> implements OrderCommentBaseContact.View, ZZItemClickListener, RunPermissionsUtils.PermissionsCallBack, ZZAlertDialog.Callback {
    /**
     * At most five real photos are kept in the grid.
     */
    private final static int IMAGE_MAX_SHOW_COUNT = 5;
    /**
     * Four items per row: sets the item width and the count past which the grid takes two rows.
     */
    private final static int IMAGE_MAX_COUNT = IMAGE_MAX_SHOW_COUNT - 1;
    /**
     * Request codes that onActivityResult uses to tell camera results from picker results.
     */
    private final static int ORDERCOMMENT_OPEN_CAMERA = 1001;
    private final static int ORDERCOMMENT_SELECT_IMAGE = 1000;

    /**
     * Shared with the adapter; in-place edits need onAdapterNotifiyChanged to show, while setData
     * replaces the list and hands the new one to the adapter.
     */
    private List<Photo> photos = new ArrayList<>();

    private int imageWidth;
    private int imageHeight;
    private int itemWidth;
    private int itemHeight;

    private OrderCommentAdapter adapter;

    /**
     * Target file of the last camera launch, kept so onActivityResult can find the captured image.
     */
    private File cameraImageFile;
    private OrderCommentHelperParams<ParamsType> helperParams;
    private RunPermissionsUtils mRunPermissionsUtils;

    public OrderCommentViewHelper(OrderCommentHelperParams<ParamsType> helperParams) {
        this.helperParams = helperParams;
        // Sizes are computed first because setAdapter passes them to the adapter; the grid height
        // is set last, after the adapter exists.
        computeViewLayoutParams();
        setListener();
        setAdapter();
        setGridviewLayoutParams();

        mRunPermissionsUtils = new RunPermissionsUtils(this, helperParams.activity);
    }

    private void computeViewLayoutParams() {
        int screenWidth = DevicesUtils.getAppWidth(ProxyFactory.getContext());
        Resources res = helperParams.activity.getResources();
        int imgMargin = res.getDimensionPixelSize(R.dimen.biz_res_ordercomment_img_margin);
        int horizontalMargin = res.getDimensionPixelSize(R.dimen.activity_horizontal_new_margin);
        int ratingbarMargin = res.getDimensionPixelSize(R.dimen.biz_res_ordercomment_edit_margin);
        int horizontalSpace = res.getDimensionPixelSize(R.dimen.biz_res_ordercomment_horizontalSpacing);
        int progressMargin = res.getDimensionPixelSize(R.dimen.biz_res_ordercomment_progress_margin);  //底部进度条的间距
        // The row width left after the margins is split over four items. A 1080 px screen with 40
        // px side margins and a 40 px extra margin gives (1080 - 80 - 40) / 4 = 240; with a 20 px
        // progress margin and a 10 px image margin the item is 240 x 260 and the image 230 x 230.
        itemWidth = (screenWidth - horizontalMargin * 2 - ratingbarMargin) / IMAGE_MAX_COUNT;
        itemHeight = itemWidth + progressMargin;//根据图片和进度条margin计算
        imageWidth = itemWidth - imgMargin;//根据图片间隔计算
        // This works out to itemWidth - imgMargin, the same as imageWidth, so the image is always
        // square.
        imageHeight = itemHeight - imgMargin - progressMargin;//根据 图片和进度条的间距计算
        LogUtils.d("itemWidth: " + itemWidth + "; imgWidth: " + imageWidth);
    }

    private void setGridviewLayoutParams() {
        // Height covers one or two rows of itemHeight plus a 10 dp top margin; with an empty list
        // the grid collapses to 0 and is GONE.
        int gridViewTopMargin = DevicesUtils.dip2px(ProxyFactory.getContext(), 10);
        ViewGroup.LayoutParams layoutParams = helperParams.gridview.getLayoutParams();
        // Without layout params, neither height nor visibility is changed.
        if (layoutParams != null) {
            if (null != photos && photos.size() > 0) {
                // The count includes the add item, so four photos plus the add item (five entries)
                // already take two rows.
                if (this.photos.size() > IMAGE_MAX_COUNT) {
                    layoutParams.height = itemHeight * 2 + gridViewTopMargin;//两排
                } else {
                    layoutParams.height = itemHeight + gridViewTopMargin;//一排
                }
                GridView gridview = helperParams.gridview;
                gridview.setVisibility(View.VISIBLE);
                // Reports the visibility change to the analytics agent alongside the real call.
                VdsAgent.onSetViewVisibility((View) gridview, View.VISIBLE);
            } else {
                //没有图片时，隐藏
                layoutParams.height = 0;
                GridView gridview = helperParams.gridview;
                gridview.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility((View) gridview, View.GONE);
            }
        }
    }

    private void setListener() {
        if (helperParams.selectPhotoView != null) {
            // The select view opens the same pick dialog as the add item, even while the grid is
            // empty and has no add item.
            helperParams.selectPhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    showSelectImagePickDialog();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Dispatch by stateType, then alertType. In each stateType branch, alert type TO_SET shows the
     * matching settings prompt, SUCC goes on to the camera or the picker, and RE_SHOW shows a
     * denial toast. The CAMERA_STORATGE branch has no toast case.
     */
    @Override
    public void onPermissionsAlert(int alertType, int stateType) {
        if (stateType == RunPermissionsUtils.StateType.ONLY_CARMRA) {
            if (alertType == RunPermissionsUtils.AlertType.TO_SET) {
                setCameraAlert();
            } else if (alertType == RunPermissionsUtils.AlertType.SUCC) {
                takePhoto();
            } else if (alertType == RunPermissionsUtils.AlertType.RE_SHOW) {
                ToastUtils.showToast(ProxyFactory.getContext(), R.string.camera_denied, false);
            }
        } else if (stateType == RunPermissionsUtils.StateType.ONLY_STORAGE) {
            if (alertType == RunPermissionsUtils.AlertType.TO_SET) {
                setStorageAlert();
            } else if (alertType == RunPermissionsUtils.AlertType.SUCC) {
                selectAndUploadImage();
            } else if (alertType == RunPermissionsUtils.AlertType.RE_SHOW) {
                ToastUtils.showToast(ProxyFactory.getContext(), R.string.photo_denied, false);
            }
        } else if (stateType == RunPermissionsUtils.StateType.CAMERA_STORATGE) {
            if (alertType == RunPermissionsUtils.AlertType.TO_SET) {
                setCameraAndrStorageAlert();
            } else if (alertType == RunPermissionsUtils.AlertType.SUCC) {
                takePhoto();
            }
        }
    }

    public void setCameraAlert() {
        LogUtils.d();
        //本地上传提示
        ZZAlertDialog mCameraAlertDialog = ZZAlertDialog.newInstance(ProxyFactory.getContext().getString(R.string.lib_runpermissions_camera_title), "",
                ProxyFactory.getContext().getString(R.string.lib_runpermissions_to_settings),
                ProxyFactory.getContext().getString(R.string.lib_runpermissions_cancel), this);
        if (!helperParams.activity.isFinishing() && mCameraAlertDialog != null) {
            // The cast requires the host activity to be an AppCompatActivity; any other type
            // throws ClassCastException.
            AppCompatActivity appCompatActivity = (AppCompatActivity) helperParams.activity;
            if (appCompatActivity != null) {
                mCameraAlertDialog.showDialog(appCompatActivity, "camera_open_settings");
            }
        }
    }

    public void setStorageAlert() {
        LogUtils.d();
        //本地上传提示
        ZZAlertDialog mStorageAlertDialog = ZZAlertDialog.newInstance(ProxyFactory.getContext().getString(R.string.lib_runpermissions_storage_title), "",
                ProxyFactory.getContext().getString(R.string.lib_runpermissions_to_settings),
                ProxyFactory.getContext().getString(R.string.lib_runpermissions_cancel), this);
        if (!helperParams.activity.isFinishing() && mStorageAlertDialog != null) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) helperParams.activity;
            if (appCompatActivity != null) {
                mStorageAlertDialog.showDialog(appCompatActivity, "storage_open_settings");
            }
        }
    }

    public void setCameraAndrStorageAlert() {
        LogUtils.d();
        String camera = ProxyFactory.getContext().getString(R.string.lib_runpermissions_camera_storage_title);
        String button = ProxyFactory.getContext().getString(R.string.lib_runpermissions_to_settings);
        String cancel = ProxyFactory.getContext().getString(R.string.lib_runpermissions_cancel);
        //本地上传提示
        ZZAlertDialog  mCAndrSStorageAlertDialog = ZZAlertDialog.newInstance("", camera, button, cancel, this);
        if (!helperParams.activity.isFinishing() && mCAndrSStorageAlertDialog != null) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) helperParams.activity;
            if (appCompatActivity != null) {
                mCAndrSStorageAlertDialog.showDialog(appCompatActivity, "storage_open_settings");
            }
        }
    }

    @Override
    public void onAlertDialogButtonClick(String buttonText, int which, Object tag) {
        // Only BUTTON_CONFIRM opens the app settings; any other button does nothing here.
        if (which == ZZAlertDialog.BUTTON_CONFIRM) {
            RunPermissionsUtils.gotoSettings(helperParams.activity);
        }
    }


    /** 提交订单 中主要条件验证交给 presenter，界面上只在评论内容这里只做了去空格处理 */
    public void confirmCommentOrder() {
        String comment = helperParams.commentContentEt.getText().toString();
        // The photos list is sent as is, so it may still end with the id -1 add item.
        helperParams.presenter.confirmCommentOrder(helperParams.paramsType, comment != null ? comment.trim() : comment, photos);
    }

    public int getPhotosSize() {
        // Counts the add item too.
        return photos == null ? 0 : photos.size();
    }

    public List<Photo> getPhotos() {
        // Returns the live list, not a copy; changes made by the caller also change what the
        // adapter shows.
        return photos;
    }

    @Override
    public void onItemClickListener(int position, int childPosition, int id, View v) {
        if (id == R.id.biz_resource_ordercomment_add_img_layout) {
            // Only the last position reacts, and only when that entry is the add item; a tap on a
            // photo does nothing.
            if (position == photos.size() - 1) {
                //点击加号
                if (photos.size() > 0 && photos.get(photos.size() - 1).id == -1) {
                    showSelectImagePickDialog();
                }
            }
        } else if (id == R.id.biz_resource_ordercomment_img_del_iv) {
            //点击图片的删除按钮
            deleteImageAtPosition(position);
        }
    }

    private void setAdapter() {
        adapter = new OrderCommentAdapter(helperParams.activity, helperParams.fragment, this, helperParams.gridview, photos, imageWidth, imageHeight, itemWidth, itemHeight);
        helperParams.gridview.setAdapter(adapter);
    }

    public void setData(List<Photo> photos) {
        LogUtils.d("photo size: " + (photos != null ? photos.size() : 0));
        if (adapter != null) {
            // A null or empty list is ignored, so setData cannot clear the grid. Otherwise the
            // caller's list itself is normalized and kept, so later edits here change it too.
            if (CollectionsUtil.isNotEmpty(photos)) {
                addPhotoItemReplaceFirstToEnd(photos);
                this.photos = photos;
                adapter.setData(photos);
                setGridviewLayoutParams();
            }
        }
    }
    /** 移除所有加号项，并把加号项放到末尾；原本没有加号项时只在未满时补上 */
    private void addPhotoItemReplaceFirstToEnd(List<Photo> photos) {
        Photo addPhoto = new Photo(-1);
        // An empty list gets no add item, which keeps the grid hidden.
        if (CollectionsUtil.isNotEmpty(photos)) {
            boolean removeAdd = false;
            Photo lastPhoto;
            // Walks backward so removing an entry does not shift the entries still to be checked.
            for (int i = photos.size() - 1; i >= 0; i--) {
                lastPhoto = photos.get(i);
                if (lastPhoto.id == -1) {
                    photos.remove(lastPhoto);
                    removeAdd = true;
                }
            }
            // If an add item was present, one is put back even when five photos are already there;
            // addPhotoWithSafe trims that case. With no add item, one is added only under five
            // photos, so deleting E from a full [A, B, C, D, E] gives [A, B, C, D, +].
            if (removeAdd) {
                photos.add(addPhoto);
            } else {
                if (photos.size() < IMAGE_MAX_SHOW_COUNT) {
                    photos.add(addPhoto);
                }
            }
        }
    }
    /** 显示加号按钮图片点击后的 Dialog */
    private void showSelectImagePickDialog() {
        ZZPickDialog dialog = ZZPickDialog.newInstance(new String[]{"拍照", "本地上传图片", "取消"}, new ZZPickDialog.Callback() {
            @Override
            public void onPickItemClick(int index) {
                // Index 0 (camera) and 1 (local upload) only request permissions; the work happens
                // later in onPermissionsAlert. Index 2 does nothing here.
                if (index == 0) {
                    if (mRunPermissionsUtils != null) {
                        mRunPermissionsUtils.openCamera();
                    }
                } else if (index == 1) {
                    if (mRunPermissionsUtils != null) {
                        mRunPermissionsUtils.openStorage();
                    }
                }
            }
        });
        // A fragment host uses its child fragment manager; an activity host shows the dialog only
        // while the activity is not finishing.
        if (null != helperParams.fragment) { // fragment or activity
            dialog.showAllowingStateLoss(helperParams.fragment.getChildFragmentManager(), "ZZPickDialog");
        } else if (!helperParams.activity.isFinishing()) {
            dialog.showAllowingStateLoss(helperParams.activity.getSupportFragmentManager(), "ZZPickDialog");
        }
    }
    /** 拍照 */
    private void takePhoto() {
        // Names the file after the current time in milliseconds under the file_upload cache
        // directory. new File creates nothing on disk, so onActivityResult uses exists() to see
        // whether the camera wrote the image.
        cameraImageFile = new File(SDcardUtils.getCachePath(helperParams.activity.getApplicationContext(), "file_upload").getAbsolutePath(), String.format("%s.jpg", System.currentTimeMillis()));
        if (null != helperParams.fragment) {
            boolean availableCamera = IntentUtils.openCamera(helperParams.fragment, cameraImageFile, ORDERCOMMENT_OPEN_CAMERA);
            // When openCamera returns false, the same settings prompt appears as for a denied
            // camera permission.
            if (!availableCamera) {
                setCameraAlert();
            }
        } else {
            boolean availableCamera = IntentUtils.openCamera(helperParams.activity, cameraImageFile, ORDERCOMMENT_OPEN_CAMERA);
            if (!availableCamera) {
                setCameraAlert();
            }
        }
    }
    /** 删除图片 */
    private void deleteImageAtPosition(int position) {
        // Out-of-range positions are ignored. After removal the add item is re-normalized, so
        // deleting position 1 from [A, B, +] yields [A, +].
        if (position >= 0 && position < photos.size()) {
            photos.remove(position);
            addPhotoItemReplaceFirstToEnd(photos);
            setGridviewLayoutParams();
            onAdapterNotifiyChanged();
            onPhotoCountChanged();
        }
    }

    private void onAdapterNotifiyChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void selectAndUploadImage() {
        boolean show = false;
        // With enableEndSelect off, the picker opens regardless of the list. With it on, the
        // picker opens only if the list ends with the add item, so an empty list does not open it.
        show = !helperParams.enableEndSelect;
        if (!show) {
            // 只允许在末尾是加号项时选择
            if (photos.size() > 0) {
                if (photos.get(photos.size() - 1).id == -1) {
                    show = true;
                }
            }
        }
        if (show) {
            int maxCount = getCanSelectImageCount();
            // A full grid gives 0 and the picker is not started.
            if (maxCount > 0) {
                Intent intent = new Intent(helperParams.activity, PhotoPickerActivity.class);
                intent.putExtra("maxCount", maxCount);
                if (helperParams.fragment != null) {
                    helperParams.fragment.startActivityForResult(intent, ORDERCOMMENT_SELECT_IMAGE);
                } else {
                    helperParams.activity.startActivityForResult(intent, ORDERCOMMENT_SELECT_IMAGE);
                }
            }
        }
    }
    /**
     * 获取可以选择的图片的个数
     */
    private int getCanSelectImageCount() {
        int maxCount = 0;
        if (photos.size() == 0) {
            maxCount = IMAGE_MAX_SHOW_COUNT;
        } else {
            // The add item is not a photo, so it is counted back: [A, B, +] leaves 5 - 3 + 1 = 3
            // free places, [A, B, C, D, E] leaves 0, and an empty list leaves 5.
            if (photos.get(photos.size() - 1).id == -1) {
                maxCount = IMAGE_MAX_SHOW_COUNT - photos.size() + 1;
            } else {
                maxCount = IMAGE_MAX_SHOW_COUNT - photos.size();
            }
        }

        return maxCount;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results need RESULT_OK and data. The photos are not added here; onUploadStart
        // adds each one as the presenter starts its upload.
        if (requestCode == ORDERCOMMENT_SELECT_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            //选择图片完毕
            List<Photo> selectedPhotos = data.getParcelableArrayListExtra("photos");
            if (selectedPhotos != null && selectedPhotos.size() > 0) {
                if (LogUtils.DEBUG) {
                    LogUtils.d("选择图片完毕", selectedPhotos.toString());
                }
                helperParams.presenter.uploadPhotos(selectedPhotos);
            }
        } else if (requestCode == ORDERCOMMENT_OPEN_CAMERA) {
            if (null != cameraImageFile && cameraImageFile.exists()) {
                //拍照得到的图片
                List<Photo> originalData = new ArrayList<>();
                Photo photo = new Photo(0, cameraImageFile.getAbsolutePath(), 0, 0);
                originalData.add(photo);
                helperParams.presenter.uploadPhotos(originalData);
            }
        }
    }

    @Override
    public void onUploadStart(Photo photo) {
        if(LogUtils.DEBUG){
            LogUtils.d("准备上传图片:", photo.toString(), Thread.currentThread().toString());
        }
        // The grid gains a photo when its upload begins. Since the presenter takes its queue from
        // the end, picking [X, Y] shows Y before X.
        addPhotoWithSafe(null, photo);
    }

    @Override
    public void onUploadProgress(UploadFile uploadFile, float progress) {
        int index = getPhotoIndex(uploadFile);
        if (index != -1) {
            if (null != adapter) {
                // Progress is taken as a fraction: 0.42 becomes 42. An upload not found in the
                // list is ignored.
                adapter.setProgress(index, (int) (progress * 100));
            }
        }
    }

    private int getPhotoIndex(UploadFile uploadFile) {
        if (null != photos && photos.size() > 0) {
            int lastIndex = photos.size() - 1;
            // Searches from the end, matching the upload's source path to imageUrl, and returns
            // the last match or -1.
            for (int i = lastIndex; i >= 0; i--) {
                if(uploadFile.getSrcFilePath().equals(photos.get(i).imageUrl)){
                    return i;
                }
            }
        }
        return -1;
    }

    private void addPhotoWithSafe(List<Photo> result, Photo photo) {
        // size counts real photos only, leaving out a trailing add item. Nothing happens at all
        // once five photos are present, so a photo whose upload starts then is not shown.
        int size = photos.size();
        if (photos.size() > 0) {
            if (photos.get(photos.size() - 1).id == -1) {
                size -= 1;
            }
        }
        if (size < IMAGE_MAX_SHOW_COUNT) {
            if (null != result) {
                for (Photo p : result) {
                    if (size < IMAGE_MAX_SHOW_COUNT) {
                        // Entries from result are added only while room remains and only if
                        // isCanUse accepts them.
                        if (p.isCanUse()) {
                            photos.add(p);
                            size++;
                        }
                    } else {
                        break;
                    }
                }
            }
            if (null != photo && size < IMAGE_MAX_SHOW_COUNT) {
                photos.add(photo);
            }

            // The new photo was appended after the add item; this moves the add item back to the
            // end, turning [A, +, B] into [A, B, +].
            addPhotoItemReplaceFirstToEnd(photos);
            // Adding E to [A, B, C, D, +] ends as [A, B, C, D, E, +]; dropping the last entry
            // leaves five photos and no add button.
            if (photos.size() > IMAGE_MAX_SHOW_COUNT) {
                if (photos.get(photos.size() - 1).id == -1) {
                    photos.remove(photos.size() - 1);
                }
            }
            setGridviewLayoutParams();
            onAdapterNotifiyChanged();
            onPhotoCountChanged();
        }
    }

    private void onPhotoCountChanged() {
        if (helperParams.callback != null) {
            // The host callback is read through get() and null-checked; it receives the live list,
            // add item included.
            OrderCommentHelperCallback callback = helperParams.callback.get();
            if (null != callback) {
                callback.onPhotoCountChanged(photos);
            }
        }
    }

    /**
     * Does nothing, so the presenter's loading calls have no effect through this helper.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    /**
     * Ignores the final list: photos are already in the grid from onUploadStart.
     */
    @Override
    public void onUploadComplete(List<Photo> photos) {

    }

    /**
     * Does nothing when the comment submission completes.
     */
    @Override
    public void onConfirmCommentOrderComplete(boolean success, String content) {

    }
}

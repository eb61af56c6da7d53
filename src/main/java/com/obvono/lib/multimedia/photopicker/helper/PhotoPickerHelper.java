/*
 * Lets the user take a photo or pick images from PhotoPickerActivity, then turns the returned
 * result into a list of Photo. showSelectImagePickDialog offers the choices, and camera or storage
 * access goes through RunPermissionsUtils first. Its callback onPermissionsAlert then either
 * continues to takePhoto or selectAndUploadImage, shows a dialog leading to system settings, or
 * shows a toast. Screens are launched from the fragment when one was given and from the activity
 * otherwise, so the host must forward its matching onActivityResult here. cameraImageFile is the
 * state shared between starting the camera and reading its result.
 */
package com.obvono.lib.multimedia.photopicker.helper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.android.lib.runpermissions.RunPermissionsUtils;
import com.obvono.lib.multimedia.R;
import com.obvono.lib.multimedia.photopicker.PhotoPickerActivity;
import com.obvono.lib.multimedia.photopicker.crop.ZZCropHelper;
import com.obvono.lib.multimedia.photopicker.entity.Photo;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.io.SDcardUtils;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.IntentUtils;
import com.obvono.lib.utils.view.ToastUtils;
import com.obvono.lib.widget.dialog.ZZAlertDialog;
import com.obvono.lib.widget.pickdialog.ZZPickDialog;

import java.io.File;
import java.util.ArrayList;

public class PhotoPickerHelper implements RunPermissionsUtils.PermissionsCallBack, ZZAlertDialog.Callback {

    /**
     * Request codes matched in onActivityResult; the host's other request codes must not reuse
     * these values.
     */
    private static final int SELECT_IMAGE = 1000;
    private static final int OPEN_CAMERA = 1001;

    private FragmentActivity activity;
    private int maxCount = 1;
    /**
     * Set in takePhoto and read back in onActivityResult; on a fresh helper it is null, so a
     * camera result then yields null.
     */
    private File cameraImageFile;//拍照时保存的图片文件
    private final RunPermissionsUtils mRunPermissionsUtils;
    private Fragment fragment;


    /**
     * fragment may be null, in which case results come back to activity; the settings dialogs cast
     * activity to AppCompatActivity, so it must be one.
     */
    public PhotoPickerHelper(FragmentActivity activity, Fragment fragment, int maxCount) {
        this.activity = activity;
        this.fragment = fragment;
        this.maxCount = maxCount;
        mRunPermissionsUtils = new RunPermissionsUtils(this, activity);
    }

    /**
     * For each permission kind, TO_SET opens the go-to-settings dialog, SUCC continues the action
     * and RE_SHOW shows a denial toast; other state types are ignored.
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
        }
    }

    /**
     * Only the confirm button acts, opening the system settings page; any other button does
     * nothing here.
     */
    @Override
    public void onAlertDialogButtonClick(String buttonText, int which, Object tag) {
        if (which == ZZAlertDialog.BUTTON_CONFIRM) {
            RunPermissionsUtils.gotoSettings(activity);
        }
    }

    public void setCameraAlert() {
        LogUtils.d();
        ZZAlertDialog alertDialog = ZZAlertDialog.newInstance(ProxyFactory.getContext().getString(R.string.lib_runpermissions_camera_title), "", ProxyFactory.getContext().getString(R.string.lib_runpermissions_to_settings), ProxyFactory.getContext().getString(R.string.lib_runpermissions_cancel), this);
        // Nothing is shown when the activity is finishing or no dialog instance was created.
        if (activity.isFinishing() || alertDialog == null) return;
        AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
        if (appCompatActivity == null) {
            return;
        }
        alertDialog.showDialog(appCompatActivity, "camera_open_settings");
    }

    public void setStorageAlert() {
        LogUtils.d();
        ZZAlertDialog alertDialog = ZZAlertDialog.newInstance("", ProxyFactory.getContext().getString(R.string.lib_runpermissions_storage_title), ProxyFactory.getContext().getString(R.string.lib_runpermissions_to_settings), ProxyFactory.getContext().getString(R.string.lib_runpermissions_cancel), this);
        if (activity.isFinishing() || alertDialog == null) return;
        AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
        if (appCompatActivity == null) {
            return;
        }
        alertDialog.showDialog(appCompatActivity, "storage_open_settings");
    }


    /**
     * 显示选择图片的对话框，允许拍照和本地选择图片
     */
    public void showSelectImagePickDialog() {
        // Positions follow the array order: 0 is camera, 1 is local images, 2 is cancel; choices 0
        // and 1 only request permission, and the real action follows in onPermissionsAlert.
        ZZPickDialog pickDialog = ZZPickDialog.newInstance(new String[]{"拍照", "本地上传图片", "取消"}, new ZZPickDialog.Callback() {
            @Override
            public void onPickItemClick(int position) {
                switch (position) {
                    case 0: {
                        if (mRunPermissionsUtils != null) {
                            mRunPermissionsUtils.openCamera();
                        }
                        break;
                    }
                    case 1: {
                        if (mRunPermissionsUtils != null) {
                            mRunPermissionsUtils.openStorage();
                        }
                        break;
                    }
                    case 2://直接关闭对话框
                        break;
                }
            }
        });
        if (activity.isFinishing()) return;
        pickDialog.showAllowingStateLoss(activity.getSupportFragmentManager(), "ZZPickDialog");

    }

    /**
     * 拍照选择图片
     */
    private void takePhoto() {
        // The capture file lives in the file_upload cache directory and is named after the current
        // millisecond time, for example <millis>.jpg, so repeated captures get distinct names.
        cameraImageFile = new File(SDcardUtils.getCachePath(activity.getApplicationContext(), "file_upload").getAbsolutePath(), String.format("%s.jpg", System.currentTimeMillis()));
        boolean openCameraResult = false;
        // Launching through the fragment routes the result to the fragment's onActivityResult
        // instead of the activity's.
        if (fragment != null) {
            openCameraResult = IntentUtils.openCamera(fragment, cameraImageFile, OPEN_CAMERA);
        } else {
            openCameraResult = IntentUtils.openCamera(activity, cameraImageFile, OPEN_CAMERA);
        }
        // If the camera could not be opened, the settings dialog is shown as the fallback.
        if (!openCameraResult) {//不能拍照
            setCameraAlert();
        }

    }

    /**
     * 选择手机中的图片进行上传
     */
    private void selectAndUploadImage() {
        // With maxCount of 0 or less, nothing is launched; otherwise the limit is passed to the
        // picker as the maxCount extra.
        int maxCount = this.maxCount;
        if (maxCount > 0) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra("maxCount", maxCount);
            if(fragment != null) {
                fragment.startActivityForResult(intent, SELECT_IMAGE);
            }else {
                activity.startActivityForResult(intent, SELECT_IMAGE);
            }

        }

    }

    /**
     * 需要在onActivityResult方法中处理页面的结果
     *
     * @return 图片
     */
    public ArrayList<Photo> onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("onActivityResult: photos......");
        // The selection branch needs RESULT_OK and non-null data, and reads the list from the
        // photos extra; the camera branch ignores resultCode and relies on the capture file
        // existing.
        if (requestCode == SELECT_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<Photo> selectImages = data.getParcelableArrayListExtra("photos");
            if (selectImages != null && selectImages.size() > 0) {
                if (LogUtils.DEBUG) {
                    LogUtils.d("选择图片完毕", selectImages.toString());
                }
                return selectImages;

            }
        } else if (requestCode == OPEN_CAMERA) {//拍照结束
            if (cameraImageFile == null || !cameraImageFile.exists()) {
                return null;
            }
            ArrayList<Photo> onePhotos = new ArrayList<>();
            // The captured photo gets id 0 and a 0×0 size; the upload presenter fills in the real
            // size after upload.
            onePhotos.add(new Photo(0, cameraImageFile.getAbsolutePath(), 0, 0));
            return onePhotos;
        }

        // Null covers other request codes, a cancelled pick and an empty selection, so the caller
        // can then try its crop handling.
        return null;
    }

    /**
     * 启动截图页面进行裁剪图片
     *
     * @param photos 如果需要裁剪只取第一张图片
     */
    public static boolean startCropActivity(Activity activity, ArrayList<Photo> photos) {
        boolean isOpenCrop = false;
        if (photos != null && photos.size() > 0) {
            String imagePath = photos.get(0).imageUrl;
            if (!TextUtils.isEmpty(imagePath)) {
                File file = new File(imagePath);
                if (file.exists()) {
                    isOpenCrop = true;
                    ZZCropHelper.CropConfig config = new ZZCropHelper.CropConfig();
                    config.maxWidth = 500;
                    config.maxHeight = 500;
                    config.isOval = true;
                    ZZCropHelper.startCropActivity(activity, null, file, config);
                }
            }

        }
        return isOpenCrop;
    }


}

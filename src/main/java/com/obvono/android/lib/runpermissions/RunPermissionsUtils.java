/*
 * Requests Android runtime permissions through RxPermissions, which is bound to a
 * FragmentActivity. Each outcome goes to one PermissionsCallBack as an AlertType code paired with
 * a StateType code that names the request that produced it. Every request method calls requestEach
 * and subscribes to the result. Most paths pass one chosen Permission to onCallResult, which maps
 * it to SUCC, RE_SHOW or TO_SET. getCameraAndStorage instead counts grants in the shared allSucc
 * field and reports once when the stream completes. The RxPermissions instance is built once in
 * the constructor, and every request method does nothing while it is null.
 */
package com.obvono.android.lib.runpermissions;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.OSUtils;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

/**
 * 动态权限管理
 */
public class RunPermissionsUtils {

    /**
     * Can be replaced through setPermissionsCallBack. Every result path checks it for null before
     * calling it, so with no callback the outcomes are only logged.
     */
    private PermissionsCallBack mPermissionsCallBack;
    /**
     * Held weakly so this helper does not keep the activity alive. openStorage reads it again and
     * skips the request if the activity is gone or finishing.
     */
    private WeakReference<FragmentActivity> mWeakActiviyRef;
    /**
     * Stays null when the constructor gets a null activity. Each request method tests it first and
     * then does nothing.
     */
    private RxPermissions activityPm = null;
    /**
     * Counts granted permissions during a getCameraAndStorage request. It is compared with 3 on
     * completion and then reset to 0. It is one field per helper, so overlapping
     * getCameraAndStorage calls add to the same count.
     */
    int allSucc = 0;

    public RunPermissionsUtils(PermissionsCallBack permissionsCallBack, FragmentActivity activity) {
        this.mPermissionsCallBack = permissionsCallBack;
        mWeakActiviyRef = new WeakReference<>(activity);
        // The reference was created just above, so this read returns the same object as activity.
        // The null test below is made on activity itself.
        FragmentActivity fragmentActivity = null;
        if (mWeakActiviyRef != null) {
            fragmentActivity = mWeakActiviyRef.get();
        }
        if (activity != null) {
            activityPm = new RxPermissions(fragmentActivity);
        }

    }

    public void setPermissionsCallBack(PermissionsCallBack permissionsCallBack) {
        this.mPermissionsCallBack = permissionsCallBack;
    }


    /**
     * 开启相机
     */
    public void openCamera() {
        if (activityPm != null) {
            activityPm
                    .requestEach(Manifest.permission.CAMERA)
                    .subscribe(new Consumer<Permission>() {

                        // Overwritten on every emission before it is used. It only carries the
                        // mapped code into the callback.
                        int alertType = 0;

                        @Override
                        public void accept(Permission permission) throws Exception {
                            // Granted gives SUCC. A denial where the rationale can still be shown
                            // gives RE_SHOW, meaning the request may be repeated. Any other denial
                            // gives TO_SET, because the system will no longer show the dialog and
                            // the user must grant the permission in settings.
                            if (permission.granted) {
                                alertType = AlertType.SUCC;
                                LogUtils.w(permission.name + "CAMERA 权限通过");
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                alertType = AlertType.RE_SHOW;
                                LogUtils.e(permission.name + "CAMERA 权限被拒绝了，还可以再次申请");
                            } else {
                                alertType = AlertType.TO_SET;
                                LogUtils.e(permission.name + "CAMERA 权限被拒绝了，不能再次申请");
                            }
                            if (mPermissionsCallBack != null) {
                                mPermissionsCallBack.onPermissionsAlert(alertType, StateType.ONLY_CARMRA);
                            }
                        }
                    });
        }
    }

    /**
     * 开启相册
     */
    public void openStorage() {
        if (activityPm == null) {
            return;
        }
        if (mWeakActiviyRef == null) {
            return;
        }
        FragmentActivity activity = mWeakActiviyRef.get();
        // A finishing activity can no longer show the system permission dialog, so the request is
        // skipped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // requestEach emits one Permission per name. Only the READ result is forwarded, so the
        // callback fires once per call with ONLY_STORAGE, and the WRITE result changes nothing.
        activityPm
                .requestEach(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    int alertType = 0;

                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission.name)) {
                            // alertType is still 0 here. onCallResult assigns a new value in each
                            // of its three branches before using it.
                            onCallResult(permission, alertType, StateType.ONLY_STORAGE);
                        }
                    }
                });
    }

    /**
     * 开启手机权限,相机权限,相册权限
     */
    public void getPhoneAndCamera() {
        if (activityPm != null) {
            // Four permissions are asked for in one dialog sequence. Only the READ_PHONE_STATE
            // result reaches the callback, tagged ALL, so camera and storage outcomes are logged
            // nowhere and not reported.
            activityPm
                    .requestEach(
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        int alertType = 0;

                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission == null) {
                                return;
                            }
                            if (Manifest.permission.READ_PHONE_STATE.equals(permission.name)) {
                                onCallResult(permission, alertType, StateType.ALL);
                            }
                        }
                    });
        }
    }

    /**
     * 开启相机及相册权限
     */
    public void getCameraAndStorage() {
        if (activityPm != null) {
            // Grants are counted as they arrive and judged once in the completion action. For
            // example, camera granted and both storage permissions denied leaves allSucc at 1,
            // which gives TO_SET.
            activityPm
                    .requestEach(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {

                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission != null && permission.granted) {
                                allSucc++;
                                LogUtils.w(permission.name + "_STORAGE 权限通过");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // Errors are consumed silently. The completion action below runs only when
                        // the stream finishes normally.
                        @Override
                        public void accept(Throwable throwable) {
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // 3 equals the number of permissions requested above, so SUCC means
                            // all were granted. Any denial reports TO_SET, even one that could
                            // still be asked again.
                            if (allSucc == 3) {
                                if (mPermissionsCallBack != null) {
                                    mPermissionsCallBack.onPermissionsAlert(AlertType.SUCC, StateType.CAMERA_STORATGE);
                                }
                                LogUtils.w("授权成功 打开相机");
                            } else {
                                if (mPermissionsCallBack != null) {
                                    mPermissionsCallBack.onPermissionsAlert(AlertType.TO_SET, StateType.CAMERA_STORATGE);
                                }
                                LogUtils.e("授权出现错误，数量不对");
                            }
                            // Reset so that the next getCameraAndStorage call starts counting from
                            // zero.
                            allSucc = 0;
                            LogUtils.d("Complete");
                        }
                    });
        }
    }

    public void getPhoneState() {
        if (activityPm != null) {
            activityPm
                    .requestEach(Manifest.permission.READ_PHONE_STATE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission != null) {
                                // One permission, so each call produces exactly one callback,
                                // tagged ONLY_PHONE_STATE.
                                onCallResult(permission, 0, StateType.ONLY_PHONE_STATE);
                            }
                        }
                    });
        }
    }

    /**
     * 打开手机设置
     */
    public static void gotoSettings(FragmentActivity activity) {
        // Both static helpers only forward to OSUtils. They are meant for the TO_SET case, where
        // the user must change the permission by hand.
        OSUtils.openPermissionSetting(activity);
    }

    /**
     * 手动进去应用程序的权限设置界面
     *
     * @param activity
     */
    public static void gotoDefSettings(FragmentActivity activity) {
        OSUtils.gotoDefSetting(activity);
    }

    /**
     * 处理回调
     *
     * @param permission 回调的结果
     */
    private void onCallResult(Permission permission, int alertType, int stateType) {
        // The incoming alertType is replaced in every branch. The log suffix _STORAGE is used for
        // all permissions passed here.
        if (permission.granted) {
            alertType = AlertType.SUCC;
            LogUtils.w(permission.name + "_STORAGE 权限通过");
        } else if (permission.shouldShowRequestPermissionRationale) {
            alertType = AlertType.RE_SHOW;
            LogUtils.e(permission.name + "_STORAGE 权限被拒绝了，还可以再次申请");
        } else {
            alertType = AlertType.TO_SET;
            LogUtils.e(permission.name + "_STORAGE 权限被拒绝了，不能再次申请");
        }
        if (mPermissionsCallBack != null) {
            mPermissionsCallBack.onPermissionsAlert(alertType, stateType);
        }
    }

    /**
     * 跳至权限界面
     *
     * @param activity 上下文
     */
    private static void openAppSettings(FragmentActivity activity) {
        try {

            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);

            activity.startActivity(intent);

        } catch (Exception e) {

            LogUtils.w("open settings: " + e);
            e.printStackTrace();
        }
    }

    //权限弹窗回调接口
    public interface PermissionsCallBack {
        /**
         * 提示权限是否获取成功
         *
         * @param alertType 权限拒绝状态
         * @param stateType 提示状态的类型
         */
        void onPermissionsAlert(int alertType, int stateType);
    }

    /**
     * Tells the caller which request a result came from: ALL from getPhoneAndCamera,
     * ONLY_PHONE_STATE from getPhoneState, ONLY_CARMRA from openCamera, ONLY_STORAGE from
     * openStorage and CAMERA_STORATGE from getCameraAndStorage. The 2000x range does not overlap
     * AlertType's 1000x range.
     */
    public static class StateType {
        public static final int ALL = 20001;
        public static final int ONLY_PHONE_STATE = 20002;
        public static final int ONLY_CARMRA = 20003;
        public static final int ONLY_STORAGE = 20004;
        public static final int CAMERA_STORATGE = 20005;
    }

    /**
     * The outcome passed as the first callback argument. Each value is chosen from the same
     * granted, rationale, or neither test.
     */
    public static class AlertType {
        public static final int TO_SET = 10001;
        public static final int RE_SHOW = 10002;
        public static final int SUCC = 10003;
    }
}

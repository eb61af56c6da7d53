/*
 * Runs a QR scanning screen: a ZXingView camera preview decodes codes and hands each result to
 * onScanQRCodeSuccess through the QRCodeView.Delegate interface. A decoded text goes one of three
 * ways. Text that ZZWapConfigUtils accepts opens as an in-app web page and the screen closes; any
 * other valid URL waits for a confirm dialog; anything else shows an error toast and scanning
 * resumes. Camera permission is requested in onCreate, and its result comes back through
 * onPermissionsAlert, which can start the camera, close the screen, or raise a settings dialog
 * whose buttons return to this activity's own dialog callback. The lifecycle methods start, stop
 * and release the camera along with the activity.
 */
package com.obvono.biz.show.scanqr;

import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;

import androidx.appcompat.app.AppCompatActivity;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.android.lib.runpermissions.RunPermissionsUtils;
import com.obvono.biz.resource.config.ZZWapConfigUtils;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.widget.navbar.ZZNavBarView;
import com.obvono.biz.show.R;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.IntentUtils;
import com.obvono.lib.utils.view.ToastUtils;
import com.obvono.lib.widget.dialog.ZZAlertDialog;

public class ZZScanQrActivity extends AppCompatActivity implements QRCodeView.Delegate, RunPermissionsUtils.PermissionsCallBack, ZZAlertDialog.Callback {

    private ZZNavBarView zzNavBarView;
    /**
     * Assigned in onCreate from the layout; onStart, onStop and onDestroy use it without a null
     * check, so it must be set before they run.
     */
    private ZXingView zXingView;

    private RunPermissionsUtils mRunPermissionsUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_show_activity_scan_qr2);
        zXingView = findViewById(R.id.biz_show_scan_qr_zxing_view);
        zzNavBarView = findViewById(R.id.biz_res_nav_bar_view);

        zzNavBarView = findViewById(R.id.biz_res_nav_bar_view);
        // A back press closes the screen; the calls before and after the check pass the same click
        // to the two tracking helpers.
        zzNavBarView.initViewWithType((byte) 2)
                .setBottomDividerShowStatus(false)
                .setBackDrawable(R.drawable.biz_res_back_white_bg_selector)
                .setBgColor(R.color.lib_widget_black)
                .title(R.string.biz_show_title_scan_qr)
                .titleColor(R.color.bg_white)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (ZZNavBarView.isBackClick(v.getId())) {
                            finish();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

        // Scan results and camera errors reach this activity only after this delegate is set.
        zXingView.setDelegate(this);
        mRunPermissionsUtils=new RunPermissionsUtils(this, this);
        if(mRunPermissionsUtils!=null){
            // The permission outcome arrives later through onPermissionsAlert, not as a return
            // value here.
            mRunPermissionsUtils.openCamera();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each return to the foreground, pairing with stopCamera in onStop so the camera
        // is reopened after being released.
        zXingView.startCamera();
        zXingView.startSpotAndShowRect();
    }

    @Override
    public void onStop() {
        zXingView.stopCamera();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        zXingView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        LogUtils.d("result: " + result);
        if (ZZWapConfigUtils.isObvonoUrl(result)) {
            // The first argument is passed empty as it stands; the scanned text itself is the page
            // address.
            ZZUIBusDispatcher.gotoWapPage("", result);
            zXingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            },200);
            finish();
        } else if (URLUtil.isValidUrl(result)) {
            openUrlDialog(result);
        } else {
            onErrorToast(result);
            // This branch restarts spotting at once; the dialog branch restarts it only from its
            // cancel path.
            zXingView.startSpot();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(zXingView!=null){
            // Restarts spotting whenever the screen becomes visible again, for example after the
            // browser or the settings screen is closed.
            zXingView.startSpot();
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        LogUtils.e("打开相机出错");
    }

    private void openUrlDialog(final String url) {
        ZZAlertDialog dialog = ZZAlertDialog.newInstance(
                getString(R.string.biz_show_scan_qr_tip),
                getString(R.string.biz_show_scan_qr_title),
                url,
                0,
                getString(R.string.biz_show_scan_qr_open),
                getString(R.string.biz_show_scan_qr_cancel),
                new ZZAlertDialog.Callback() {
                    @Override
                    public void onAlertDialogButtonClick(String buttonText, int which, Object tag) {
                        // BUTTON_CONFIRM opens the link in an external browser. Any other index
                        // resumes spotting after 200 ms.
                        if (which == ZZAlertDialog.BUTTON_CONFIRM) {
                            IntentUtils.openBrowser(ProxyFactory.getContext(), url, true);
                        }else{
                            zXingView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    zXingView.startSpot();
                                }
                            },200);
                        }
                    }
                });
        // No dialog is shown once the activity is finishing; showAllowingStateLoss lets it appear
        // even after the instance state has been saved.
        if (!this.isFinishing()) {
            dialog.setBgNoClick(true);
            dialog.showAllowingStateLoss(getSupportFragmentManager(), ZZScanQrActivity.class.getSimpleName());
        }
    }

    private void onErrorToast(String result) {
        ToastUtils.showToast(ProxyFactory.getContext(), getString(R.string.biz_show_scan_qr_error), false);
    }

    @Override
    public void onPermissionsAlert(int alertType, int stateType) {

        // Only state type ONLY_CARMRA is acted on; other state types are ignored. Alert type TO_SET asks
        // to open settings, SUCC starts the camera and preview, and RE_SHOW closes the scanner.
        if(stateType==RunPermissionsUtils.StateType.ONLY_CARMRA){
            if(alertType==RunPermissionsUtils.AlertType.TO_SET){
                setCameraAlert();
            }else if(alertType==RunPermissionsUtils.AlertType.SUCC){
                // The camera is started here because permission may be granted only after onStart
                // has already run.
                zXingView.startCamera();
                zXingView.startSpotAndShowRect();
            }else if(alertType==RunPermissionsUtils.AlertType.RE_SHOW){
                finish();
            }
        }
    }

    /**
     * 相机权限未开启时，提示前往设置开启
     */
    public void setCameraAlert() {
        LogUtils.d();
        // The activity itself is passed as the callback, so this dialog's buttons arrive in
        // onAlertDialogButtonClick below.
        ZZAlertDialog alertNoteDialog = ZZAlertDialog.newInstance(getString(R.string.biz_show_scan_qr_tip),ProxyFactory.getContext().getString(com.obvono.lib.multimedia.R.string.lib_runpermissions_camera_scan_title),getString(R.string.lib_runpermissions_to_open), getString(R.string.lib_runpermissions_cancel), this);
        if(!isFinishing()){
            alertNoteDialog.showDialog(this, "camera_open_settings");
        }
    }

    /**
     * This handles only the settings dialog from setCameraAlert. BUTTON_CONFIRM opens the app
     * settings, and any other choice closes the scanner.
     */
    @Override
    public void onAlertDialogButtonClick(String buttonText, int button, Object data) {
        if (button == ZZAlertDialog.BUTTON_CONFIRM) {
            // The activity stays open, so coming back from settings runs onStart again and retries
            // the camera.
            RunPermissionsUtils.gotoSettings(this);
        } else {
            finish();
        }
    }
}

/*
 * Shows an update offer as a dialog page. newInstance puts the VersionInfo in the arguments and
 * keeps the dismiss callback in a field. onActivityCreated then looks up views, wires the two
 * buttons and binds data from the arguments. A forced update hides the left button, shows a
 * progress bar and downloads the APK in place through VersionFileDownloadListener, which updates
 * the bar and installs the file. Otherwise the right button starts a notification download and
 * dismisses. Lifecycle overrides forward events to the VdsAgent and SensorsDataAutoTrackHelper
 * tracking hooks.
 */
package com.obvono.lib.version.updatedialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.lib.imageloader.ZZBaseImg;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.system.IntentUtils;
import com.obvono.lib.version.R;
import com.obvono.lib.version.manager.VersionInfo;
import com.obvono.lib.version.manager.ZZVersionManager;
import com.obvono.lib.widget.layer.LayerDialogCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UpdateVersionFragment extends Fragment implements View.OnClickListener {
    private FragmentActivity activity;
    protected View rootView;
    protected ImageView libVersionBgImg;
    protected ImageView libVersionIconImg;
    protected TextView libVersionTitleIv;
    protected RecyclerView libVersionRv;
    protected TextView libVersionBannerLeftBtn;
    protected TextView libVersionBannerRightBtn;
    protected ProgressBar libVersionBannerActionPb;
    /**
     * Set only by newInstance and not saved in the arguments, so a fragment recreated by the
     * framework has a null callback; every use checks for null.
     */
    private LayerDialogCallback callback;
    /**
     * Assigned in bindData and stays null when the arguments lack a VersionInfo. onClick then only
     * dismisses on the left button.
     */
    private VersionInfo versionInfo;

    public UpdateVersionFragment() {
    }

    public static UpdateVersionFragment newInstance(VersionInfo versionInfo, LayerDialogCallback callback) {
        UpdateVersionFragment fragment = new UpdateVersionFragment();
        Bundle bundle = new Bundle();
        // The key "versionInfo" must match the one bindData reads.
        bundle.putParcelable("versionInfo", versionInfo);
        fragment.setArguments(bundle);
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a FragmentActivity, otherwise this cast throws ClassCastException.
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lib_version_update, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: setListener and bindData use the view fields that initView assigns.
        initView(getView());
        setListener();
        bindData();
    }

    private void initView(View rootView) {
        libVersionBgImg = rootView.findViewById(R.id.lib_version_bg_img);
        libVersionIconImg = rootView.findViewById(R.id.lib_version_icon_img);
        libVersionTitleIv = rootView.findViewById(R.id.lib_version_title_iv);
        libVersionRv = rootView.findViewById(R.id.lib_version_rv);
        libVersionBannerLeftBtn = rootView.findViewById(R.id.lib_version_banner_left_btn);
        libVersionBannerRightBtn = rootView.findViewById(R.id.lib_version_banner_right_btn);
        libVersionBannerActionPb = rootView.findViewById(R.id.lib_version_banner_action_pb);
    }

    private void setListener() {
        libVersionBannerLeftBtn.setOnClickListener(this);
        libVersionBannerRightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int viewId = v.getId();
        if (viewId == R.id.lib_version_banner_left_btn) {
            //以后再说
            if (versionInfo != null) {
                // The ignore is recorded before dismissing, so canShowUpdateVersion suppresses
                // this version next time unless it is forced.
                ZZVersionManager.getInstance().ignoreVersion(versionInfo.version);
            }
            if (callback != null) {
                callback.dismissAllowingStateLoss(false);
            }
        } else if (viewId == R.id.lib_version_banner_right_btn) {
            //更新
            if (versionInfo != null && !TextUtils.isEmpty(versionInfo.updateLink)) {
                // The forced branch keeps the dialog open and passes a listener so progress and
                // installation appear here. The other branch leaves the download to the
                // notification path and dismisses at once.
                if (versionInfo.forceUpdate) {
                    //强更, 显示progressbar; 并调用接口下载APK,
                    ZZVersionManager.getInstance().downloadApk(versionInfo, new VersionFileDownloadListener(activity, this));
                } else {
                    //非强更
                    ZZVersionManager.getInstance().downloadApkWithNotification(versionInfo);
                    //关闭dialog
                    if (callback != null) {
                        callback.dismissAllowingStateLoss(false);
                    }
                }
            }
        }
        // Runs for every click, after the branch, so each button press is tracked.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void bindData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Parcelable parcelable = bundle.getParcelable("versionInfo");
            // Arguments without a VersionInfo leave all views at their layout defaults.
            if (parcelable != null && parcelable instanceof VersionInfo) {
                VersionInfo versionInfo = (VersionInfo) parcelable;
                this.versionInfo = versionInfo;
                addTestData();
                checkForceUpdate();
                setBasicData();
                loadImage();
                setUpdateDescription();
            }
        }
    }

    /**
     * 强更和非强更情况处理
     */
    private void checkForceUpdate() {
        // A forced update clears the right button's background and gives it white text. It also
        // shows the progress bar and hides the left button, so no ignore option is offered.
        if (versionInfo.forceUpdate) {
            //强更
            libVersionBannerRightBtn.setBackgroundResource(android.R.color.transparent);
            libVersionBannerRightBtn.setTextColor(activity.getResources().getColor(android.R.color.white));
            libVersionBannerActionPb.setVisibility(View.VISIBLE);
            // Each setVisibility is paired with VdsAgent.onSetViewVisibility using the same value.
            VdsAgent.onSetViewVisibility(libVersionBannerActionPb, View.VISIBLE);
            libVersionBannerLeftBtn.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(libVersionBannerLeftBtn, View.GONE);
            // The right button and the bar get a 5dp horizontal margin; the non-forced branch
            // resets it to 0.
            setBottomBtnHorMargin(DevicesUtils.dip2px(ProxyFactory.getContext(), 5));
        } else {
            libVersionBannerLeftBtn.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(libVersionBannerLeftBtn, View.VISIBLE);
            libVersionBannerActionPb.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(libVersionBannerActionPb, View.GONE);
            setBottomBtnHorMargin(0);
        }
    }

    /**
     * Edits the existing layout params in place. The parents of both views must supply
     * MarginLayoutParams, or the cast throws.
     */
    private void setBottomBtnHorMargin(int margin) {
        if (libVersionBannerRightBtn != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) libVersionBannerRightBtn.getLayoutParams();
            marginLayoutParams.leftMargin = margin;
            marginLayoutParams.rightMargin = margin;
        }

        if (libVersionBannerActionPb != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) libVersionBannerActionPb.getLayoutParams();
            marginLayoutParams.leftMargin = margin;
            marginLayoutParams.rightMargin = margin;
        }
    }


    /**
     * 设置banner信息
     */
    private void setBasicData() {
        // Null texts from the VersionInfo show as empty text.
        libVersionTitleIv.setText(versionInfo.title);
        libVersionBannerLeftBtn.setText(versionInfo.cancleBtn);
        libVersionBannerRightBtn.setText(versionInfo.confirmBtn);
    }


    /**
     * 获取更新描述信息
     */
    @SuppressWarnings("unchecked")
    private void setUpdateDescription() {
        // A null or empty list leaves the RecyclerView without an adapter.
        if (versionInfo.list != null && versionInfo.list.size() > 0) {
            //构造数据
            List<VersionDesc> descs = new ArrayList<>();
            for (String s : versionInfo.list) {
                VersionDesc desc = new VersionDesc();
                desc.desc = s;
                // The item type must be lib_version_item_desc, the only type
                // UpdateVersionDescGroup turns into a row.
                desc.option.itemType(R.layout.lib_version_item_desc).maxColumn(1);
                descs.add(desc);
            }

            //构造适配器
            int[][] groupConfig = new int[][]{
                    {R.layout.lib_version_item_desc, 1}
            };
            // The group config pairs the description layout with 1, the same value given to each
            // item's maxColumn.
            ZZBaseItemGroup[] groups = new ZZBaseItemGroup[]{
                    new UpdateVersionDescGroup(groupConfig),
            };
            ZZBaseAdapter adapter = new ZZBaseAdapter<>(activity, this, descs, groups);

            //设置RecyclerView
            libVersionRv.setLayoutManager(new LinearLayoutManager(activity));
            libVersionRv.setAdapter(adapter);


        }
    }

    /**
     * 加载版本更新需要的资源
     */
    private void loadImage() {
        // The icon is requested as a square of the lib_widget_update_version_icon_width size.
        // getImageUrl builds the address from the md5, that size twice, 100 and "png".
        if (versionInfo != null && versionInfo.appIcon != null) {
            int size = ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), R.dimen.lib_widget_update_version_icon_width);
            String md5 = versionInfo.appIcon.getMd5();
            if (!TextUtils.isEmpty(md5)) {
                String imageUrl = ZZImageloader.getImageUrl(md5, size, size, 100, "png");
                ZZImageloader.loadImageWithImageViewSize(getActivity(), this, imageUrl, libVersionIconImg, size, size);
            }
        }

        // The background md5 is passed where the icon call passes a built URL, sized by
        // getFragmentParams. Without a background image, the view is cleared and removed from
        // layout.
        if (versionInfo.bgImg != null) {
            ViewGroup.LayoutParams params = getFragmentParams();
            if (params != null) {
                ZZImageloader.loadImageWithImageViewSize(getActivity(), this, versionInfo.bgImg.getMd5(), libVersionBgImg, params.width, params.height);
            }
        } else {
            libVersionBgImg.setImageDrawable(null);
            libVersionBgImg.setVisibility(View.GONE);
        }
    }


    private ViewGroup.LayoutParams getFragmentParams() {
        int appWidth = DevicesUtils.getAppWidth(ProxyFactory.getContext());
        //左右边距
        int horMargin = DevicesUtils.dip2px(ProxyFactory.getContext(), 35) * 2;
        int dialogWidth = appWidth - horMargin;
        // Width is the app width less 35dp on each side, and the height defaults to 16:10 of the
        // width. Example: an app width of 1080 with 35dp = 105px gives width 870 and default
        // height 1392. A bgImg whose getScale() is 0.75 gives 870 / 0.75 = 1160 instead.
        int dialogHeight = (int) (16f * dialogWidth / 10f);
        if (versionInfo != null && versionInfo.bgImg != null) {
            dialogHeight = (int) (dialogWidth / versionInfo.bgImg.getScale());
        }
        return new ViewGroup.LayoutParams(dialogWidth, dialogHeight);
    }

    /**
     * 生成测试用VersionInfo
     */
    public static VersionInfo createTestVersionInfo() {
        VersionInfo versionInfo = new VersionInfo();
        versionInfo.list.add("新版本，请下载安装");
        versionInfo.updateLink = "http://img.example/apk/app--release-v2.42.2-19071801.apk";
        versionInfo.forceUpdate = false;
        versionInfo.needUpdate = true;
        versionInfo.cancleBtn = "取消";
        versionInfo.confirmBtn = "确认";
        return versionInfo;
    }

    private void addTestData() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This and the following lifecycle overrides only call super and forward the event to
        // tracking hooks.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }


    /**
     * Static, with a weak reference, so a running download does not keep the fragment alive. The
     * application context is kept so the APK can still be installed after the fragment is gone.
     */
    private static class VersionFileDownloadListener extends FileDownloadListener {
        private Context appContext;
        private WeakReference<UpdateVersionFragment> weakFragment;

        public VersionFileDownloadListener(Context context, UpdateVersionFragment versionDialog) {
            this.appContext = context.getApplicationContext();
            this.weakFragment = new WeakReference<>(versionDialog);
            // The button switches to the in-progress text as soon as the listener is created,
            // before the download reports started.
            versionDialog.libVersionBannerRightBtn.setText(R.string.lib_version_download_progress);
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            UpdateVersionFragment fragment = weakFragment.get();
            if (fragment != null && fragment.libVersionBannerActionPb != null) {
                // Percentage of bytes received: 2,500,000 of 10,000,000 gives 0.25 * 100 = 25.
                float progress = soFarBytes * 1f / totalBytes * 100;
                if (LogUtils.DEBUG) {
                    LogUtils.d(totalBytes + "===" + soFarBytes + "===" + progress);
                }
                fragment.libVersionBannerActionPb.setProgress((int) progress);
            }
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // UI updates are skipped once the fragment has been collected, but the installation
            // below still runs.
            UpdateVersionFragment fragment = weakFragment.get();
            if (fragment != null && fragment.libVersionBannerActionPb != null) {
                fragment.libVersionBannerActionPb.setProgress(100);
                fragment.libVersionBannerRightBtn.setText(R.string.lib_version_download_install);
            }
            if (LogUtils.DEBUG) {
                LogUtils.d(task.getUrl(), "下载已完成，安装APK");
            }
            File file = new File(task.getPath());
            // Installs only if the downloaded file exists at the task path; otherwise it only logs
            // in debug builds.
            if (file.exists()) {
                IntentUtils.installApk(appContext, file);
            } else {
                if (LogUtils.DEBUG) {
                    LogUtils.e(task.getPath(), task.getPath(), "下载文件不存在");
                }
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            if (LogUtils.DEBUG) {
                LogUtils.w(task.getPath(), task.getUrl(), "暂停下载文件");
            }
            UpdateVersionFragment fragment = weakFragment.get();
            // paused, error and started only change the right button text, each guarded like
            // progress.
            if (fragment != null && fragment.libVersionBannerActionPb != null) {
                fragment.libVersionBannerRightBtn.setText(R.string.lib_version_download_paused);
            }
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            if (LogUtils.DEBUG) {
                LogUtils.e(task.getPath(), task.getUrl(), "下载文件出错");
            }
            UpdateVersionFragment fragment = weakFragment.get();
            if (fragment != null && fragment.libVersionBannerActionPb != null) {
                fragment.libVersionBannerRightBtn.setText(R.string.lib_version_download_error);
            }
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            // Only logs.
            if (LogUtils.DEBUG) {
                LogUtils.w(task.getPath(), task.getUrl(), "下载文件警告");
            }
        }

        @Override
        protected void started(BaseDownloadTask task) {
            super.started(task);
            if (LogUtils.DEBUG) {
                LogUtils.w(task.getPath(), task.getUrl(), "开始下载文件");
            }
            UpdateVersionFragment fragment = weakFragment.get();
            if (fragment != null && fragment.libVersionBannerActionPb != null) {
                fragment.libVersionBannerRightBtn.setText(R.string.lib_version_download_progress);
            }
        }
    }
}

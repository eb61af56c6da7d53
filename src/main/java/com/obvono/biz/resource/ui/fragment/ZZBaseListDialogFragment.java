/*
 * Shows a dialog that lists parcelable grid entities in a RecyclerView. Subclasses supply the item
 * groups, theme, cancel rule, window size, gravity and data loading. onCreateDialog loads the
 * "data" list from the arguments, builds the dialog, then calls initView and initData; initView
 * sets up the optional close button and the adapter. onCreateView runs afterwards and resizes the
 * window.
 */
package com.obvono.biz.resource.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.R;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

import java.util.ArrayList;

/**
 * 类描述：简单列表dialog
 */

public abstract class ZZBaseListDialogFragment<T extends ZZGridEntity> extends ZZBaseDialogFragment implements View.OnClickListener {
    protected RecyclerView recyclerView;
    protected ZZBaseAdapter<T> adapter;
    /**
     * Starts as an empty list, so the adapter gets an empty list rather than null when the
     * arguments carry no data.
     */
    protected ArrayList<T> allDatas = new ArrayList<>();
    /**
     * Read only in initView, so it must be set before onCreateDialog runs for the close button to
     * show.
     */
    protected boolean needCloseBtn = false;

    /**
     * 创建实体
     *
     * @return
     */
    public abstract ZZBaseItemGroup[] createItemGroup();

    /**
     * 是否允许被取消
     *
     * @return
     */
    public abstract boolean canCancelable();

    /**
     * 设置动画的Style
     *
     * @return
     */
    public abstract int getDialogStyle();

    /**
     * 设置root的大小
     *
     * @return
     */
    public abstract DisplayMetrics getWindowSize();

    /**
     * 设置Gravity
     *
     * @return
     */
    public abstract int getGravity();

    /**
     * 初始化数据
     */
    public abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // Skipped when the window or the activity is missing, which leaves the size given by the
        // dialog style.
        if (window != null && getFragmentActivity() != null) {
            DisplayMetrics displayMetrics = getWindowSize();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = getGravity();
            // Width and height come straight from the pixel fields of the subclass's
            // DisplayMetrics.
            window.setLayout(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
        return view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Raw list from the arguments; its elements are taken to be T, which the unchecked
            // suppression covers. A missing key keeps the empty list.
            ArrayList data = bundle.getParcelableArrayList("data");
            if (data != null) {
                this.allDatas = data;
            }
        }

        FragmentActivity activity = getFragmentActivity();
        Dialog dialog = new Dialog(activity, getDialogStyle());
        dialog.setContentView(R.layout.biz_res_list_dialog);
        dialog.setCancelable(canCancelable());
        // One flag controls both the back key and touches outside the dialog.
        dialog.setCanceledOnTouchOutside(canCancelable());
        // initView runs first, so recyclerView and adapter already exist when the subclass's
        // initData runs.
        initView(dialog);
        initData();

        return dialog;
    }

    @Override
    public void initView(Dialog dialog) {
        super.initView(dialog);
        recyclerView = (RecyclerView) dialog.findViewById(R.id.biz_res_list_dialog_rv);
        ImageView closeIv = (ImageView) dialog.findViewById(R.id.biz_res_list_dialog_close_iv);

        // The click listener is attached only when the close image is visible.
        if (needCloseBtn) {
            closeIv.setVisibility(View.VISIBLE);
            closeIv.setOnClickListener(this);
        } else {
            closeIv.setVisibility(View.GONE);
        }

        setAdapter();
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // The adapter is built over allDatas and the subclass item groups, and it also provides
        // the list's layout manager.
        adapter = new ZZBaseAdapter<>(
                getFragmentActivity(),
                this,
                allDatas,
                createItemGroup());
        recyclerView.setLayoutManager(adapter.getLayoutManager());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the close image dismisses. The hook runs first, and the state-loss variant avoids
        // the exception that dismiss throws after state is saved.
        if (v.getId() == R.id.biz_res_list_dialog_close_iv) {
            onCustomCloseClick();
            dismissAllowingStateLoss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 有些业务，点击关闭，还有其他的后续操作，可以在这配置
     */
    protected void onCustomCloseClick() {
    }
}

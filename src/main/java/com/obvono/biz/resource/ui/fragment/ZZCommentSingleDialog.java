/*
 * Shows a bottom, full-width dialog whose top content depends on a type code passed through the
 * arguments. One factory stores a type and an image, and the other stores a type and a callback
 * held in a field. onCreateDialog reads the arguments and builds the window. initView then finds
 * the two layouts, and setTopView inserts the view for the type at the top of the root layout.
 * onClick dismisses the dialog whatever view was clicked.
 */
package com.obvono.biz.resource.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.R;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.lib.utils.compatible.ZZDialogFragment;

/**
 * 类描述：通用单按钮logo＋文字的弹框
 */

public class ZZCommentSingleDialog extends ZZDialogFragment implements View.OnClickListener {

    /**
     * 图片信息
     */
    private static String ARGS_BASEIMG = "args_baseimg";

    /**
     * Button codes that handleCallback maps: cancel and confirm reach the callback, and center has
     * no branch.
     */
    public static final int BUTTON_CANCEL = 0;
    public static final int BUTTON_CONFIRM = 1;
    public static final int BUTTON_CENTER = 2;
    /**
     * Type codes that setTopView switches on; the bind-phone type is also the default when the
     * arguments hold no type.
     */
    public static final int TYPE_ACCOUNT_SAFE_BIND_PHONE = 10001;
    public static final int TYPE_SINGLE_PHOTO = 10002;

    /**
     * View
     */
    protected LinearLayout mTopLayout;
    protected LinearLayout mRootLayout;
    protected View rootView;

    /**
     * Data
     */
    private int mType;
    /**
     * Read from the arguments and shown only for the single-photo type.
     */
    private BaseImg mBaseImg;

    /**
     * Callback
     */
    private Callback callback;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    public static ZZCommentSingleDialog newInstance(int type, BaseImg baseImg) {
        ZZCommentSingleDialog mNoticeDialogUtil = new ZZCommentSingleDialog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putParcelable(ARGS_BASEIMG, baseImg);
        mNoticeDialogUtil.setArguments(args);
        return mNoticeDialogUtil;
    }

    /**
     * The callback lives only in the field, not in the arguments, so only instances built through
     * this factory carry one.
     */
    public static ZZCommentSingleDialog newInstance(int type, Callback callback) {
        ZZCommentSingleDialog mNoticeDialogUtil = new ZZCommentSingleDialog();
        mNoticeDialogUtil.callback = callback;
        Bundle args = new Bundle();
        args.putInt("type", type);
        mNoticeDialogUtil.setArguments(args);
        return mNoticeDialogUtil;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing type falls back to the bind-phone view.
            mType = bundle.getInt("type", TYPE_ACCOUNT_SAFE_BIND_PHONE);
            mBaseImg = bundle.getParcelable(ARGS_BASEIMG);
        }
        FragmentActivity activity = getFragmentActivity();
        // With no host activity, no dialog is built and null is returned.
        if (activity != null) {
            Dialog dialog = new Dialog(activity, R.style.ZZAlertDialogStyle_BottomToTop);
            dialog.setContentView(R.layout.biz_res_comment_single_dialog);
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Pinned to the bottom at full screen width; the height stays as the content layout
            // decides.
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            // initView runs first so the layouts are found before setListener and bindData.
            initView(dialog);
            setListener();
            bindData();
            return dialog;
        }
        return null;
    }

    private void initView(Dialog dialog) {
        mTopLayout = (LinearLayout) dialog.findViewById(R.id.biz_res_commen_single_dialog_top_layout);
        mRootLayout = (LinearLayout) dialog.findViewById(R.id.biz_res_commen_single_dialog_root_layout);
        setTopView();
    }

    private void setTopView() {
        if (mRootLayout != null) {
            if (mType == TYPE_ACCOUNT_SAFE_BIND_PHONE) {
                // Inflated with no parent, so the tip view's root layout attributes are dropped;
                // index 0 places it above the existing children.
                View cancelView = LayoutInflater.from(getActivity()).inflate(R.layout.biz_res_account_safe_bind_phone_tip_view, null);
                mRootLayout.addView(cancelView, 0);
            } else if (mType == TYPE_SINGLE_PHOTO) {
                ZZCommentSinglePhotoLayout layout = new ZZCommentSinglePhotoLayout(getActivity());
                // setImg does nothing for a missing image or one without a positive width and
                // height.
                layout.setImg(getActivity(), mBaseImg);
                mRootLayout.addView(layout, 0);
            }
        }
    }

    private void setListener() {
    }

    private void bindData() {
    }

    public void show(FragmentManager manager) {
        // The class name serves as the fragment tag; the state-loss show avoids failing after
        // state is saved.
        showAllowingStateLoss(manager, getClass().getName());
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Dismisses on every click, whichever view was pressed.
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void handleCallback(int which) {
        // A null callback, or an unknown code such as BUTTON_CENTER, does nothing.
        if (callback != null) {
            if (which == BUTTON_CANCEL) {
                callback.onCancelClick(this);
            } else if (which == BUTTON_CONFIRM) {
                callback.onConfirmClick(this);
            }
        }
    }

    public interface Callback {
        /**
         * 取消按钮点击事件 后面业务自己实现
         *
         * @param dialog
         */
        void onCancelClick(ZZCommentSingleDialog dialog);

        /**
         * 确定按钮点击事件 后面业务自己实现
         *
         * @param dialog 返回Dialog
         */
        void onConfirmClick(ZZCommentSingleDialog dialog);
    }
}

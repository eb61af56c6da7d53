/*
 * Shows a web page in a dialog: a close button above a ZZWapFragment container, sized from the
 * passed WapDialogInfo. onCreateDialog reads the arguments first, computing width and height and
 * picking a bottom or default style from the gravity. onActivityCreated then applies those sizes
 * to the root layout and the window, wires the close button and attaches the child web fragment.
 * Every later step relies on the model and sizes that getArgs set.
 */
package com.obvono.biz.wap.webview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.entity.WapDialogInfo;
import com.obvono.biz.resource.ui.emptymvp.ZZBaseEmptyPresenter;
import com.obvono.biz.wap.R;
import com.obvono.lib.utils.compatible.ZZDialogFragment;
import com.obvono.lib.utils.system.DevicesUtils;

/**
 * 弹框样式的Fragment，一般用于上方显示 关闭按钮，下方显示一个H5容器
 */
public class ZZDialogWapFragment extends ZZDialogFragment
        implements View.OnClickListener
{
    /**
     * Width in pixels is the app width minus the model's horizontal margin; dialogHeight follows
     * from it and the model's scale.
     */
    private int dialogWidth;
    private int dialogHeight;
    protected FrameLayout mRootLayout;
    private ImageView closeIv;
    private WapDialogInfo dialogWapModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.biz_wap_dialog_wapview, null, false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        Context context = getFragmentActivity();
        getArgs();
        // BOTTOM gravity picks the bottom-to-top animated style; any other gravity uses the
        // default dialog style.
        if (dialogWapModel.gravity == Gravity.BOTTOM)
        {
            return new Dialog(context, com.obvono.lib.widget.R.style.ZZAlertDialogStyle_BottomToTop);
        }
        else
        {
            return new Dialog(context, com.obvono.lib.widget.R.style.ZZAlertDialogStyle);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        // Sizes and window attributes are applied first, and initView must assign closeIv before
        // setListener attaches the click handler.
        super.onActivityCreated(savedInstanceState);
        View rootView = getView();
        setRootViewParams(rootView);
        setWindowParams();
        initView(rootView);
        setListener();
        bindData();
    }

    private void initView(View rootView)
    {
        mRootLayout = (FrameLayout) rootView.findViewById(R.id.biz_wap_dialog_wapview_root_layout);
        closeIv = (ImageView) rootView.findViewById(R.id.biz_wap_dialog_wapview_container_close_iv);
        // The close button is made visible only when the model asks for it; otherwise it keeps the
        // visibility the layout defines.
        if (dialogWapModel.needCloseBtn)
        {
            closeIv.setVisibility(View.VISIBLE);
        }
    }

    private void getArgs()
    {
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            dialogWapModel = bundle.getParcelable("dialogUrlModel");
            // Example: an app width of 1080 and marginHorizontal of 80 give a width of 1000; with
            // getScale() 0.8 the height is (int)(1000 / 0.8) = 1250, and the cast drops any
            // fraction.
            dialogWidth = DevicesUtils.getAppWidth(getContext()) - dialogWapModel.marginHorizontal;
            dialogHeight = (int) (dialogWidth / dialogWapModel.getScale());
        }
    }

    /**
     * 设置window lp
     */
    private void setWindowParams()
    {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // Without a window or model, the dialog keeps its default size and gravity.
        if (window == null || dialogWapModel == null)
        {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        if (lp == null)
        {
            return;
        }
        lp.gravity = dialogWapModel.gravity;
        lp.width = dialogWidth;
        lp.height = dialogHeight;
        window.setAttributes(lp);
    }

    /**
     * 设置根布局宽高
     */
    private void setRootViewParams(View rootView)
    {
        View rootLayout = rootView.findViewById(R.id.biz_wap_dialog_wapview_root_layout);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        if (layoutParams == null || dialogWapModel == null)
        {
            return;
        }
        layoutParams.width = dialogWidth;
        layoutParams.height = dialogHeight;
        rootLayout.setLayoutParams(layoutParams);
    }

    /**
     * 设置事件监听
     */
    private void setListener()
    {
        closeIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        VdsAgent.onClick(this, v);
        // Only the close button dismisses, and only while the host activity is not finishing;
        // dismissAllowingStateLoss does not fail if state was already saved. The analytics hooks
        // run for every click.
        if (v.getId() == R.id.biz_wap_dialog_wapview_container_close_iv)
        {
            FragmentActivity activity = getFragmentActivity();
            if (activity != null && !activity.isFinishing())
            {
                dismissAllowingStateLoss();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void bindData()
    {

        setDialogWapView();
    }

    private void setDialogWapView()
    {
        // A child already found under this tag is reused: it gets an empty presenter if it has
        // none and is shown rather than created again.
        ZZWapFragment fragment = (ZZWapFragment) getChildFragmentManager().findFragmentByTag("dialog_wapFragment");
        if (fragment != null)
        {
            if (fragment.getPresenter() == null)
            {
                ZZBaseEmptyPresenter presenter = new ZZBaseEmptyPresenter();
                fragment.setPresenter(presenter);
            }
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // VdsAgent receives the transaction along with the result of show, so the show call
            // itself still runs as an argument.
            VdsAgent.onFragmentShow(transaction, fragment, transaction.show(fragment));
            transaction.commitAllowingStateLoss();
        }
        else
        {
            // The new web fragment gets the dialog's size plus arguments for the URL, a hidden nav
            // bar, a forced new page and the loading style. It is placed in the container under
            // the tag the lookup above uses.
            fragment = new ZZWapFragment(dialogWidth, dialogHeight);
            ZZBaseEmptyPresenter presenter = new ZZBaseEmptyPresenter();
            fragment.setPresenter(presenter);
            Bundle bundle = new Bundle();
            bundle.putString("url", dialogWapModel.url);
            bundle.putBoolean("disableNavbar", true);
            bundle.putBoolean("forceNewPage", true);
            bundle.putBoolean("useCircleLoading", dialogWapModel.useCircleLoading);
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            VdsAgent.onFragmentTransactionReplace(transaction, R.id.biz_wap_dialog_wapview_container_layout,
                    fragment, "dialog_wapFragment", transaction.replace(R.id.biz_wap_dialog_wapview_container_layout, fragment, "dialog_wapFragment"));
            transaction.commitAllowingStateLoss();
        }
    }
}

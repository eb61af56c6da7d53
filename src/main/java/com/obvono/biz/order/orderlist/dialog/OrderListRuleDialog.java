/*
 * Shows a dialog anchored to the bottom of the screen at full width, whose content depends on a
 * type passed in the fragment arguments. The factory methods put the type, and optionally an image
 * model, into the argument bundle. onCreateDialog reads them back, sets the shared bottom layout
 * as content, builds the top view and then feeds it data, in that order. Only TYPE_ONLINE_RULE
 * produces content: an OrderlistOnlineRuleView inserted at the top of the root layout and given
 * the image model.
 */
package com.obvono.biz.order.orderlist.dialog;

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

import com.obvono.biz.order.ordercomment.dialog.OrderlistOnlineRuleView;
import com.obvono.biz.resource.unreadmsg.entity.ImgModel;
import com.obvono.lib.utils.compatible.ZZDialogFragment;
import com.obvono.lib.widget.R;

public class OrderListRuleDialog extends ZZDialogFragment {

    protected View rootView;
    protected LinearLayout mRootLayout;

    private int mType;
    private ImgModel mBaseImg;

    //规则
    public static final int TYPE_ONLINE_RULE = 1006;
    public static final String ARGS_TYPE = "args_type";
    public static final String ARGS_BASEIMG = "args_baseimg";

    private OrderlistOnlineRuleView mOnlineRuleView;

    /**
     * Use this factory when the content needs an image. The model goes into the arguments bundle
     * because getArgs reads it from there and not from a field.
     */
    public static OrderListRuleDialog newInstance(int type, ImgModel model) {
        OrderListRuleDialog f = new OrderListRuleDialog();
        Bundle args = new Bundle();
        args.putInt(ARGS_TYPE, type);
        args.putParcelable(ARGS_BASEIMG, model);
        f.setArguments(args);
        return f;
    }

    /**
     * Without a model, ARGS_BASEIMG is absent, so getArgs leaves mBaseImg null and initData passes
     * null to setImg for the online rule type.
     */
    public static OrderListRuleDialog newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(ARGS_TYPE, type);
        OrderListRuleDialog dialog = new OrderListRuleDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArgs must run first. setTopView and initData both branch on mType, which stays 0
        // until the arguments are read, and 0 matches no type.
        getArgs();
        FragmentActivity fragmentActivity = getFragmentActivity();

        Dialog dialog = new Dialog(fragmentActivity, R.style.ZZAlertDialogStyle_BottomToTop);

        dialog.setContentView(com.obvono.biz.order.R.layout.biz_order_bottom_comment_dialog);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Bottom gravity with MATCH_PARENT width pins the dialog to the screen bottom across its
        // full width.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        // initView must come before initData, because initData only fills mOnlineRuleView if
        // setTopView created it.
        initView(dialog);
        initData();
        return dialog;
    }

    private void getArgs() {
        Bundle arguments = getArguments();
        // With no arguments, mType stays 0, so no view is added and the dialog shows only the bare
        // layout.
        if (arguments != null) {
            mType = arguments.getInt(ARGS_TYPE);
            mBaseImg = arguments.getParcelable(ARGS_BASEIMG);
        }

    }

    private void initView(Dialog dialog) {
        mRootLayout = dialog.findViewById(com.obvono.biz.order.R.id.biz_order_bottom_comment_dialg_root_layout);

        setTopView();
    }


    private void setTopView() {
        // If the root id is not in the layout, nothing is added and initData then skips, because
        // mOnlineRuleView stays null.
        if (mRootLayout == null) {
            return;
        }
        if (mType == TYPE_ONLINE_RULE) {
            mOnlineRuleView = new OrderlistOnlineRuleView(getFragmentActivity());
            // Index 0 places the rule view above any children the layout already holds.
            mRootLayout.addView(mOnlineRuleView, 0);
        }
    }


    private void initData() {
        if (mType == TYPE_ONLINE_RULE) {
            if (mOnlineRuleView != null) {
                mOnlineRuleView.setImg(getFragmentActivity(), mBaseImg);
            }
        }
    }

    public void showDialog(FragmentManager fragmentManager) {
        // The class name serves as the fragment tag.
        showAllowingStateLoss(fragmentManager, OrderListRuleDialog.class.getName());

    }


}

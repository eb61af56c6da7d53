/*
 * Shows a bottom dialog that lists gender options passed in as arguments and reports the option
 * the user taps. newInstance packs the title and list into the fragment arguments. onCreateDialog
 * builds the dialog, finds its views, reads the arguments and then attaches the adapter. A tap
 * toggles that option's selection, hands it to the listener and closes the dialog. The listener
 * comes from setUpdateListener or, if the host context implements the interface, from onAttach.
 */
package com.obvono.biz.account.myprofile;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.account.R;
import com.obvono.biz.account.myprofile.common.GenderInfo;
import com.obvono.biz.account.myprofile.common.MyprofileItemGroup;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.utils.compatible.ZZDialogFragment;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;

import java.util.ArrayList;

//选择性别弹窗
public class SelectGenderFragment extends ZZDialogFragment implements ZZItemClickListener {

    /**
     * Argument keys shared by newInstance and getArgs.
     */
    public static final String ARGS_TITLE = "args_title";
    public static final String ARGS_LIST = "args_list";

    protected View rootView;
    protected TextView mGenderSelectTitleTv;
    protected RecyclerView mGenderSelectRv;

    private ZZBaseAdapter<GenderInfo> adapter;
    //弹窗标题
    private String mTitleStr;
    //可选的性别列表
    private ArrayList<GenderInfo> mGenderInfoList = new ArrayList<>();
    /**
     * When this is null, a tap only toggles the option and the dialog stays open.
     */
    private GenderUpdateListener mUpdateListener;

    public interface GenderUpdateListener {
        void onChange(GenderInfo genderInfo);
    }

    public void setUpdateListener(GenderUpdateListener listener) {
        this.mUpdateListener = listener;
    }

    /**
     * The list travels as parcelables, which GenderInfo supports through its Parcel constructor
     * and CREATOR.
     */
    public static SelectGenderFragment newInstance(String title, ArrayList<GenderInfo> list) {
        Bundle args = new Bundle();
        args.putString(ARGS_TITLE, title);
        args.putParcelableArrayList(ARGS_LIST, list);
        SelectGenderFragment fragment = new SelectGenderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Once the base view exists, the dialog window is widened to the full screen width in
        // pixels while its height wraps the content.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Window window = getDialog().getWindow();
        if (null != window) {
            FragmentActivity activity = getFragmentActivity();
            if (null != activity) {
                window.setLayout(DevicesUtils.getScreenResolution(activity).widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getFragmentActivity();
        // The dialog content comes from this layout. The views used below are looked up on the
        // dialog, not on the view from onCreateView.
        Dialog dialog = new Dialog(activity, R.style.ZZAlertDialogStyle_BottomToTop);
        dialog.setContentView(R.layout.biz_account_myprofile_gender_select);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;

        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        // The order matters. initView must find the RecyclerView before setAdapter uses it, and
        // getArgs must run before initData so the adapter gets the argument list instead of the
        // empty default.
        initView(dialog);
        getArgs();
        initData();

        return dialog;
    }

    private void getArgs() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            mTitleStr = bundle.getString(ARGS_TITLE);
            // Replaces the empty default list with the list passed to newInstance.
            mGenderInfoList = bundle.getParcelableArrayList(ARGS_LIST);
        }
    }

    private void setTitle(String titleStr) {
        if (null != mGenderSelectTitleTv) {
            mGenderSelectTitleTv.setText(titleStr);
        }
    }

    private void setData() {
        setTitle(mTitleStr);
        if (null != adapter) {
            LogUtils.d(mGenderInfoList.toString());
            adapter.setDatas(mGenderInfoList);
        }
    }


    private void initView(Dialog dialog) {
        mGenderSelectTitleTv = dialog.findViewById(R.id.biz_account_myprofile_gender_select_title_tv);
        mGenderSelectRv = dialog.findViewById(R.id.biz_account_myprofile_gender_select_rv);

    }

    private void initData() {
        setAdapter();
        setData();
    }

    private void setAdapter() {
        // The item layout id doubles as the item type. The same value is checked in
        // onItemClickListener and in MyprofileItemGroup.createItem.
        int[][] policies = {{R.layout.biz_account_myprofile_item_gender, 1}};
        ZZBaseItemGroup[] itemGroups = {new MyprofileItemGroup(policies)};
        adapter = new ZZBaseAdapter<>(getFragmentActivity(), this, mGenderInfoList, itemGroups);
        mGenderSelectRv.setLayoutManager(adapter.getLayoutManager());
        mGenderSelectRv.setAdapter(adapter);
    }

    /**
     * 显示性别选择框
     */
    public void showDialog(FragmentManager manager) {
        // The class name is used as the fragment tag. Allowing state loss lets the dialog be shown
        // even after the host's state has been saved.
        showAllowingStateLoss(manager, SelectGenderFragment.class.getName());
    }


    @Override
    public void onItemClickListener(int position, int type, int subPosition, View view) {
        if (null != adapter) {
            final GenderInfo gender = adapter.getItem(position);
            // Only taps on gender rows are handled; any other type is ignored.
            if (type == R.layout.biz_account_myprofile_item_gender && null != gender) {
                // Toggles only the tapped option, so other options keep their selection state.
                gender.toggle();
                adapter.notifyItemChanged(position);
                // The dialog is dismissed only when a listener exists to receive the choice.
                if (null != mUpdateListener) {
                    mUpdateListener.onChange(gender);
                    dismissAllowingStateLoss();
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host implements the listener, it overrides one set earlier through
        // setUpdateListener. If the cast fails, the exception is caught and the current listener
        // is kept.
        try {
            mUpdateListener = (GenderUpdateListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

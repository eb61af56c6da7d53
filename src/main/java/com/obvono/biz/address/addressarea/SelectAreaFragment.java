/*
 * Shows a bottom-aligned dialog listing provinces, cities or districts and marks the current
 * choice. When an item is tapped, it posts that Area with its area type on the default EventBus
 * and closes. newInstance packs the list, the type and the current choice into arguments.
 * onCreateDialog builds the dialog, creates the adapter in initView and only then reads the
 * arguments in getArgs, because setData needs the adapter and title view to exist. onCreateView
 * then sizes the window to two thirds of the screen height, and the adapter reports taps back
 * through onClick, which maps the position into mAreaList.
 */
package com.obvono.biz.address.addressarea;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.obvono.biz.address.R;
import com.obvono.biz.address.common.entity.Area;
import com.obvono.biz.address.common.entity.AreaEvent;
import com.obvono.biz.address.common.entity.AreaType;
import com.obvono.lib.proxy.AppContextUtil;
import com.obvono.lib.utils.compatible.ZZDialogFragment;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectAreaFragment extends ZZDialogFragment implements AreaAdapter.OnClick {
    public static final String AREA_LIST = "area_list";
    public static final String AREA_TYPE = "area_type";
    public static final String AREA_AREA = "area_area";
    protected TextView mAreaTitleTv;
    protected ListView bizAddressFragmentSelectAreaLv;
    /**
     * Starts as an empty list that becomes the adapter's backing list in initView. getArgs then
     * points this field at the argument list, and updateData copies those items into the backing
     * list in the same order, so a position means the same Area in both.
     */
    private List<Area> mAreaList = new ArrayList<>();
    private AreaAdapter mAdapter;
    private int mAreaType;
    private Area mArea;

    public static SelectAreaFragment newInstance(ArrayList<Area> areaList, int areaType, Area area) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(AREA_LIST, areaList);
        bundle.putInt(AREA_TYPE, areaType);
        bundle.putParcelable(AREA_AREA, area);
        SelectAreaFragment fragment = new SelectAreaFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The window is sized here rather than in onCreateDialog. With a screen 1920 pixels high
        // the dialog gets full width and 1920 * 2 / 3 = 1280 pixels of height; with no host
        // activity the size set in onCreateDialog stays.
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            FragmentActivity activity = getFragmentActivity();
            if (activity == null) {
                return view;
            }
            DisplayMetrics metrics = DevicesUtils.getScreenResolution(activity);
            int height = metrics.heightPixels;
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height * 2 / 3);
        }
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getFragmentActivity();
        Dialog dialog = new Dialog(activity, R.style.ZZAlertDialogStyle);
        dialog.setContentView(R.layout.biz_address_fragment_select_area);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;//设置布局对齐方式
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        initView(dialog);
        // Must run after initView, since setData uses mAdapter and mAreaTitleTv.
        getArgs();
        return dialog;
    }

    private void getArgs() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAreaList = bundle.getParcelableArrayList(AREA_LIST);
            mAreaType = bundle.getInt(AREA_TYPE);
            mArea = bundle.getParcelable(AREA_AREA);
            setCheckedStatus();
            setData(mAreaList);
        }
    }

    private void setCheckedStatus() {
        // Only the first Area whose regionId equals the current choice is checked; nothing is
        // marked when either value is null or no id matches.
        if (mArea != null && mAreaList != null) {
            for (Area area : mAreaList) {
                if (area.regionId == mArea.regionId) {
                    area.setChecked(true);
                    return;
                }
            }
        }

    }

    private void setData(List<Area> list) {
        mAdapter.updateData(list);
        // Any area type other than these three leaves the title text from the layout.
        if (mAreaType == AreaType.Province) {
            mAreaTitleTv.setText(R.string.biz_address_add_addr_province_select);
        } else if (mAreaType == AreaType.City) {
            mAreaTitleTv.setText(R.string.biz_address_add_addr_city_select);
        } else if (mAreaType == AreaType.Area) {
            mAreaTitleTv.setText(R.string.biz_address_add_addr_area_select);
        }
    }

    private void initView(Dialog dialog) {
        mAreaTitleTv = dialog.findViewById(R.id.biz_address_fragment_select_area_title_tv);
        bizAddressFragmentSelectAreaLv = dialog.findViewById(R.id.biz_address_fragment_select_area_lv);
        // The adapter is built on the application context from AppContextUtil, not on the dialog's
        // context.
        mAdapter = new AreaAdapter(AppContextUtil.getContext(), mAreaList);
        mAdapter.setOnClick(this);
        bizAddressFragmentSelectAreaLv.setAdapter(mAdapter);

    }

    public void showDialog(FragmentManager fragmentManager) {
        showAllowingStateLoss(fragmentManager, SelectAreaFragment.class.getName());
    }

    @Override
    public void onClick(int position) {
        if (mAreaList == null || mAdapter == null) {
            return;
        }
        LogUtils.d("onItemClick");
        // The chosen item and mAreaType travel together in one AreaEvent, so subscribers can tell
        // which level was picked; the dialog then closes even if state has already been saved.
        Area item = mAreaList.get(position);
        EventBus.getDefault().post(new AreaEvent(item, mAreaType));
        dismissAllowingStateLoss();
    }
}

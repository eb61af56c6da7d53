/*
 * Bottom-anchored list dialog. newInstance stores the items in the arguments and the callback in a
 * field, onCreateDialog reads the items and builds the list, and onCreateView sizes the window. A
 * tap reports the item's position to the callback and then closes the dialog. The framework calls
 * onCreateDialog before onCreateView, so the items are already loaded when the height is computed.
 */
package com.obvono.lib.widget.pickdialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.lib.utils.compatible.ZZDialogFragment;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.widget.R;

/**
 * 自定义实现的一个弹出底部菜单列表
 */
public class ZZPickDialog extends ZZDialogFragment {

    /**
     * Set from the arguments in onCreateDialog; stays null when there are none.
     */
    private String[] contents;
    private ListView listView;
    private Callback callback;

    /**
     * Only contents travel in the arguments. The callback is a plain field, so a dialog the
     * framework recreates has none; onCreate closes such a dialog at once.
     */
    public static ZZPickDialog newInstance(String[] contents, Callback callback) {
        Bundle bundle = new Bundle();
        bundle.putStringArray("contents", contents);

        ZZPickDialog dialog = new ZZPickDialog();
        dialog.callback = callback;
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Brought back without its callback, an item click would reach no caller.
        if (savedInstanceState != null && callback == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sizing happens here because the dialog already exists by this point.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            FragmentActivity activity = getFragmentActivity();
            if (null != activity) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (attributes != null) {
                    attributes.gravity = Gravity.BOTTOM;
                }

                //设置dialog宽度
                DisplayMetrics displayMetrics = DevicesUtils.getScreenResolution(activity);
                // Full screen width, pinned to the bottom edge.
                int width = displayMetrics.widthPixels;

                //设置dialog高度
                int itemHeight = activity.getResources().getDimensionPixelSize(R.dimen.lib_widget_pickdialog_item_height);
                // With no items the window height is 0.
                int length = null != contents ? contents.length : 0;
                // Height is item count times row height, capped at 60% of the screen. Five rows of
                // 120 px on a 2000 px screen give 600 px, while 15 rows (1800 px) are cut to 1200
                // px and the list scrolls.
                int listHeight = length * itemHeight;
                int maxHeight = (int) (displayMetrics.heightPixels * 0.60);
                int height = listHeight > maxHeight ? maxHeight : listHeight;

                window.setLayout(width, height);
            }
        }
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (null != args) {
            contents = args.getStringArray("contents");
        }
        FragmentActivity activity = getFragmentActivity();
        if (null != activity) {
            Dialog dialog = new Dialog(activity, R.style.ZZAlertDialogStyle);
            dialog.setContentView(R.layout.lib_widget_pickdialog);
            // Order matters: the list must be found before the click listener and adapter are
            // attached to it.
            initView(dialog);
            setListener();
            bindData();
            return dialog;
        }
        return null;
    }

    private void initView(Dialog dialog) {
        listView = (ListView) dialog.findViewById(R.id.lib_widget_pickdialog_lv);
        listView.setDivider(new ColorDrawable(Color.parseColor("#e3e3e4")));
        listView.setDividerHeight(1);
    }

    private void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // A recreated dialog is closed in onCreate, but this check still guards a callback
                // passed as null.
                if (null != callback) {
                    callback.onPickItemClick(position);
                }
                // The dialog closes on every tap, after the callback. State loss is allowed so
                // that a tap arriving after state saving does not throw.
                ZZPickDialog.this.dismissAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    private void bindData() {
        // Uses the same row height as onCreateView, so each row matches the height used to size
        // the window.
        int itemHeight = getFragmentActivity().getResources().getDimensionPixelSize(R.dimen.lib_widget_pickdialog_item_height);
        ZZPickDialogAdapter zzPickDialogAdapter = new ZZPickDialogAdapter(contents, itemHeight);
        listView.setAdapter(zzPickDialogAdapter);
    }

    public interface Callback {
        void onPickItemClick(int position);
    }
}

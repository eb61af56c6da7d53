/*
 * Shows a bottom-anchored, cancelable list dialog of HuabeiInfo entries, one
 * HuabeiInstallmentSelectItem each, built through HuabeiInstallmentGroup. A bold title TextView
 * and a 1 px divider are inserted above the list. getWindowSize measures that title and one row to
 * size the window for at most three rows. Tapping a row makes it the only selected entry,
 * refreshes the list, posts a HuabeiEvent on EventBus and dismisses the dialog.
 */
package com.obvono.biz.pay.huabei;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvono.biz.pay.R;
import com.obvono.biz.pay.common.entity.HuabeiInfo;
import com.obvono.biz.resource.ui.fragment.ZZBaseListDialogFragment;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.view.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class HuabeiInstallmentFragment extends ZZBaseListDialogFragment<HuabeiInfo> implements ZZItemClickListener {


    @Override
    public DisplayMetrics getWindowSize() {


        DisplayMetrics displayMetrics = new DisplayMetrics();
        displayMetrics.widthPixels = DevicesUtils.getAppWidth(ProxyFactory.getContext());
        // The row count is capped at three, so a longer list gets a three-row window. For example,
        // 60 px rows, a 50 px title and density 3 give 50 + 180 + 60 = 290 px.
        int size = 0;
        if (allDatas != null) size = allDatas.size();
        if (size > 3) size = 3;


        // Measures one detached inflation of the row layout and multiplies it, which relies on
        // every row having the same height.
        int itemHeight = ViewUtils.getMearseHeight(LayoutInflater.from(ProxyFactory.getContext()).inflate(R.layout.biz_pay_item_huabeiinstallment_select, null));


        // createTopView builds the title only once, so this call and the one in initView share the
        // same TextView, whichever runs first.
        createTopView();
        displayMetrics.heightPixels = ViewUtils.getMearseHeight(topTextView)+ itemHeight * size + DevicesUtils.dip2px(ProxyFactory.getContext(), 20);
        return displayMetrics;
    }


    @Override
    public int getDialogStyle() {
        return R.style.ZZAlertDialogStyle_BottomToTop;
    }

    @Override
    public void initData() {

    }

    @Override
    public ZZBaseItemGroup[] createItemGroup() {
        int[][] layoutCounts = new int[1][2];
        layoutCounts[0][0] = R.layout.biz_pay_item_huabeiinstallment_select;
        layoutCounts[0][1] = 1;

        return new ZZBaseItemGroup[]{new HuabeiInstallmentGroup(layoutCounts)};
    }

    private TextView topTextView;

    private void createTopView() {
        // The early return keeps a single title instance, so the view measured here is the one
        // added to the dialog.
        if(this.topTextView != null) return;
        topTextView = new TextView(getFragmentActivity());
        topTextView.setText(R.string.biz_pay_payment_huabei_period);
        topTextView.setTextSize(15);
        topTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        topTextView.setTextColor(Color.parseColor("#313131"));
        // The same margin is applied to all four sides of the title.
        int px = ProxyFactory.getContext().getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);

        topTextView.setPadding(px,px,px,px);
    }
    private View createLineView(){
        View view = new View(getFragmentActivity());
        view.setBackgroundColor(Color.parseColor("#D2D2D2"));
        return view;
    }
    @Override
    public void initView(Dialog rootView) {
        super.initView(rootView);
        createTopView();

        ViewGroup view = rootView.findViewById(R.id.biz_res_list_dialog_root);
        // Both views are inserted at index 0 with the title added last, giving the order title,
        // divider, then the existing list content.
        view.addView(createLineView(),0,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1));
        view.addView(topTextView,0);

    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public boolean canCancelable() {
        return true;
    }

    @Override
    public void onItemClickListener(int groupIndex, int clickId, int position, View view) {
        // Only clicks reported with the row layout id as the click id are handled.
        if (clickId == R.layout.biz_pay_item_huabeiinstallment_select) {
            if (null != allDatas) {
                int count = 0;
                // Marks the entry whose position in allDatas equals groupIndex and clears all
                // others, so groupIndex 2 leaves only the third entry selected.
                for (HuabeiInfo info : allDatas) {
                    if (count == groupIndex) {
                        info.selected = true;
                    } else {
                        info.selected = false;
                    }
                    count++;
                }

                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
                // The event carries the same groupIndex used to pick the selected entry.
                EventBus.getDefault().post(new HuabeiEvent(groupIndex));

                // dismissAllowingStateLoss does not throw if the state has already been saved, and
                // it is skipped while the activity is finishing.
                if (!getFragmentActivity().isFinishing()) {
                    dismissAllowingStateLoss();
                }
            }
        }
    }
}

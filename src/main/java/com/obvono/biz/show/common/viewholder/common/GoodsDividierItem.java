/*
 * A divider row with no content of its own. bindData ignores the model and only tags the root with
 * the position. A tap on the row is passed to the shared item click handler under the divider
 * layout id, between two analytics hooks.
 */
package com.obvono.biz.show.common.viewholder.common;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.GoodsDividerModel;
import com.obvono.lib.list.item.ZZBaseItem;

public class GoodsDividierItem extends ZZBaseItem<GoodsDividerModel.GoodsDividerModelGetter> implements View.OnClickListener {
    protected View rootView;

    public GoodsDividierItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public void setListener() {
        rootView.setOnClickListener(this);
    }

    @Override
    public void bindData(GoodsDividerModel.GoodsDividerModelGetter data, int position) {
        // The model is never read, so the position tag is the only per-row state.
        rootView.setTag(position);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        handleItemClickListener(v, R.layout.biz_show_item_goods_divider);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

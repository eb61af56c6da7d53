/*
 * Renders one tag row in a list. bindData shows the tag's name, selected state and "new" marker,
 * and keeps the tag and row position for the click handler. A click on the name is forwarded with
 * the layout id and position. If the tag still carries the new marker, the click also clears the
 * flag on the entity, hides the marker and saves the tap through GoodsShelfConfig. initView must
 * run before setListener and bindData, since both use the views it looks up.
 */
package com.obvono.biz.show.goodsshelf.twolevel.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.show.R;
import com.obvono.biz.show.goodsshelf.config.GoodsShelfConfig;
import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.lib.list.item.ZZBaseItem;

public class TwoLevelTagItem extends ZZBaseItem<LevelTag.LevelTagGetter> implements View.OnClickListener {
    protected TextView itemTwoleveltagNameTv;
    protected View itemTwoleveltagNewView;
    protected View rootView;

    /**
     * Set by bindData and read by onClick, so a row must be bound before a click on it can be
     * handled.
     */
    private LevelTag levelTag;
    private int position;

    public TwoLevelTagItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View view) {
        itemTwoleveltagNameTv = (TextView) view.findViewById(R.id.item_twoleveltag_name_tv);
        itemTwoleveltagNewView = view.findViewById(R.id.item_twoleveltag_new_view);
    }

    @Override
    public void setListener() {
        itemTwoleveltagNameTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.item_twoleveltag_name_tv) {
            handleItemClickListener(v, R.layout.biz_show_item_twoleveltag, position);
            // Clearing newIcon on the entity itself keeps the marker hidden when this row is bound
            // again. The check stops a repeat write to GoodsShelfConfig on later taps.
            if (levelTag.newIcon) {
                levelTag.newIcon = false;
                itemTwoleveltagNewView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(itemTwoleveltagNewView, View.GONE);
                GoodsShelfConfig.writeTagHadTaped(levelTag);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void bindData(LevelTag.LevelTagGetter data, int position) {
        LevelTag levelTag = data.getLevelTag();
        this.position = position;
        this.levelTag = levelTag;
        itemTwoleveltagNameTv.setText(levelTag.showName);
        itemTwoleveltagNameTv.setSelected(levelTag.selected);
        // Both branches set visibility because a reused row may still show the marker state of the
        // tag it showed before.
        if (levelTag.newIcon) {
            itemTwoleveltagNewView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(itemTwoleveltagNewView, View.VISIBLE);
        } else {
            itemTwoleveltagNewView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(itemTwoleveltagNewView, View.GONE);
        }
    }
}

/*
 * Shows a single clickable "more" title for a home shelf. bindData shows the title's display text.
 * onClick uses the title's parent tag to build second-level filter data and open the filter page.
 * Nothing opens when the parent tag is missing or has no second-level tags.
 */
package com.obvono.biz.show.common.viewholder.home;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.dispatcher.ShowClickDispatcher;
import com.obvono.biz.show.common.entity.mainhome.HomeShelfTitle;
import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.text.TextUtils;

public class HomeShelfMoreTitleItem extends ZZBaseItem<HomeShelfTitle.HomeShelfTitleGetter> implements View.OnClickListener {
    protected View rootView;
    protected TextView mMoreTitleTv;
    /**
     * Set by bindData and read in onClick, so a click relies on a prior bind.
     */
    private HomeShelfTitle mTitle;

    public HomeShelfMoreTitleItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View view) {
        rootView = view;
        mMoreTitleTv = view.findViewById(R.id.biz_show_item_home_shelf_more_title_tv);
    }

    @Override
    public void setListener() {
        mMoreTitleTv.setOnClickListener(this);
    }

    @Override
    public void bindData(HomeShelfTitle.HomeShelfTitleGetter homeShelfTitleGetter, int pos) {
        // The position is stored on the title text view as its tag.
        mMoreTitleTv.setTag(pos);
        mTitle = homeShelfTitleGetter.getHomeShelfTitle();
        TextUtils.setText(mMoreTitleTv,mTitle.getTitleShow());
    }


    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        LevelTag ptag = mTitle.ptag;
        if (ptag != null) {
            // Without second-level tags there is no filter page to open, so the click is only
            // recorded for analytics.
            if (CollectionsUtil.isNotEmpty(ptag.twoLevelTags)) {
                // Builds the data for the filter page from the parent tag using the arguments "-1"
                // and true. A null result opens nothing.
                LevelTag levelTag = ptag.createFilterSecondData("-1", true);
                if (levelTag != null) {
                    ShowClickDispatcher.gotoFilterSecondActivity(levelTag);
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

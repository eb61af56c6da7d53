/*
 * Binds the no-results row of the search list: a title and a show-more link, both filled from a
 * SearchErrorModel. A click on the link is reported through handleItemClickListener with this
 * row's layout id. SearchResultFragment.onItemClickListener checks for that same id to decide
 * where to navigate.
 */
package com.obvono.biz.show.search.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.show.R;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.text.TextUtils;

public class SearchRecommendsNoItem extends ZZBaseItem<SearchErrorModel.SearchErrorGetter> implements View.OnClickListener {
    private View rootView;
    private SearchErrorModel mSearchErrorModel;

    protected TextView mTitleTv, mShowMoreTv;

    public SearchRecommendsNoItem(FragmentActivity context, Fragment fragment) {
        super(context, fragment);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        mTitleTv = rootView.findViewById(R.id.biz_show_item_search_recommends_no_title_tv);
        mShowMoreTv = rootView.findViewById(R.id.biz_show_item_search_recommends_no_show_more_tv);
    }

    @Override
    public void setListener() {
        mShowMoreTv.setOnClickListener(this);
    }

    @Override
    public void bindData(SearchErrorModel.SearchErrorGetter item, int position) {
        // The position is tagged before the null check, so it matches this binding even when no
        // model text is set.
        mShowMoreTv.setTag(position);
        mSearchErrorModel = item.getSearchError();
        // A null model leaves whatever text the two views already hold.
        if (mSearchErrorModel != null) {
            TextUtils.setText(mTitleTv, mSearchErrorModel.tipTitle);
            TextUtils.setText(mShowMoreTv, mSearchErrorModel.showAll);
        }
    }

    @Override
    public void onClick(View v) {
        // The analytics hooks run before and after the actual click handling.
        VdsAgent.onClick(this, v);
        handleItemClickListener(v, R.layout.biz_show_item_search_recommends_no);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

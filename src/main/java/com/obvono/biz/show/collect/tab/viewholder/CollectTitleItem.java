/*
 * Shows a section title in the collection list by filling one TextView from the title carried by
 * the getter.
 */
package com.obvono.biz.show.collect.tab.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.Title;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.text.TextUtils;

public class CollectTitleItem extends ZZBaseItem<Title.TitleGetter> {

    protected View rootView;
    protected TextView bizShowCollectItemTitleTv;
    private View mRootView;

    public CollectTitleItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        mRootView = rootView;
        bizShowCollectItemTitleTv = (TextView) rootView.findViewById(R.id.biz_show_collect_item_title_tv);
    }

    /**
     * Left empty, so title rows have no click handling.
     */
    @Override
    public void setListener() {

    }

    @Override
    public void bindData(Title.TitleGetter data, int position) {
        Title title = data.getTitle();
        // The text comes from the getter's Title on every bind, and nothing is stored for later
        // use.
        TextUtils.setText(bizShowCollectItemTitleTv,title.title);
    }
}

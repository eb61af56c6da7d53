/*
 * Shows a plain section title and, where the inflated layout has a divider, shows or hides that
 * divider according to the Title's flag. It sets no listeners, so the row does not react to taps.
 * TitleGroup uses it for three different title layouts.
 */
package com.obvono.biz.show.common.viewholder.title;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.Title;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.text.TextUtils;

public class TitleItem extends ZZBaseItem<Title.TitleGetter> {
    protected View rootView;
    protected TextView bizShowFeedTitleTv;
    protected View dividerView;

    public TitleItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        bizShowFeedTitleTv = rootView.findViewById(R.id.biz_show_feed_title_tv);
        dividerView = rootView.findViewById(R.id.biz_show_feed_title_divider_view);
        // The root always gets the biz_show_item_title id as its tag, whichever of the three title
        // layouts was inflated.
        rootView.setTag(R.layout.biz_show_item_title);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void bindData(Title.TitleGetter getter, int position) {
        Title title = getter.getTitle();
        TextUtils.setText(bizShowFeedTitleTv, title.title);
        // findViewById returns null when the inflated layout has no divider view, so layouts
        // without one skip this step.
        if (dividerView != null) {
            // GONE removes the divider's space from the layout, so a title with isShowDivider
            // false takes up less height.
            int visibility = title.isShowDivider ? View.VISIBLE : View.GONE;
            dividerView.setVisibility(visibility);
            // The visibility change is reported to the analytics agent after it has been applied
            // to the view.
            VdsAgent.onSetViewVisibility(dividerView, visibility);
        }
    }

}

/*
 * Shows the title row of a presale section by setting the Title's text on a single text view. It
 * has no listeners, so taps are ignored, and getTitle is expected to return a non-null title.
 */
package com.obvono.biz.show.common.viewholder.title;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.Title;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.text.TextUtils;

/**
 * 预售商品,标题
 */
public class TitlePresellItem extends ZZBaseItem<Title.TitleGetter> {
    protected View rootView;
    protected TextView bizShowPresaleTitleTv;

    public TitlePresellItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        bizShowPresaleTitleTv = rootView.findViewById(R.id.biz_show_presale_title_tv);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void bindData(Title.TitleGetter getter, int position) {
        Title title = getter.getTitle();
        TextUtils.setText(bizShowPresaleTitleTv, title.title);
    }

}

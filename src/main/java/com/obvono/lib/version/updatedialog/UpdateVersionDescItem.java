/*
 * Row for one update description line. initView looks up the row's TextView and bindData writes
 * the VersionDesc text into it, so initView must run before bindData. No listeners are registered.
 */
package com.obvono.lib.version.updatedialog;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.version.R;

public class UpdateVersionDescItem extends ZZBaseItem<VersionDesc> {

    protected View rootView;
    protected TextView libVersionItemDescTv;

    public UpdateVersionDescItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View convertView) {
        libVersionItemDescTv = convertView.findViewById(R.id.lib_version_item_desc_tv);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void bindData(VersionDesc data, int position) {
        libVersionItemDescTv.setText(data.desc);
    }
}

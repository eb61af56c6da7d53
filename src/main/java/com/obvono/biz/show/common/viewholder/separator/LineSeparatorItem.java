/*
 * A list item that does nothing in any of its three callbacks, so the row displays only its
 * layout. The separator group creates it for the line separator layout id.
 */
package com.obvono.biz.show.common.viewholder.separator;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.lib.list.item.ZZBaseItem;

public class LineSeparatorItem extends ZZBaseItem<Object>
{
    public LineSeparatorItem(FragmentActivity activity, Fragment fragment)
    {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView)
    {

    }

    @Override
    public void setListener()
    {

    }

    @Override
    public void bindData(Object data, int pos)
    {

    }
}

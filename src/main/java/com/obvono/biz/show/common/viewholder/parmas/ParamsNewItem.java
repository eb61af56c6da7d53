/*
 * Renders one parameter as a key and value pair in two text views. initView caches both views once
 * and bindData fills them for each entry, so initView has to run before bindData.
 */
package com.obvono.biz.show.common.viewholder.parmas;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.ParamsBasic;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.text.TextUtils;

public class ParamsNewItem extends ZZBaseItem<ParamsBasic.ParamsBasicGetter>
{
    protected TextView mKeyTv;
    protected TextView mValueTv;
    protected View rootView;

    public ParamsNewItem(FragmentActivity activity, Fragment fragment)
    {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView)
    {
        this.rootView = rootView;
        mKeyTv = rootView.findViewById(R.id.biz_show_new_feed_params_key_tv);
        mValueTv = rootView.findViewById(R.id.biz_show_new_feed_params_value_tv);
    }

    @Override
    public void setListener()
    {

    }

    @Override
    public void bindData(ParamsBasic.ParamsBasicGetter data, int pos)
    {
        ParamsBasic paramsBasic = data.getParamsBasic();
        // A colon is appended to the key, so a key of "Color" shows as "Color:". The value is
        // shown unchanged.
        TextUtils.setText(mKeyTv, paramsBasic.key + ":");
        TextUtils.setText(mValueTv, paramsBasic.value);
    }

}

/*
 * Binds one ExpressInfoWrapper into a tracking row, putting remark in the content text and
 * acceptTime in the date text. initView looks up both views, and bindData then fills them for each
 * position.
 */
package com.obvono.biz.order.express;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.biz.order.R;
import com.obvono.lib.list.item.ZZBaseItem;

public class ExpressItem extends ZZBaseItem<ExpressInfoWrapper> {

    /**
     * 快递
     */
    protected View rootView;
    /**
     * Both text views are null until initView runs, so bindData depends on initView having run
     * first.
     */
    protected TextView bizOrderItemExpressContentTv;
    protected TextView bizOrderItemExpressDateTv;

    public ExpressItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        bizOrderItemExpressContentTv = (TextView) rootView.findViewById(R.id.biz_order_item_express_content_tv);
        bizOrderItemExpressDateTv = (TextView) rootView.findViewById(R.id.biz_order_item_express_date_tv);
    }

    @Override
    public void bindData(ExpressInfoWrapper data, int position) {
        // data must be non-null; a null remark or acceptTime shows as empty text, because TextView
        // treats null as "".
        bizOrderItemExpressContentTv.setText(data.remark);
        bizOrderItemExpressDateTv.setText(data.acceptTime);
    }

    @Override
    public void setListener() {

    }
}

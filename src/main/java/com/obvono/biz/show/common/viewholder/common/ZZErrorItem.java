/*
 * Binds the error details from the row's getter onto a ZZErrorView and wires the view's tip and
 * retry callbacks. initView must run before setListener and bindData, because both use the view it
 * looks up. bindData stores the position and the error info. The retry callback reads those fields
 * when it is clicked, so it always acts on the most recent bind.
 */
package com.obvono.biz.show.common.viewholder.common;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.ZZErrorInfo;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.widget.errorview.ZZErrorView;

/**
 * List item showing an error view. The tip link always opens
 * ZZUIBusDispatcher.gotoWapAllShareorder(). A retry click reports this item when no info is bound
 * or the bound info has clickGone set.
 */
public class ZZErrorItem extends
        ZZBaseItem<ZZErrorInfo.ZZErrorInfoGetter> {

    protected ZZErrorView mBizShowNewItemZzerror;
    private View rootView;
    /**
     * Error info from the last bind. It is null when the getter returned none, and in that case a
     * retry click is still reported.
     */
    private ZZErrorInfo mZzErrorInfo;
    /**
     * Adapter position from the last bindData, handed to handleItemClickListener on retry.
     */
    private int position;

    public ZZErrorItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        mBizShowNewItemZzerror = (ZZErrorView) rootView.findViewById(R.id.biz_show_item_new_zzerror);
    }

    @Override
    public void setListener() {
        // The two callback calls take different interface types, so they register separate
        // handlers and the second does not replace the first.
        mBizShowNewItemZzerror.callback(new ZZErrorView.TipCallback() {
            @Override
            public void onClickListener() {
                ZZUIBusDispatcher.gotoWapAllShareorder();
            }
        });
        mBizShowNewItemZzerror.callback(new ZZErrorView.Callback() {
            @Override
            public void onRetryClickListener() {
                if (mZzErrorInfo == null || mZzErrorInfo.isClickGone()) {
                    // 去除本错误提示
                    handleItemClickListener(mBizShowNewItemZzerror, R.layout.biz_show_item_new_zzerror, position);
                }
            }
        });
    }

    @Override
    public void bindData(ZZErrorInfo.ZZErrorInfoGetter data, int position) {
        this.position = position;
        mZzErrorInfo = data.getZZErrorInfo();
        // On null info nothing is reset, so the view keeps whatever text, image and visibility an
        // earlier bind left on it.
        if (mZzErrorInfo == null) {
            return;
        }
        // Any exception from a resource lookup or a view setter is printed and swallowed. A
        // failing bind can therefore stop with only the earlier setters applied.
        try {
            // A resource id of 0 or below counts as "no text" and clears the label with null
            // instead of calling getString.
            if (mZzErrorInfo.errorTextRes > 0) {
                String errorString = activity.getString(mZzErrorInfo.errorTextRes);
                mBizShowNewItemZzerror.errorText(errorString);
            } else {
                mBizShowNewItemZzerror.errorText(null);
            }
            mBizShowNewItemZzerror.errorImage(mZzErrorInfo.errorImgRes);
            mBizShowNewItemZzerror.setVisibility(View.VISIBLE);
            // Visibility is changed directly, so the GrowingIO agent is told of it explicitly.
            VdsAgent.onSetViewVisibility((View) mBizShowNewItemZzerror, View.VISIBLE);
            CharSequence linkText = mZzErrorInfo.linkText;
            // The tip view is shown whenever linkText is non-null, even when it is empty.
            mBizShowNewItemZzerror.setShowTipView(linkText != null);
            mBizShowNewItemZzerror.setTvLinkStr(linkText);
            mBizShowNewItemZzerror.setClickGone(mZzErrorInfo.isClickGone());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

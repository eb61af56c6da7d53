/*
 * Row view for one tag in the left list. It inflates its layout into itself, shows the tag name, a
 * selection marker and a "new" badge, and places the badge to the right of the measured text. Each
 * selection-marker visibility change is also reported through VdsAgent. inidData binds everything
 * from a LevelTag, while setSelectViewVisable only updates the marker and the badge.
 */
package com.obvono.biz.show.goodsshelf.onelevelv2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.biz.show.R;
import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.ViewUtils;

/**左侧标签选项（Item）**/
public class OneLevelLeftTagItemViewV2 extends RelativeLayout {
    protected TextView mTagNameTv;
    protected View mTagSelectView;
    protected TextView mTagNewView;
    /**
     * A quarter of the app width, computed once at class load; for example, 1080 px gives 270.
     */
    private static final int allWidth = (int) (DevicesUtils.getAppWidth(ProxyFactory.getContext()) * 0.25f);

    public OneLevelLeftTagItemViewV2(Context context) {
        this(context, null);
    }

    public OneLevelLeftTagItemViewV2(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr to the three-argument constructor.
        this(context, attrs, -1);
    }

    public OneLevelLeftTagItemViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public OneLevelLeftTagItemViewV2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the layout's children to this view, so the lookups in
        // initView find them.
        View rootView = inflate(context, R.layout.biz_show_item_oneleveltag_new_item_left_tag_v2, this);
        initView(rootView);
    }

    private void initView(View rootView) {
        mTagNameTv = (TextView) rootView.findViewById(R.id.biz_show_item_oneleveltag_name_tv);

        mTagSelectView = rootView.findViewById(R.id.biz_show_item_oneleveltag_select_view);

        mTagNewView = (TextView) rootView.findViewById(R.id.biz_show_item_oneleveltag_new_view);
    }

    public void inidData(LevelTag levelTag) {
        TextUtils.setText(mTagNameTv, levelTag.showName);

        // INVISIBLE instead of GONE keeps the marker's space, so the layout does not shift when
        // selection changes.
        if (levelTag.selected) {
            mTagSelectView.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(mTagSelectView, VISIBLE);
        } else {
            mTagSelectView.setVisibility(INVISIBLE);
            VdsAgent.onSetViewVisibility(mTagSelectView, INVISIBLE);
        }

        TextUtils.setVisibility(mTagNewView, levelTag.newIcon);

        // 获取文本的距离
        float mW = ViewUtils.getMearseWidth(mTagNameTv);
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) mTagNewView.getLayoutParams();
        if (marginLayoutParams != null) {
            // Example: allWidth 270 and text width 60 give 135 + 30 = 165 px plus 2 dp, which is
            // the right edge of a 60 px text centered in a 270 px span, plus a small gap.
            marginLayoutParams.leftMargin = (int) (allWidth / 2f + mW / 2f) + DevicesUtils.dip2px(ProxyFactory.getContext(), 2f);
        }
    }

    /**
     * Lighter update than inidData: text and badge margin are left as they are.
     */
    public void setSelectViewVisable(int pos, boolean selected, boolean newIcon) {
        if (selected) {
            mTagSelectView.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(mTagSelectView, VISIBLE);
        } else {
            mTagSelectView.setVisibility(INVISIBLE);
            VdsAgent.onSetViewVisibility(mTagSelectView, INVISIBLE);
        }
        TextUtils.setVisibility(mTagNewView, newIcon);
    }

}

/*
 * A RelativeLayout row for the left-hand tag list that inflates its layout once, during
 * construction, and caches the name text, the selection indicator and the "new" badge. inidData
 * binds a LevelTag to the row. It sets the text, picks the indicator's show or hide animation from
 * animType, sizes the indicator to the measured text width, and places the badge just right of the
 * centred text. setSelectViewVisable reruns only the indicator animation and the badge visibility,
 * leaving the text and sizes as they are.
 */
package com.obvono.biz.show.goodsshelf.onelevelnew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.biz.show.R;
import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.ViewUtils;

public class OneLevelLeftTagItemView extends RelativeLayout {
    protected TextView mTagNameTv;
    protected View mTagSelectView;
    protected TextView mTagNewView;

    /**
     * A quarter of the app width, computed once when the class loads. It is used as the row width
     * when placing the badge; for example, an app width of 1080 gives 270.
     */
    private static final int allWidth = (int) (0.25F * DevicesUtils.getAppWidth(ProxyFactory.getContext()));

    public OneLevelLeftTagItemView(Context context) {
        this(context, null);
    }

    public OneLevelLeftTagItemView(Context context, AttributeSet attrs) {
        // The two shorter constructors funnel into the three-argument one, so init runs exactly
        // once per instance.
        this(context, attrs, -1);
    }

    public OneLevelLeftTagItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public OneLevelLeftTagItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout's children directly to this
        // RelativeLayout, so the findViewById lookups below search this row.
        View rootView = inflate(context, R.layout.biz_show_item_oneleveltag_new_item_left_tag, this);
        initView(rootView);
    }

    private void initView(View rootView) {
        mTagNameTv = rootView.findViewById(R.id.biz_show_item_oneleveltag_name_tv);
        mTagSelectView = rootView.findViewById(R.id.biz_show_item_oneleveltag_select_view);
        mTagNewView = rootView.findViewById(R.id.biz_show_item_oneleveltag_new_view);
    }

    public void inidData(LevelTag levelTag) {
        TextUtils.setText(mTagNameTv, levelTag.showName);
        // NONE hides the indicator at once, HIDE hides it and fades alpha to 0 over 100 ms, and
        // SHOW shows it growing from zero width. Any other value leaves the indicator as it was.
        switch (levelTag.animType) {
            case LevelTag.AnimType.NONE:
                mTagSelectView.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(mTagSelectView, View.INVISIBLE);
                break;
            case LevelTag.AnimType.HIDE:
                mTagSelectView.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(mTagSelectView, View.INVISIBLE);
                mTagSelectView.animate().setDuration(100).alpha(0f).start();
                break;
            case LevelTag.AnimType.SHOW:
                // Scale is reset to 0 and alpha to 1 before showing, so the grow starts from
                // nothing and any earlier fade from HIDE is undone.
                mTagSelectView.setScaleX(0f);
                mTagSelectView.setAlpha(1f);
                mTagSelectView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mTagSelectView, View.VISIBLE);
                // The scale-up is posted on the app main handler 100 ms later. The indicator
                // therefore stays visible at zero width for 100 ms, then grows to full width over
                // the next 100 ms.
                ProxyFactory.getAppMainHandler().postDelayed(() ->
                                mTagSelectView.animate().setDuration(100).scaleX(1f).start()
                        , 100);
                break;
        }
        TextUtils.setVisibility(mTagNewView, levelTag.newIcon);
        // Width of the name text as returned by ViewUtils.getMearseWidth; the indicator and the
        // badge are both sized or placed from it.
        float mearseWidth = ViewUtils.getMearseWidth(mTagNameTv);
        ViewGroup.LayoutParams layoutParams = mTagSelectView.getLayoutParams();
        if (null != layoutParams) {
            // The indicator is made exactly as wide as the text, with the width truncated to whole
            // pixels.
            layoutParams.width = (int) mearseWidth;
            mTagSelectView.setLayoutParams(layoutParams);
        }
        ViewGroup.MarginLayoutParams mrParams = (ViewGroup.MarginLayoutParams) mTagNewView.getLayoutParams();
        if (null != mrParams) {
            // With the text centred in a row allWidth wide, its right edge is at allWidth/2 +
            // textWidth/2, and 2dp is added as a gap. For example, allWidth 270 and text 100 give
            // 135 + 50 = 185, plus 2dp (6px at density 3) = 191.
            mrParams.leftMargin = (int) (allWidth / 2f + mearseWidth / 2f) + DevicesUtils.dip2px(ProxyFactory.getContext(), 2f);
        }
    }

    /**
     * Same indicator handling as inidData, driven by an explicit animType, with the badge shown
     * according to newIcon. The indicator width and badge margin set by the last inidData call are
     * kept.
     */
    public void setSelectViewVisable(int animType, boolean selected, boolean newIcon) {
        switch (animType) {
            case LevelTag.AnimType.NONE:
                mTagSelectView.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(mTagSelectView, View.INVISIBLE);
                break;
            case LevelTag.AnimType.HIDE:
                mTagSelectView.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(mTagSelectView, View.INVISIBLE);
                mTagSelectView.animate().setDuration(100).alpha(0f).start();
                break;
            case LevelTag.AnimType.SHOW:
                mTagSelectView.setScaleX(0f);
                mTagSelectView.setAlpha(1f);
                mTagSelectView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mTagSelectView, View.VISIBLE);
                ProxyFactory.getAppMainHandler().postDelayed(() ->
                                mTagSelectView.animate().setDuration(100).scaleX(1f).start()
                        , 100);
                break;
        }
        TextUtils.setVisibility(mTagNewView, newIcon);
    }
}

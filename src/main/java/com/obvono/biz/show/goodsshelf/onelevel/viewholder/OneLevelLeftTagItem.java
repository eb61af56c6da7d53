/*
 * Binds one entry of a left-hand tag column: it sets the row to a quarter of the app width, shows
 * the tag name, animates a selection underline according to the tag's animType, and places a new
 * badge beside the text. initView finds and sizes the views and setListener attaches the click
 * handler; bindData runs after both because it uses the views they stored. Clicks go to the base
 * item's listener, and the row's position is kept in the root view's tag.
 */
package com.obvono.biz.show.goodsshelf.onelevel.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.show.R;
import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.ViewUtils;

public class OneLevelLeftTagItem extends ZZBaseItem<LevelTag.LevelTagGetter> implements View.OnClickListener {
    private LevelTag levelTag;
    protected TextView mTagNameTv;
    protected View mTagSelectView;
    protected TextView mTagNewView;

    protected View rootView;
    private int imageWidth;
    private int imageHeight;
    private final int itemHorizontalMargin;
    private final int column = 3;

    /**
     * Computed once per item as 25% of the app width, for example 270 px on a 1080 px wide app.
     * Both the row width and the badge offset use this value.
     */
    int allWidth = (int) (DevicesUtils.getAppWidth(ProxyFactory.getContext()) * 0.25f);

    public OneLevelLeftTagItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        itemHorizontalMargin = activity.getResources().getDimensionPixelSize(R.dimen.biz_show_oneleveltag_item_side) * column;
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        mTagNameTv = rootView.findViewById(R.id.biz_show_item_oneleveltag_name_tv);
        mTagSelectView = rootView.findViewById(R.id.biz_show_item_oneleveltag_select_view);
        mTagNewView = rootView.findViewById(R.id.biz_show_item_oneleveltag_new_view);

        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        if (lp != null) {
            lp.width = allWidth;
            rootView.setLayoutParams(lp);
        }
    }

    @Override
    public void setListener() {
        rootView.setOnClickListener(this);
    }

    @Override
    public void bindData(LevelTag.LevelTagGetter levelTagGetter, int position) {

        LogUtils.w("notif left item start.........");

        // Keeps the adapter position on the root view, which is the view that onClick receives.
        rootView.setTag(position);
        levelTag = levelTagGetter.getLevelTag();
        TextUtils.setText(mTagNameTv, levelTag.showName);

        int animType = levelTag.animType;
        // NONE hides the underline at once. HIDE hides it and fades alpha to 0. SHOW shows it and
        // grows it from zero width. Any other value leaves the recycled view's previous state.
        switch (animType) {
            case LevelTag.AnimType.NONE://no anim
                mTagSelectView.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(mTagSelectView, View.INVISIBLE);
                break;
            case LevelTag.AnimType.HIDE://unselected
                mTagSelectView.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(mTagSelectView, View.INVISIBLE);

                mTagSelectView.animate().setDuration(100).alpha(0).start();

                break;
            case LevelTag.AnimType.SHOW://selected

                // Reset here because HIDE leaves alpha at 0 and a recycled view may keep it.
                mTagSelectView.setScaleX(0);
                mTagSelectView.setAlpha(1f);
                mTagSelectView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mTagSelectView, View.VISIBLE);
                // The grow starts after a 100 ms delay and runs for 100 ms, so the underline
                // reaches full width about 200 ms after binding.
                ProxyFactory.getAppMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTagSelectView.animate().setDuration(100).scaleX(1).start();
                    }
                }, 100);
                break;
        }

        TextUtils.setVisibility(mTagNewView, levelTag.newIcon);
        // Sets the underline to the measured text width, so it spans the name exactly; a 100 px
        // name gives a 100 px underline.
        float typeNameWidth = ViewUtils.getMearseWidth(mTagNameTv);
        ViewGroup.LayoutParams lp = mTagSelectView.getLayoutParams();
        if (lp != null) {
            lp.width = (int) typeNameWidth;
            mTagSelectView.setLayoutParams(lp);
        }
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mTagNewView.getLayoutParams();
        if (mlp != null) {
            // The offset is the item's midpoint, plus half the text width, plus 2dp. With allWidth
            // 270, text 100 and density 3, that is 135 + 50 + 6 = 191 px, which puts the badge
            // just past the right edge of text centred in the row.
            mlp.leftMargin = (int) (allWidth / 2f + typeNameWidth / 2f) + DevicesUtils.dip2px(ProxyFactory.getContext(), 2f);
        }

        LogUtils.e("notif left item end.........");
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the GrowingIO and Sensors Data analytics SDKs, before and after
        // handing it to the base item listener together with this row's layout resource id.
        VdsAgent.onClick(this, v);
        handleItemClickListener(v, R.layout.biz_show_item_oneleveltag_new_item_left_tag);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

/*
 * Binds the header row of a home-page slide list: a title, a subtitle and a right-hand slot that
 * shows a current/total index, a "more" link that dispatches a goto, or nothing. initView must run
 * before setListener and bindData, because both use the views it looks up. bindData reads the
 * HomeSlideHeader from the getter, decides header visibility, stores the display count used as the
 * index total, and then hands the find-more container to setMoreTv to configure the right slot.
 * setMoreIndexTextFromFragment lets the owner push a new index after binding, and it needs
 * bindData to have stored a non-null header first.
 */
package com.obvono.biz.show.common.viewholder.home;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.dispatcher.ShowClickDispatcher;
import com.obvono.biz.show.common.entity.mainhome.FindMoreContainer;
import com.obvono.biz.show.common.entity.mainhome.HomeSlideHeader;
import com.obvono.biz.show.common.utils.ShowSpannableUtils;
import com.obvono.biz.show.mainhome.home.MainHomeWrapper;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.TextUtils;

public class HomeSlideHeaderItem extends ZZBaseItem<HomeSlideHeader.HomeSlideHeaderGetter> implements View.OnClickListener {
    /**
     * Read at field initialisation, so it is already set when the constructor resolves the
     * subtitle margin.
     */
    private Context mContext = ProxyFactory.getContext();
    private HomeSlideHeader mHomeSlideHeader;
    private HomeSlideHeader.HomeSlideHeaderGetter headerGetter;
    /**
     * Right padding given to the subtitle when the right slot is hidden; resolved once in the
     * constructor.
     */
    private int subTitleRightMargin;

    protected TextView mtitleTv;
    protected TextView mInfoTv;
    protected TextView mMoreTv;
    protected LinearLayout mHeaderLayout;
    protected LinearLayout mRootLayout;
    protected View rootView;

    /**
     * Total shown after the slash in index mode. bindData copies boxDisplayNum into it before
     * calling setMoreTv, so the index text always uses the current header's count.
     */
    private int allCount;

    public HomeSlideHeaderItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        this.subTitleRightMargin = ResUtils.getDimensionPixelOffset(mContext, R.dimen.biz_show_home_slide_child_box_subtitle_right_margin);
    }

    @Override
    public void initView(View view) {
        this.rootView = view;
        this.mtitleTv = (TextView) view.findViewById(R.id.biz_show_item_home_slide_list_header_title_tv);
        this.mInfoTv = (TextView) view.findViewById(R.id.biz_show_item_home_slide_list_header_info_tv);
        this.mMoreTv = (TextView) view.findViewById(R.id.biz_show_item_home_slide_list_header_more_tv);
        this.mHeaderLayout = (LinearLayout) view.findViewById(R.id.biz_show_item_home_slide_list_header_layout);
        this.mRootLayout = (LinearLayout) view.findViewById(R.id.biz_show_item_home_slide_list_layout);
    }

    @Override
    public void setListener() {
        // This listener only reports analytics; setMoreTv may later replace or clear the listener
        // on the more view for the current binding.
        this.rootView.setOnClickListener(this);
        this.mMoreTv.setOnClickListener(this);
    }

    @Override
    public void bindData(HomeSlideHeader.HomeSlideHeaderGetter data, int position) {
        // The adapter position is stored as a tag on both clickable views.
        this.rootView.setTag(position);
        this.mMoreTv.setTag(position);
        this.headerGetter = data;
        this.mHomeSlideHeader = data.getHomeSlideHeader();
        // A null header returns before any view is touched, so the row keeps whatever an earlier
        // binding set.
        if (mHomeSlideHeader == null) return;
        this.mRootLayout.setBackgroundResource(data.getGridOption().getBgColor());
        boolean isHideHeader = false;
        // The header hides only when both title and subtitle are empty; for example, an empty
        // title with a non-empty subtitle keeps it visible.
        if (TextUtils.isEmpty(mHomeSlideHeader.getTitleShow()) && TextUtils.isEmpty(mHomeSlideHeader.appSubtitle)) {
            isHideHeader = true;
        } else {
            isHideHeader = false;
        }
        TextUtils.setVisibility(mHeaderLayout, !isHideHeader);
        TextUtils.setVisibility(mMoreTv, !isHideHeader);
        TextUtils.setText(mtitleTv, mHomeSlideHeader.getTitleShow());
        TextUtils.setVisibility(mtitleTv, mHomeSlideHeader.getTitleShow());

        TextUtils.setText(mInfoTv, mHomeSlideHeader.appSubtitle);
        TextUtils.setVisibility(mInfoTv, mHomeSlideHeader.appSubtitle);
        int newCount = mHomeSlideHeader.boxDisplayNum;
        if (newCount != allCount) allCount = newCount;
        setMoreTv(mHomeSlideHeader.findMoreContainer, isHideHeader);
        // This runs last, so isShowMoreTitle decides the final visibility of the more view over
        // anything setMoreTv set.
        TextUtils.setVisibility(mMoreTv, mHomeSlideHeader.isShowMoreTitle());
    }

    /**
     * Configures the right slot in one of three modes: index, more link, or hidden. The hidden
     * mode applies when the header is hidden, when the container is null, or when the container is
     * neither index nor more type.
     */
    private void setMoreTv(FindMoreContainer findMore, boolean hide) {
        if (findMore != null) {
            TextUtils.setVisibility(mMoreTv, findMore.isShow);
            if (hide) {
                //隐藏template Header时，同时隐藏index||more
                hideRightIndexOrMore();
            } else {
                if (findMore.isIndexType()) {
                    // The index shown is the larger of curIndex and boxDisplayIndex; with curIndex
                    // 2 and boxDisplayIndex 3 it shows 3. setMoreIndexText then stores 3 as
                    // curIndex, so a rebind never shows less than boxDisplayIndex.
                    int index = mHomeSlideHeader.getCurIndex() > mHomeSlideHeader.boxDisplayIndex ? mHomeSlideHeader.getCurIndex() : mHomeSlideHeader.boxDisplayIndex;
                    setMoreIndexText(index);
                    // Index mode drops the arrow icon and bold face, reserves 35dp on the title's
                    // right so the title stays clear of the index, and removes the click listener
                    // so the index cannot be tapped.
                    mMoreTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    mMoreTv.setTypeface(mMoreTv.getTypeface(),
                            Typeface.NORMAL);
                    mtitleTv.setPadding(0, 0, DevicesUtils.dip2px(ProxyFactory.getContext(), 35), 0);
                    mMoreTv.setOnClickListener(null);
                } else if (findMore.isMoreType()) {
                    mMoreTv.setTypeface(mMoreTv.getTypeface(),
                            Typeface.BOLD);
                    // More mode shows bold text with the arrow drawable on its right.
                    mMoreTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.biz_show_home_slide_more_icon_selector, 0);
                    // The label and the click handler are set only when the inner findMore exists;
                    // otherwise the text is emptied and the view does nothing on tap.
                    if (findMore.findMore != null) {
                        TextUtils.setText(mMoreTv, findMore.findMore.name);
                        onMoreClickEvent(findMore);
                    } else {
                        mMoreTv.setText("");
                        mMoreTv.setOnClickListener(null);
                    }
                    // Width returns to wrap_content because index mode fixes it at 42dp, and the
                    // same view is reused across bindings.
                    ViewGroup.LayoutParams params = mMoreTv.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mMoreTv.setLayoutParams(params);
                    mMoreTv.setPadding(DevicesUtils.dip2px(ProxyFactory.getContext(), 5), 0, 0, 0);
                    mtitleTv.setPadding(0, 0, DevicesUtils.dip2px(ProxyFactory.getContext(), 35), 0);
                } else {
                    //moretype为none时，不显示index||more
                    hideRightIndexOrMore();
                }
            }
        } else {
            //index||more为null
            hideRightIndexOrMore();
        }
    }

    /**
     * Hides the slot, removes its click handler, drops the title's right padding and gives the
     * subtitle its own right margin in its place.
     */
    private void hideRightIndexOrMore() {
        mMoreTv.setOnClickListener(null);
        TextUtils.setVisibility(mMoreTv, false);
        mtitleTv.setPadding(0, 0, 0, 0);
        mInfoTv.setPadding(0, 0, subTitleRightMargin, 0);
    }

    /**
     * Stores the index as curIndex on the header and renders it in bold, followed by "/" and
     * allCount in smaller text; with index 3 and allCount 8 the view shows "3" then "/8".
     */
    private void setMoreIndexText(int newCount) {
        mHomeSlideHeader.setCurIndex(newCount);
        if (mMoreTv != null) {
            mMoreTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            String boldText = newCount + "";
            String subText = "/" + allCount;
            CharSequence sequence = ShowSpannableUtils.createBoldPromotionStyle(mContext, boldText, subText,
                    R.color.biz_show_home_text_color_second,
                    R.color.biz_show_goodslist_color_text_normal,
                    R.dimen.text_size_primary,
                    R.dimen.text_size_second);
            TextUtils.setText(mMoreTv, sequence);
            ViewGroup.LayoutParams params = mMoreTv.getLayoutParams();
            // A fixed 42dp width keeps the slot from changing width as the digits change; more
            // mode sets it back to wrap_content.
            params.width = DevicesUtils.dip2px(ProxyFactory.getContext(), 42);
            mMoreTv.setLayoutParams(params);
            mMoreTv.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Acts only in index mode, so a push from the owner cannot overwrite a "more" label.
     */
    public void setMoreIndexTextFromFragment(int index) {
        FindMoreContainer findMoreContainer = mHomeSlideHeader.findMoreContainer;
        if (findMoreContainer != null && findMoreContainer.isIndexType()) {
            setMoreIndexText(index);
        }
    }

    /**
     * Replaces the class-level listener on the more view. A tap dispatches the goto and reports
     * the click only when a goto exists; the Sensors tracking call runs in every case.
     */
    private void onMoreClickEvent(final FindMoreContainer findMore) {
        if (findMore == null) return;
        mMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Box.GoTo goTo = findMore.getGoto();
                if (goTo != null) {
                    ShowClickDispatcher.handleGotoClick(goTo);
                    //上报点击按钮事件
                    ZZActivityViewScreenUtils.trackGoodsDetailClick(activity, 10007, getTrackName());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Defaults to appTitle. When the getter is a MainHomeWrapper, block ids "22" and "9" swap in a
     * fixed label, and every wrapper gets a fixed suffix appended; any other getter returns
     * appTitle unchanged.
     */
    private String getTrackName() {
        String elementContent = mHomeSlideHeader.appTitle;
        if (headerGetter != null && headerGetter instanceof MainHomeWrapper) {
            MainHomeWrapper wrapper = (MainHomeWrapper) headerGetter;
            String blockId = wrapper.getBlockId();
            if ("22".equals(blockId)) {
                elementContent = "房间套装";
            } else if ("9".equals(blockId)) {
                elementContent = "实体店";
            }
            elementContent += "更多按钮";
        }
        return elementContent;
    }
}

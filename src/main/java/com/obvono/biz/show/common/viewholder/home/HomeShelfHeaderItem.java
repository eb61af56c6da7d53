/*
 * Renders a home-shelf header row: an optional header image and a horizontal strip of up to four
 * sub-category labels, plus an extra "more" label when there are more than four. bindData reads
 * the header's oneFrame tag, then sizes and loads the image and rebuilds the label strip from that
 * tag's subTags. Each label's view id is set to its index in sliceTags, so onClick maps a tapped
 * label back to its entry. Tapping the image or the "more" label opens the tag's showMore web
 * address. Tapping any other label opens a filter page for that sub-tag's detailId.
 */
package com.obvono.biz.show.common.viewholder.home;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.mainhome.HomeShelfHeader;
import com.obvono.biz.show.mainhome.home.HomeShelfSubTag;
import com.obvono.biz.show.mainhome.home.HomeShelfTag;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.image.ImageUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.util.ArrayList;

public class HomeShelfHeaderItem extends ZZBaseItem<HomeShelfHeader.HomeShelfHeaderGetter> implements View.OnClickListener {
    private HomeShelfHeader.HomeShelfHeaderGetter wrapperGetter;
    protected View rootView;
    private HomeShelfTag mLevelTag;
    private ArrayList<HomeShelfSubTag> levelTwoTags;
    protected ImageView mHeaderIconImg;
    protected LinearLayout mHeaderTwoTagLayout;
    /**
     * Labels actually shown, in display order; a label's view id is its index here, so this list
     * must stay in step with the views in mHeaderTwoTagLayout.
     */
    private ArrayList<HomeShelfSubTag> sliceTags = new ArrayList<>();
    private final int mGrayColor = ContextCompat.getColor(ProxyFactory.getContext(), R.color.biz_show_home_text_color_gray);
    /**
     * The divider's height reuses the same dimension as the label text size, so each divider
     * matches the text height.
     */
    private final int mDividerHeight = ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), R.dimen.text_size_second);

    public HomeShelfHeaderItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View view) {
        rootView = view;
        mHeaderIconImg = view.findViewById(R.id.biz_show_item_home_shelf_header_icon_img);
        mHeaderTwoTagLayout = view.findViewById(R.id.biz_show_item_home_shelf_header_two_tag_layout);
    }

    @Override
    public void setListener() {
        mHeaderIconImg.setOnClickListener(this);
    }

    @Override
    public void bindData(HomeShelfHeader.HomeShelfHeaderGetter homeShelfHeaderGetter, int pos) {
        // The position is stored on the root view as its tag.
        rootView.setTag(pos);
        wrapperGetter = homeShelfHeaderGetter;
        HomeShelfHeader header = wrapperGetter.getHomeShelfHeader();
        levelTwoTags = header.twoFrames;
        mLevelTag = header.oneFrame;
        // A missing oneFrame hides both the image and the label strip.
        if (mLevelTag != null) {
            setHeaderIcon(mLevelTag, pos);
            setTwoChildTag(mLevelTag.subTags);
        } else {
            seHeaderIconEmpty();
            TextUtils.setVisibility(mHeaderTwoTagLayout, false);
            // Resetting sliceTags makes onClick's index check fail, so ids left from an earlier
            // binding resolve to no entry.
            sliceTags = new ArrayList<>();
        }
    }

    private void setHeaderIcon(HomeShelfTag tag, int pos) {
        // The header image spans one column with the activity margin on each side, so twice the
        // margin is passed in.
        int activityMargin = ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), R.dimen.biz_show_home_goods_activity_margin);
        if (tag == null) {
            seHeaderIconEmpty();
            return;
        }
        BaseImg headImg = tag.img;
        if (tag.img != null) {
            TextUtils.setVisibility(mHeaderIconImg, true);
            // The returned layout params carry the width and height derived from the image scale,
            // and those same values are the size the loader loads the image at.
            ViewGroup.LayoutParams layoutParams = ImageUtils.setColumnImageScaleMargin(activity, fragment,
                    mHeaderIconImg, 1, activityMargin*2, headImg.getScale());
            ZZImageloader.loadImageWithImageViewSize(activity, fragment, headImg.md5, mHeaderIconImg, layoutParams.width, layoutParams.height);
        } else {
            seHeaderIconEmpty();
        }
    }

    /**
     * Collapses the image to 0×0 and clears its drawable, so a recycled row neither takes up space
     * nor shows an earlier row's image.
     */
    private void seHeaderIconEmpty() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mHeaderIconImg.getLayoutParams();
        layoutParams.height = 0;
        layoutParams.width = 0;
        mHeaderIconImg.setLayoutParams(layoutParams);
        mHeaderIconImg.setImageDrawable(null);
        TextUtils.setVisibility(mHeaderIconImg, false);
    }

    /**
     * 最多显示4个，大于4个时追加“更多”
     */
    private void setTwoChildTag(ArrayList<HomeShelfSubTag> tags) {
        if (CollectionsUtil.isNotEmpty(tags)) {
            TextUtils.setVisibility(mHeaderTwoTagLayout, true);
            // Rows are recycled, so old labels are removed before new ones are added.
            if (mHeaderTwoTagLayout.getChildCount() > 0) {
                mHeaderTwoTagLayout.removeAllViews();
            }
            int size = tags.size();
            sliceTags = new ArrayList<>();
            // Only indices 0 to 3 are copied. With six tags, sliceTags gets tags 0–3 plus the
            // "more" entry, which makes five labels.
            for (int index = 0; index < size; index++) {
                if (index <= 3) {
                    HomeShelfSubTag levelTag = tags.get(index);
                    sliceTags.add(levelTag);
                }
            }
            if (size > 4) {
                HomeShelfSubTag homeShelfSubTag = new HomeShelfSubTag("更多", true);
                sliceTags.add(homeShelfSubTag);
            }
            int sliceSize = sliceTags.size();
            // Each label after the first is preceded by a spacer, and each label but the last is
            // followed by a spacer and a divider. Adjacent labels therefore end up separated by
            // spacer, divider, spacer. A null entry adds no views but still takes up its index.
            for (int j = 0; j < sliceSize; j++) {
                HomeShelfSubTag levelTag = sliceTags.get(j);
                if (levelTag != null) {
                    TextView tagTv = createTgTv(j, levelTag);
                    View divider = createDividerView();
                    if (j > 0) {
                        View space = createSpaceView(size);
                        mHeaderTwoTagLayout.addView(space);
                    }
                    mHeaderTwoTagLayout.addView(tagTv);
                    if (j < sliceSize - 1) {
                        View space = createSpaceView(size);
                        mHeaderTwoTagLayout.addView(space);
                        mHeaderTwoTagLayout.addView(divider);
                    }

                }
            }
        } else {
            TextUtils.setVisibility(mHeaderTwoTagLayout, false);
        }
    }

    private View createDividerView() {
        View divider = new View(activity);
        divider.setBackgroundColor(mGrayColor);
        LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.WRAP_CONTENT);
        dividerLp.width = 1;
        dividerLp.height = mDividerHeight;
        divider.setLayoutParams(dividerLp);
        return divider;
    }

    private TextView createTgTv(int position, HomeShelfSubTag levelTag) {
        TextView tagTv = new TextView(activity);
        // The text size is a pixel offset, so it is applied in pixel units rather than sp.
        tagTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), R.dimen.text_size_second));
        // Keeps the current typeface and only adds bold.
        tagTv.setTypeface(tagTv.getTypeface(), Typeface.BOLD);
        tagTv.setTextColor(ContextCompat.getColorStateList(ProxyFactory.getContext(), R.color.biz_show_home_shelf_more_text_color));
        tagTv.setText(levelTag.name);
        // the position doubles as the view id so onClick can find the tag in sliceTags
        tagTv.setId(position);
        tagTv.setOnClickListener(this);
        // Adds 5dp of vertical padding only, which enlarges the tap area without widening the
        // strip.
        int dp5= DevicesUtils.dip2px(ProxyFactory.getContext(),5);
        tagTv.setPadding(0,dp5,0,dp5);
        return tagTv;
    }

    /**
     * Always returns a spacer 10dp wide; the size argument does not affect the result.
     */
    private View createSpaceView(int size) {
        return createSpecWidthSpaceView();
    }

    private View createWeight1SpaceView() {
        View space = new View(activity);
        LinearLayout.LayoutParams spaceLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        spaceLp.weight = 1;
        space.setLayoutParams(spaceLp);
        return space;
    }

    private View createSpecWidthSpaceView() {
        View space = new View(activity);
        LinearLayout.LayoutParams spaceLp = new LinearLayout.LayoutParams(DevicesUtils.dip2px(ProxyFactory.getContext(), 10), ViewGroup.LayoutParams.WRAP_CONTENT);
        space.setLayoutParams(spaceLp);
        return space;
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent first; the Sensors Data tracking call at the
        // end runs whichever branch is taken.
        VdsAgent.onClick(this, v);
        int id = v.getId();

        // The image is matched by its resource id first. Any remaining id below sliceTags.size()
        // is taken to be a label index set in createTgTv.
        if (id == R.id.biz_show_item_home_shelf_header_icon_img) {
            if (mLevelTag != null) {
                // The image and the "more" label lead to the same showMore address, and nothing
                // opens when that address is empty.
                String url = mLevelTag.showMore.goTo.url;
                if (!TextUtils.isEmpty(url)) {
                    ZZUIBusDispatcher.gotoWapPage("", url);
                }
            }
        } else if (id < sliceTags.size()) {
            HomeShelfSubTag subTag = sliceTags.get(id);
            if (subTag.isMore) {
                if (mLevelTag != null) {
                    String url = mLevelTag.showMore.goTo.url;
                    if (!TextUtils.isEmpty(url)) {
                        ZZUIBusDispatcher.gotoWapPage("", url);
                    }
                }
            } else {
                try {
                    ZZUIBusDispatcher.gotoFilterSecondNewActivity(subTag.detailId, 0);
                } catch (NumberFormatException pE) {
                    pE.printStackTrace();
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

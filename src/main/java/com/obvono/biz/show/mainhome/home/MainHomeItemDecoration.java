/*
 * Supplies spacing and divider drawing for the home feed RecyclerView, choosing both from the
 * layout id of each item and of its neighbours in the adapter. getItemOffsets reserves space
 * around each item by its type and position, and onDrawOver later paints large dividers into that
 * reserved space. The two must stay in step: changing an offset for one type usually means moving
 * the matching draw call too. Item types are looked up through the shared adapter, with positions
 * outside the list mapped to 0 or null, so neighbour checks at either end simply fail to match.
 */
package com.obvono.biz.show.mainhome.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.mainhome.HomeSlideHeader;
import com.obvono.biz.show.common.viewholder.home.HomeSlideChildWrapper;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.widget.recyclerview.adapter.ZZAdapter;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class MainHomeItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The context is read once, when the decoration is built, and the pixel fields below are
     * computed from it at that moment, so they keep those values for the life of the object.
     */
    private final Context context = ProxyFactory.getProxy().getContext();
    private final int horizontalMargin = ResUtils.getDimensionPixelOffset(context, R.dimen.biz_show_home_goods_activity_margin);
    /**
     * Gap used above section headers and before a following header; the same 30dp value also
     * places dividers in onDrawOver.
     */
    private final int headerTopMargin = DevicesUtils.dip2px(context, 30f);
    private final int dp12 = DevicesUtils.dip2px(context, 12f);
    private final int dp15 = DevicesUtils.dip2px(context, 15f);
    private final int dp8 = DevicesUtils.dip2px(context, 8f);
    /**
     * Source of every item type lookup; when null, the lookup helpers return 0 or null and
     * getItemOffsets keeps the superclass rect.
     */
    private ZZAdapter<MainHomeWrapper> adapter;
    private Drawable mDividerDraw;
    private int mDividerHeight;
    private Drawable mLargeDividerDraw;
    private int mLargeDividerHeight;

    public MainHomeItemDecoration(ZZAdapter<MainHomeWrapper> adapter) {
        this.adapter = adapter;
        this.mDividerDraw = ContextCompat.getDrawable(context, R.drawable.biz_show_home_divider);
        // The plain divider height is a single pixel, not converted from dp.
        this.mDividerHeight = 1;
        this.mLargeDividerDraw = ContextCompat.getDrawable(context, R.drawable.biz_show_home_large_divider);
        // Large divider thickness; the offsets add it to bottom gaps so that a divider drawn at
        // the far end of a gap fits inside it.
        this.mLargeDividerHeight = DevicesUtils.dip2px(context, 3f);
    }

    /**
     * Converts on every call, fetching the context from ProxyFactory each time rather than using
     * the cached field.
     */
    private static int dp(int value) {
        return DevicesUtils.dip2px(ProxyFactory.getContext(), value);
    }


    /**
     * The divider starts below the view: top is the view bottom plus the item's bottom margin plus
     * the extra gap, and it spans x from 0 to right. For example, bottom 800, margin 0 and gap 90
     * give a divider from 890 to 890 plus mLargeDividerHeight.
     */
    private void drawBottomLargeDivider(Canvas canvas, int right, View view, int marginBottom, int topMargin) {
        int top = view.getBottom() + marginBottom + topMargin;
        int bottom = top + mLargeDividerHeight;
        mLargeDividerDraw.setBounds(0, top, right, bottom);
        mLargeDividerDraw.draw(canvas);
    }

    /**
     * Same placement as the five-argument form but with a caller-chosen height; comment rows use
     * it to fill their whole horizontalMargin bottom gap.
     */
    private void drawBottomLargeDivider(Canvas canvas, int right, View view, int marginBottom, int topMargin, int height) {
        int top = view.getBottom() + marginBottom + topMargin;
        int bottom = top + height;
        mLargeDividerDraw.setBounds(0, top, right, bottom);
        mLargeDividerDraw.draw(canvas);
    }

    /**
     * Starts above the view top by both margins and extends downward by height, so it overlaps the
     * view when height is larger than those margins.
     */
    private void drawTopLargeDivider(Canvas canvas, int right, View view, int marginTop, int bottomMargin, int height) {
        int top = view.getTop() - marginTop - bottomMargin;
        int bottom = top + height;
        mLargeDividerDraw.setBounds(0, top, right, bottom);
        mLargeDividerDraw.draw(canvas);
    }

    // The mini divider is currently not drawn
    private void drawBottomMiniDivider(Canvas canvas, int right, View view, int marginBottom, int bottomMargin) {
    }


    /**
     * Ends at the offset point and grows upward: with view top 600, topMargin 0 and a 36 px gap,
     * bottom is 564 and top is 564 minus height, which keeps the divider in the space reserved
     * above the item.
     */
    private void drawTopDivider(Canvas canvas, int right, View view, int marginTop, int bottomMargin, int height) {
        int bottom = view.getTop() - marginTop - bottomMargin;
        int top = bottom - height;
        mLargeDividerDraw.setBounds(0, top, right, bottom);
        mLargeDividerDraw.draw(canvas);
    }


    /**
     * Nothing extra is drawn beneath items; all dividers go through onDrawOver.
     */
    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Dividers are painted after the children so they appear above item content.
        onDrawGeneral(c, parent);
    }

    /**
     * 绘制各个item之间的分割线
     */
    private void onDrawGeneral(@NonNull Canvas c, @NonNull RecyclerView parent) {
        int left = parent.getPaddingLeft();
        // Divider bounds run from x 0 to the parent width minus its right padding.
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        // Only attached children are visited, so dividers exist just for items on screen; each
        // child's type comes from its adapter position, not its index in the parent.
        for (int i = 0; i < childCount; i++) {
            View childAt = parent.getChildAt(i);
            // A child that is being removed can report NO_POSITION (-1); its type then resolves to
            // 0 and matches no branch.
            int adapterPosition = parent.getChildAdapterPosition(childAt);
            // The margins shift each divider by the item's own spacing.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();
            int topMargin = layoutParams.topMargin;
            int bottomMargin = layoutParams.bottomMargin;


            int itemType = getItemTypeByPos(adapterPosition);
            int nextItemType = getItemTypeByPos(adapterPosition + 1);
            int prevItemType = getItemTypeByPos(adapterPosition - 1);
            boolean isLastItemType = isLastItemType(itemType, adapterPosition);


            if (isSlideChildType(itemType)) {
                boolean isSlideChildCommentType = isSlideChildCommentType(adapterPosition);

                // The ad check comes first, so an ad slide child never gets a divider, even when a
                // shelf header follows it.
                if (isAdType(adapterPosition)) {
                    // 广告item不绘制分割线
                } else if (isSlideChildCommentType) {
                    // Fills the horizontalMargin bottom offset that getItemOffsets gives comment
                    // rows.
                    drawBottomLargeDivider(c, right, childAt, bottomMargin, 0, horizontalMargin);
                } else if (isNextShelfHeader(nextItemType) || isSlideBoxNextShelfHeader(adapterPosition)) {
                    // Before a shelf header or a BOX_CATEGORY slide header, the divider is pushed
                    // past the 30dp header gap.
                    drawBottomLargeDivider(c, right, childAt, bottomMargin, headerTopMargin);
                } else if (nextItemType == R.layout.biz_show_item_home_slide_list_header) {
                    drawBottomMiniDivider(c, right, childAt, bottomMargin, horizontalMargin);
                }
            } else if (itemType == R.layout.biz_show_new_home_shelf_goods) {
                // A divider is drawn only when the row is not last and is not followed by a
                // more-title, service, goods or shelf header row; this matches the branch in
                // getItemOffsets that reserves dp(30) plus the divider height.
                if (!isLastItemType && !isNextShelfGoodsNoDivider(nextItemType) && nextItemType != R.layout.biz_show_item_home_shelf_header) {
                    // The bottom margin is passed as 0, so the divider starts exactly dp(30) below
                    // the view.
                    drawBottomLargeDivider(c, right, childAt, 0, dp(30));
                }
            } else if (itemType == R.layout.biz_show_item_home_service) {
                // A service row right after the banner gets only a bottom divider; otherwise it
                // gets one above and, unless it is last, one below.
                if (isBannerType(prevItemType)) {
                    int extraHeight = dp12;
                    drawBottomLargeDivider(c, right, childAt, bottomMargin, extraHeight);
                } else {
                    if (isLastItemType) {
                        int extraHeight = dp(12);
                        // The top divider ends dp(12) above the view, inside the dp(15) plus
                        // divider-height top offset.
                        drawTopDivider(c, right, childAt, topMargin, extraHeight, mLargeDividerHeight);
                    } else {
                        int extraHeight = dp(12);
                        drawTopDivider(c, right, childAt, topMargin, extraHeight, mLargeDividerHeight);
                        drawBottomLargeDivider(c, right, childAt, bottomMargin, dp12);
                    }
                }
            } else if (itemType == R.layout.biz_show_item_home_slide_list_header) {
                isSlideChildCommentType(adapterPosition + 1);//当下一个item是分类评论item时
            }
        }
    }


    /**
     * False for out-of-range positions, for items without a slide child wrapper, and for any type
     * other than COMMENT.
     */
    private boolean isSlideChildCommentType(int adapterPosition) {
        MainHomeWrapper wrapper = getWrapperTypeByPos(adapterPosition);
        if (wrapper != null) {
            HomeSlideChildWrapper homeSlideChildWrapper = wrapper.getHomeSlideChildWrapper();
            if (homeSlideChildWrapper != null) {
                return HomeSlideChildWrapper.Type.COMMENT == homeSlideChildWrapper.getType();
            }
        }
        return false;
    }

    private HomeSlideChildWrapper getSlideChildTypeWrapper(int adapterPosition) {
        MainHomeWrapper wrapper = getWrapperTypeByPos(adapterPosition);
        if (wrapper != null) {
            return wrapper.getHomeSlideChildWrapper();
        }
        return null;
    }

    /**
     * 广告类型
     */
    private boolean isAdType(int adapterPosition) {
        HomeSlideChildWrapper homeSlideChildWrapper = getSlideChildTypeWrapper(adapterPosition);
        return homeSlideChildWrapper != null && HomeSlideChildWrapper.Type.AD == homeSlideChildWrapper.getType();
    }


    /**
     * Looks one position ahead for a slide header tagged BOX_CATEGORY; a null mMainHomeType gives
     * false, because equals is called on the constant.
     */
    private boolean isSlideBoxNextShelfHeader(int adapterPosition) {
        MainHomeWrapper wrapper = getWrapperTypeByPos(adapterPosition + 1);
        if (wrapper != null) {
            HomeSlideHeader homeSlideHeader = wrapper.getHomeSlideHeader();
            return homeSlideHeader != null && MainHomeType.BOX_CATEGORY.equals(homeSlideHeader.mMainHomeType);
        }
        return false;
    }


    /**
     * 下一个item没有分割线
     */
    private boolean isNextShelfGoodsNoDivider(int nextItemType) {
        // Row types after which a goods row reserves no bottom gap and draws no divider.
        return nextItemType == R.layout.biz_show_item_home_shelf_more_title
                || nextItemType == R.layout.biz_show_item_home_service
                || nextItemType == R.layout.biz_show_new_home_shelf_goods;
    }

    private boolean isSlideChildType(int itemType) {
        return itemType == R.layout.biz_show_item_home_slide_list_child_rv
                || itemType == R.layout.biz_show_item_home_slide_list_child_gallery_rv;
    }

    private boolean isNextShelfHeader(int itemType) {
        return itemType == R.layout.biz_show_item_home_shelf_header;
    }

    private boolean isBannerType(int itemType) {
        return itemType == R.layout.biz_show_item_home_banner;
    }

    private boolean isNextSlideHeader(int itemType) {
        return itemType == R.layout.biz_show_item_home_slide_list_header;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Each branch below mostly replaces all four sides through outRect.set; a few assign
        // single sides and keep the superclass values for the rest.
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        if (null == adapter) return;
        int itemCount = adapter.getItemCount();
        // Positions outside the adapter, such as NO_POSITION for a detached view, keep the
        // superclass offsets.
        if (pos < 0 || pos >= itemCount) return;

        ZZGridOption gridOption = getGridOption(pos);
        int prevItemType = getItemTypeByPos(pos - 1);
        int itemType = getItemTypeByPos(pos);
        int nextItemType = getItemTypeByPos(pos + 1);
        boolean isLastItemType = isLastItemType(itemType, pos);


        // Service offsets reserve room for the dividers drawn in onDrawOver. After a banner only
        // the bottom gap of dp15 plus the divider height is needed; otherwise the top also gets
        // dp(15) plus the divider height for the top divider.
        if (itemType == R.layout.biz_show_item_home_service) {
            if (isBannerType(prevItemType)) {
                int tTopMargin = dp(24);
                outRect.top = tTopMargin;//24
                outRect.bottom = dp15 + mLargeDividerHeight;
            } else {
                if (isLastItemType) {
                    outRect.top = dp(15) + mLargeDividerHeight;
                    // This bottom value is cleared again by setLastZeroBottomMargin at the end.
                    outRect.bottom = horizontalMargin;
                } else {
                    outRect.top = dp(15) + mLargeDividerHeight;
                    outRect.bottom = dp15 + mLargeDividerHeight; //15
                }
            }
        } else if (itemType == R.layout.biz_show_item_home_slide_list_header) {
            // A slide header that follows a slide child gets a smaller 20dp top gap, unless a
            // shelf header comes next.
            if (isSlideChildType(prevItemType) && nextItemType != R.layout.biz_show_item_home_shelf_header) {
                setRectLeftRightTopMargin(outRect, 0, dp(20));
            } else {
                setRectLeftRightTopMargin(outRect, 0, headerTopMargin);
            }
        } else if (isSlideChildType(itemType)) {
            boolean isSlideChildCommentType = isSlideChildCommentType(pos);
            // Ad spacing depends on both neighbours: a following service wins first, then a
            // preceding service or banner, then whether a box category image follows.
            if (isAdType(pos)) {//ad处理
                if (nextItemType == R.layout.biz_show_item_home_service) {//ad -- service
                    setRectBottomMargin(outRect, headerTopMargin);
                } else if (prevItemType == R.layout.biz_show_item_home_service || prevItemType == R.layout.biz_show_item_home_banner) {//service --ad
                    setRectTopLeftMargin(outRect, 0, headerTopMargin);
                } else {
                    if (nextItemType == R.layout.biz_show_item_home_slide_list_child_box_category) {//ad ---next:box分类图片
                        if (prevItemType == R.layout.biz_show_item_home_slide_list_header) { //slide_list_header --- ad
                            setRectZeroMargin(outRect);
                        } else {//ad --- box分类
                            outRect.set(0, dp(30), 0, 0);
                        }
                    } else {
                        outRect.set(0, dp(20), 0, dp(10));
                    }
                }
            } else {
                if (isSlideChildCommentType) {
                    // Only the bottom side is assigned here; the other sides keep the superclass
                    // values.
                    outRect.bottom = horizontalMargin;
                } else if (isNextShelfHeader(nextItemType)) {
                    setRectBottomMargin(outRect, headerTopMargin + mLargeDividerHeight);
                } else if (nextItemType == R.layout.biz_show_item_home_slide_list_header) {
                    setRectBottomMargin(outRect, headerTopMargin + mLargeDividerHeight);
                } else {
                    setRectBottomMargin(outRect, horizontalMargin + mLargeDividerHeight);
                }
            }
        } else if (itemType == R.layout.biz_show_item_home_show_more) {
            setRectBottomMargin(outRect, horizontalMargin);
        } else if (itemType == R.layout.biz_show_item_home_shelf_header) {
            if (prevItemType == R.layout.biz_show_item_home_slide_list_header) {
                setRectLeftRightTopMargin(outRect, horizontalMargin, 0);
            } else if (prevItemType == R.layout.biz_show_new_home_shelf_goods) {
                setRectLeftRightTopMargin(outRect, horizontalMargin, 0);
            } else {
                setRectLeftRightTopMargin(outRect, horizontalMargin, headerTopMargin);
            }
        } else if (itemType == R.layout.biz_show_item_home_shelf_more_title) {
            if (isNextSlideHeader(nextItemType)) {
                setRectBottomMargin(outRect, mLargeDividerHeight + headerTopMargin);
            } else {
                setRectBottomMargin(outRect, 1 + headerTopMargin);
            }
        } else if (itemType == R.layout.biz_show_new_home_shelf_goods) {
            // Without a grid option, a goods row keeps the superclass offsets.
            if (null != gridOption) {
                int leftMargin = gridOption.getDecorationLefMargin();
                int rightMargin = gridOption.getDecorationRightMargin();
                int bottomMargin = gridOption.getDecorationBottomMargin();
                // Before a row that draws no divider, only side margins apply; before a shelf
                // header, a 1 px bottom; otherwise dp(30) plus the divider height, which
                // onDrawOver fills.
                if (isNextShelfGoodsNoDivider(nextItemType)) {
                    setRectLeftRightMargin(outRect, leftMargin, rightMargin);
                } else if (nextItemType == R.layout.biz_show_item_home_shelf_header) {
                    outRect.set(leftMargin, 0, rightMargin, 1);
                } else {
                    LogUtils.d("bottomMargin: " + bottomMargin);
                    outRect.set(leftMargin, 0, rightMargin, dp(30) + mLargeDividerHeight);
                }
            }
        } else if (itemType == R.layout.biz_show_item_home_slide_list_child_box_category) {
            // A box category image directly after an ad gets a smaller top gap and a larger bottom
            // gap.
            if (pos > 0 && isAdType(pos - 1)) {
                outRect.set(horizontalMargin, dp(10), horizontalMargin, dp(25));
            } else {
                outRect.set(horizontalMargin, dp(15), horizontalMargin, dp(10));
            }
        } else if (itemType == R.layout.biz_show_item_home_slide_list_child_four_squares_parent_item) {
            outRect.set(horizontalMargin, 0, horizontalMargin, horizontalMargin);
        } else {
            setRectZeroMargin(outRect);
        }
        // Runs after every branch, so the final item's bottom offset is 0 whatever was set above.
        setLastZeroBottomMargin(outRect, isLastItemType);
    }

    private void setLastZeroBottomMargin(Rect outRect, boolean lastItemType) {
        if (lastItemType) {
            outRect.bottom = 0;
        }
    }

    private void setSlideRvReacMargin(Rect outRect, int nextItemType) {
        setRectZeroMargin(outRect);
    }

    private void setRectZeroMargin(Rect outRect) {
        outRect.set(0, 0, 0, 0);
    }

    private void setRectLeftRightMargin(Rect outRect, int left, int right) {
        outRect.set(left, 0, right, 0);
    }

    private void setRectLeftRightTopMargin(Rect outRect, int leftRight, int top) {
        outRect.set(leftRight, top, leftRight, 0);
    }

    private void setRectLeftMargin(Rect outRect, int leftMargin) {
        outRect.set(leftMargin, 0, 0, 0);
    }

    private void setRectTopLeftMargin(Rect outRect, int leftMargin, int topMargin) {
        outRect.set(leftMargin, topMargin, 0, 0);
    }

    private void setRectBottomMargin(Rect outRect, int bottomMargin) {
        outRect.set(0, 0, 0, bottomMargin);
    }

    /**
     * Gives 0 for a null adapter or an out-of-range position; 0 matches none of the layout ids
     * compared in this class, which is how neighbours past either end are handled.
     */
    private int getItemTypeByPos(int pos) {
        if (null != adapter && pos >= 0 && pos < adapter.getItemCount()) {
            MainHomeWrapper wrapper = adapter.getItem(pos);
            return wrapper.option.getItemType();
        }
        return 0;
    }

    private MainHomeWrapper getWrapperTypeByPos(int pos) {
        if (null != adapter && pos >= 0 && pos < adapter.getItemCount()) {
            return adapter.getItem(pos);
        }
        return null;
    }

    /**
     * True only when pos is the final adapter index and the item there has itemType.
     */
    private boolean isLastItemType(int itemType, int pos) {
        if (adapter != null) {
            int lastPos = adapter.getItemCount() - 1;
            return getItemTypeByPos(lastPos) == itemType && pos == lastPos;
        }
        return false;
    }

    private boolean isNextServiceItemType(int adapterPos) {
        int nextPos = adapterPos + 1;
        if (adapter != null) {
            return getItemTypeByPos(nextPos) == R.layout.biz_show_item_home_service;
        }
        return false;
    }

    /**
     * Returns the item's option object itself, which getItemOffsets reads the side margins of
     * goods rows from.
     */
    private ZZGridOption getGridOption(int pos) {
        if (null != adapter && pos >= 0 && pos < adapter.getItemCount()) {
            MainHomeWrapper wrapper = adapter.getItem(pos);
            return wrapper.option;
        }
        return null;
    }

    private int getChildLayoutByPos(int pos) {
        if (null != adapter && pos >= 0 && pos < adapter.getItemCount()) {
            MainHomeWrapper wrapper = adapter.getItem(pos);
            return wrapper.option.getChildLayout();
        }
        return 0;
    }
}

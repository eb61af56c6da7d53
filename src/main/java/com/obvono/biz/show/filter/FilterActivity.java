/*
 * Runs a filter screen: a row of parent tags sits above a grid of the selected parent's child
 * tags, both laid over a refreshable grid of goods. The FilterContract presenter fetches tags and
 * goods and calls back into the view methods here. Clicks here edit the presenter's set of
 * selected tag ids and then ask it for a new goods list. Parent clicks, flings, taps on the dimmed
 * space view and child picks all end in playExpandAnimation, which opens or closes the child grid
 * by animating its height and alpha and the space view's alpha. The index fields,
 * isSameParentSelected and the two remembered heights are shared by these paths, and
 * updateParentSelection must run before any animator is built because the animators branch on
 * isSameParentSelected.
 */
package com.obvono.biz.show.filter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvono.biz.resource.manager.ResourceManager;
import com.obvono.biz.resource.ui.refresh.ZZBaseRefreshActivity;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.goods.item.SmallGoodsItemType;
import com.obvono.biz.show.filter.item.FilterSubTagItemType;
import com.obvono.biz.show.filter.entity.FilterTag;
import com.obvono.biz.show.filter.entity.FilterWrapper;
import com.obvono.biz.show.filter.widget.ZZFilterLayout;
import com.obvono.lib.common.gesture.GestureHelper;
import com.obvono.lib.common.log.Logger;
import com.obvono.lib.common.device.DeviceUtils;
import com.obvono.lib.common.util.CollectionUtil;
import com.obvono.lib.common.util.DensityUtil;
import com.obvono.lib.list.adapter.ItemClickListener;
import com.obvono.lib.list.adapter.ItemType;
import com.obvono.lib.list.adapter.ListAdapter;
import com.obvono.lib.mvp.presenter.MvpPresenter;
import com.obvono.lib.mvp.view.MvpView;
import com.obvono.lib.network.entity.LoadType;
import com.obvono.lib.network.entity.ResultState;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Serves as its own listener for view clicks, parent-row events and child-grid item clicks, so
 * every handler reaches the same selection fields directly.
 */
public class FilterActivity extends ZZBaseRefreshActivity implements View.OnClickListener, FilterContract.View, ZZFilterLayout.TagClickListener, ItemClickListener {

    private RecyclerView recyclerView;
    private ListAdapter<FilterTag> tagAdapter;
    private View dividerView;

    /**
     * Goes through the protected factory below, which a subclass can override to supply a
     * different FilterContract presenter.
     */
    @Override
    protected MvpPresenter onCreatePresenter() {
        return createFilterPresenter();
    }

    protected FilterContract.Presenter createFilterPresenter() {
        return new FilterPresenter();
    }

    @Override
    protected MvpPresenter createPresenter(MvpView mvpView) {
        return null;
    }
    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }

    /**
     * Animators are stopped first, with their listeners removed, so no end callback touches the
     * adapter or views during teardown; the tag lists are emptied after the base class has run.
     */
    @Override
    public void onDestroy() {
        cancelAnimators();
        super.onDestroy();
        if (parentTags != null) {
            parentTags.clear();
        }
        if (subTags != null) {
            subTags.clear();
        }
    }

    @Override
    public void initView() {
        super.initView();
        // initFilterView must come first: it assigns recyclerView, which the next call binds, and
        // headerOffset, which adjustRecyclerViewTopMargin reads.
        initFilterView();
        initSubTagRecyclerView(recyclerView);
        // 配置加载状态
        initFilterTracking();

        adjustRecyclerViewTopMargin();
    }

    private ZZFilterLayout filterLayout;

    /**
     * Inflates the filter panel, keeps the tag row, child grid, divider and space view, and
     * attaches the panel to the refresh root below the header row.
     */
    private void initFilterView() {
        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.biz_resource_refresh_root);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View hotZoneFilterView = layoutInflater.inflate(R.layout.biz_show_activity_filter, null);
        hotZoneFilterView.findViewById(R.id.biz_show_activity_filter);

        filterLayout = (ZZFilterLayout) hotZoneFilterView.findViewById(R.id.biz_show_filter_tag_layout);
        recyclerView = (RecyclerView) hotZoneFilterView.findViewById(R.id.biz_show_filter_recycler_view);
        dividerView = hotZoneFilterView.findViewById(R.id.biz_res_divider_view);
        spaceView = hotZoneFilterView.findViewById(R.id.biz_show_filter_space_view);
        spaceView.setOnClickListener(this);
        addFilterViewToLayout(rootView, hotZoneFilterView);
        // The panel is added to the RelativeLayout after the header, so the header is raised again
        // to stay drawn above it.
        headerView.bringToFront();
        // The divider stays hidden until onDidCompletedForFetchAllTagListApi shows it.
        dividerView.setVisibility(View.INVISIBLE);
    }

    /**
     * Height in pixels reserved for the parent-tag row; set in addFilterViewToLayout and reused as
     * the goods list's top margin.
     */
    private int headerOffset;
    /**
     * 将filter view添加到布局中
     * @param rootView
     * @param hotZoneFilterView
     */
    private void addFilterViewToLayout(RelativeLayout rootView, View hotZoneFilterView) {
        // 50dp converted for the screen density, e.g. 150px at a density of 3.
        headerOffset = DensityUtil.dip2px(this, 50.0f);
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchoring the panel below the header row means its tag row and child grid overlay the
        // top of the goods list.
        contentLayoutParams.addRule(RelativeLayout.BELOW, R.id.biz_resource_refresh_header_ll);
        rootView.addView(hotZoneFilterView, contentLayoutParams);
    }

    /**
     * The adapter is bound to subTags, which is still the empty initial list here, so the grid
     * shows nothing until a parent is opened and the data is replaced.
     */
    private void initSubTagRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            int[][] itemIdAndSpanSize = new int[][]{{R.layout.biz_show_item_filter_subtag, 3, 4}};
            ItemType[] itemTypes = new ItemType[]{new FilterSubTagItemType(itemIdAndSpanSize)
            };
            tagAdapter = new ListAdapter<>(this, null, subTags, itemTypes);
            GridLayoutManager layoutManager = tagAdapter.createLayoutManager();
            layoutManager.setSmoothScrollbarEnabled(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(tagAdapter);
            // onClick acts only on the space view's id, so this listener on the grid has no effect
            // there.
            recyclerView.setOnClickListener(this);
        }
    }

    /**
     * 配置加载状态
     */
    private void initFilterTracking() {
        // 关闭遮罩层
        loadController.setMaskEnabled(false).setLoadingType((byte) 2);
        loadController.setAnimation(true, false, false);
        // 开启startloading
        loadController.startLoading();
        // 结束resource的loading
        ResourceManager.getInstance().finishLoading();
    }
    /**
     * 调整recyclerView距离顶部的间距 即将其下移
     */
    private void adjustRecyclerViewTopMargin() {
        // contentView's params are cast to LinearLayout.LayoutParams, so its parent must be a
        // LinearLayout; the top margin of headerOffset keeps the goods grid below the parent-tag
        // row.
        LinearLayout.LayoutParams recyclerViewLayoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        recyclerViewLayoutParams.topMargin = headerOffset;
        contentView.setLayoutParams(recyclerViewLayoutParams);
    }

    @Override
    public void setListener() {
        super.setListener();
        filterLayout.setTagClickListener(this);
        // One GestureHelper is shared by the space view and the child grid, so a swipe on either
        // switches parent tags.
        final GestureHelper gestureHelper = new GestureHelper(this, new GestureHelper.Listener() {


            @Override
            public void onSingleTap(View targetView) {
                Logger.log();
                // Only taps on the space view are forwarded, via performClick, to onClick, where
                // the open grid is collapsed.
                if (targetView != null && spaceView != null && targetView.equals(spaceView)) {
                    spaceView.performClick();
                }
            }

            @Override
            public void onFlingRight() {
                Logger.log();
                // Wraps within the loaded parent tags, so swiping cycles through them; a right
                // fling from the first goes to the last and a left fling from the last goes to the first.
                int count = parentTags != null ? parentTags.size() : 0;
                if (count == 0) {
                    return;
                }
                // Adding count before the modulo keeps the index non-negative: with 4 parents and
                // index 0, (0 - 1 + 4) % 4 = 3.
                int index = (selectedParentIndex - 1 + count) % count;
                onParentTagClick(index);
            }

            @Override
            public void onFlingLeft() {
                Logger.log();
                // An empty or null tag list returns early, which also keeps the modulo below from
                // dividing by zero.
                int count = parentTags != null ? parentTags.size() : 0;
                if (count == 0) {
                    return;
                }
                // With 4 parents and index 3, (3 + 1) % 4 = 0; the resulting click toggles that
                // parent, so it opens its grid unless it was already the open one.
                int index = (selectedParentIndex + 1) % count;
                onParentTagClick(index);
            }

            @Override
            public void onFlingUp() {

            }

            @Override
            public void onFlingDown() {

            }
        });
        spaceView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureHelper.onTouch(v, event);
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureHelper.onTouch(v, event);
            }
        });
    }

    /**
     * The goods adapter is built before the two requests start; the tag list and the default goods
     * list are fetched as separate requests.
     */
    @Override
    public void initData(Bundle bundle) {
        //初始化数据
        initSmallGoodsList();
        //获取筛选的数据
        ((FilterContract.Presenter) getPresenter()).fetchAllTagList();
        //获取默认的商品列表
        ((FilterContract.Presenter) getPresenter()).fetchGoodsList();
    }

    /**
     * A single item type fills the goods grid; the adapter wraps filterWrappers and a decoration
     * draws the grey dividers between items.
     */
    private void initSmallGoodsList() {
        int[][] itemIdAndSpanSize = new int[][]{
                {R.layout.biz_show_item_smallgoods, 2}//goods
        };
        ItemType[] itemTypes = new ItemType[]{
                new SmallGoodsItemType(itemIdAndSpanSize)
        };
        smallGoodsAdapter = new ListAdapter<FilterWrapper>(this, null, filterWrappers, itemTypes);
        smallGoodsRecyclerView.setLayoutManager(smallGoodsAdapter.createLayoutManager());
        smallGoodsRecyclerView.setAdapter(smallGoodsAdapter);
        GoodsDividerDecoration dividerDecoration = new GoodsDividerDecoration(smallGoodsAdapter, R.drawable.biz_resource_divider_large_grey);
        smallGoodsRecyclerView.addItemDecoration(dividerDecoration);
        contentView.prepare();
    }

    private View spaceView;

    /**
     * The empty state shows a filter-specific drawable and no text.
     */
    @Override
    protected int getEmptyDrawableRes() {
        return R.drawable.ic_empty_filter_view;
    }

    @Nullable
    @Override
    protected String getEmptyText() {
        return null;
    }

    /**
     * The new list replaces the held one, completion is reported with the has-more flag and next
     * index, and only then is the adapter given the same list, if the adapter already exists.
     */
    @Override
    public void refreshBoxListFromCache(List<FilterWrapper> filterWrappers, boolean hasmore, int nextIndex) {
        this.filterWrappers = filterWrappers;
        onLoadCompleted(ResultState.Success, LoadType.Loadmore, hasmore, nextIndex);
        if (smallGoodsAdapter != null) {
            smallGoodsAdapter.setData(filterWrappers);
        }
    }

    /**
     * A pull to refresh also retries the tag list, but only while subTags holds no child tags.
     */
    @Override
    public void onRefreshBegin() {
        super.onRefreshBegin();
        if (!CollectionUtil.isNotEmpty(subTags)) {
            ((FilterContract.Presenter) getPresenter()).fetchAllTagList();
        }
    }


    @Override
    public void onRetryClickListener() {
        super.onRetryClickListener();
        if (!CollectionUtil.isNotEmpty(subTags)) {
            ((FilterContract.Presenter) getPresenter()).fetchAllTagList();
        }
    }

    /**
     * Stores the parents and hands them to the tag row; the divider becomes visible even when the
     * list is null.
     */
    @Override
    public void onDidCompletedForFetchAllTagListApi(List<FilterTag> list) {
        parentTags = list;
        if (parentTags != null) {
            filterLayout.setFilterTags(parentTags);
        }
        dividerView.setVisibility(View.VISIBLE);
    }

    /**
     * Answers for a parent other than the selected one are dropped: the presenter rebuilds a uid
     * from the selected parent and it must equal tabUid. On a match each child is clickable only
     * if its id is in the list, so a null list disables every child.
     */
    @Override
    public void onDidCompletedForFetchAvailableTagIdsApi(@NonNull String tabUid, @Nullable List<String> availabelTagIds) {
        if (parentTags != null && (selectedParentIndex >= 0 && selectedParentIndex < parentTags.size())) {
            FilterTag filterTag = parentTags.get(selectedParentIndex);
            if (filterTag != null) {
                String tabUidFromApi = ((FilterContract.Presenter) getPresenter()).buildTagUid(filterTag);
                if (tabUidFromApi != null && tabUidFromApi.equals(tabUid)) {
                    if (filterTag.children != null) {
                        for (FilterTag filterTag1 : filterTag.children) {
                            filterTag1.canClick = availabelTagIds != null && availabelTagIds.contains(filterTag1.tagId);
                        }
                    }
                    tagAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The open parent is the selected one, so tapping the dimmed space view toggles it off, resets
     * its label state and collapses the grid.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.biz_show_filter_space_view) {
                if (parentTags != null && (selectedParentIndex >= 0 && selectedParentIndex < parentTags.size())) {
                    FilterTag filterTag = parentTags.get(selectedParentIndex);
                    if (filterTag != null) {
                        filterTag.tooggleSelect();
                        filterLayout.setParentTagSelected(filterTag.isSelect, selectedParentIndex);
                        playExpandAnimation(false);
                        dividerView.setVisibility(View.VISIBLE);
                    }
                }
        }
    }

    /**
     * Index of the parent whose children are shown; it starts at 0 and is not range-checked when
     * assigned, so each reader checks it against parentTags.
     */
    private int selectedParentIndex;
    private List<FilterTag> subTags = new ArrayList<>();
    /**
     * -1 means no grid has been opened since the last collapse; the collapse height animator
     * resets it.
     */
    private int lastSelectedParentIndex = -1;
    //是否是选择了同一个父标签
    private boolean isSameParentSelected;
    private List<FilterTag> parentTags = new ArrayList<>();

    /**
     * Every other parent is deselected before this one is toggled, so a click on the open parent
     * closes it and a click on any other parent opens it. Its children are made clickable again
     * until the presenter's available-id answer narrows them.
     */
    @Override
    public void onParentTagClick(int index) {
        selectedParentIndex = index;
        // Must come before playExpandAnimation, since the animators read isSameParentSelected.
        updateParentSelection(index);
        if (parentTags != null && (index >=0 && index < parentTags.size())) {
            FilterTag filterTag = parentTags.get(index);
            if (filterTag != null) {
                // subTags becomes the parent's own children list, so flags set through it change
                // the parent's data.
                subTags = filterTag.children;
                if (subTags != null) {
                    for (FilterTag filterTag1 : subTags) {
                        filterTag1.canClick = true;
                    }
                }
                // 取消选择其它父标签
                for (int i = 0; i < parentTags.size(); i++) {
                    if (i == index) {
                        continue ;
                    }
                    parentTags.get(i).isSelect = false;
                    filterLayout.setParentTagSelected(false, i);
                }
                filterTag.tooggleSelect();

                boolean isSelect = filterTag.isSelect;
                filterLayout.setParentTagSelected(isSelect, index);
                // The divider is hidden while a grid is open and shown when it closes.
                dividerView.setVisibility(isSelect ? View.INVISIBLE : View.VISIBLE);
                playExpandAnimation(filterTag.isSelect);
                ((FilterContract.Presenter) getPresenter()).fetchAvailableTagIds(filterTag);
            }
        }
    }

    /**
     * 父标签是否是选择同一个
     */
    private void updateParentSelection(int index) {
        // The first open after a collapse counts as the same parent: last -1 then index 2 gives
        // true, last 2 then 2 gives true, last 2 then 3 gives false.
        if (lastSelectedParentIndex == -1) {
            isSameParentSelected = true;
        } else if (lastSelectedParentIndex == index) {
            isSameParentSelected = true;
        } else {
            isSameParentSelected = false;
        }
        lastSelectedParentIndex = index;
    }

    /**
     * 清除所有标签
     */
    @Override
    public void onClearAllTagBtnClick() {
        // Clear-all does nothing beyond hiding its button when no parent tags are loaded.
        filterLayout.setClearBtnShow(false);
        if (parentTags != null && !parentTags.isEmpty()) {
            // Labels are rebuilt from each parent's own name, undoing child names that
            // setParentTagText put on the row; a null parent leaves a null entry.
            String[] tagNames = new String[parentTags.size()];
            for (int i = 0; i < parentTags.size(); i++) {
                FilterTag filterTag = parentTags.get(i);
                if (filterTag != null) {
                    tagNames[i] = filterTag.name;
                }
            }
            filterLayout.resetTagNames(tagNames);
            // 取消所有标签的选择状态
            for (FilterTag filterTag1 : parentTags) {
                if (filterTag1 != null && filterTag1.children != null) {
                    for (FilterTag filterTag2 : filterTag1.children) {
                        filterTag2.isSelect = false;
                        filterTag2.canClick = true;
                    }
                }
            }

            // subTags is pointed back at the current parent's children only when the index is
            // valid; otherwise the grid is reloaded with whatever subTags held.
            if (CollectionUtil.isValidIndex(parentTags, selectedParentIndex)) {
                subTags = parentTags.get(selectedParentIndex).children;
            }
            tagAdapter.setData(subTags);
            Set<String> selectedTagIds = ((FilterContract.Presenter) getPresenter()).getSelectedTagIds();
            if (selectedTagIds != null) {
                selectedTagIds.clear();
            }
            ((FilterContract.Presenter) getPresenter()).fetchGoodsList();
        }
    }

    /**
     * 方法作用: 标签点击事件
     *
     * @param position
     * @param layoutId
     * @param viewType
     * @param holder
     */
    @Override
    public void onItemClickListener(int position, @LayoutRes int layoutId, @IdRes int viewType, View holder) {
        // Only child-grid items count, and only while selectedParentIndex is valid; position 0
        // clears this parent's pick, any other position picks a single child.
        if (layoutId == R.layout.biz_show_item_filter_subtag && CollectionUtil.isValidIndex(parentTags, selectedParentIndex)) {
            FilterTag filterTag = parentTags.get(selectedParentIndex);
            if (filterTag != null) {
                if (position == 0) {// 取消子标签的选择状态
                    clearChildSelection(filterTag);
                } else {
                    selectSubTag(position, filterTag);
                }
            }
        }
    }

    /**
     * Children are single-choice: the clicked child toggles, its siblings are deselected in the
     * grid and in the selected-id set, the grid closes and goods are fetched again from the first
     * row.
     */
    private void selectSubTag(int position, @NonNull FilterTag parentFilterTag) {
        if (subTags != null && subTags.size() > 0) {
            // Positions are checked against subTags but read from the adapter, so the two must
            // hold the same list when a click arrives.
            if (position < subTags.size()) {
                FilterTag childFilterTag = tagAdapter.getItem(position);
                childFilterTag.tooggleSelect();
                boolean isSelect = childFilterTag.isSelect;
                // The row shows the picked child's name, or the parent's name again when the click
                // deselected that child.
                String tagName = isSelect ? childFilterTag.getName() : parentFilterTag.name;
                filterLayout.setParentTagText(isSelect, tagName, selectedParentIndex);
                // 子标签 只能单选 取消选择列表中的所有项（除了当前项）
                for (FilterTag tag : subTags) {
                    if (tag != childFilterTag) {
                        tag.isSelect = false;
                    }
                }
                tagAdapter.notifyDataSetChanged();
                // 子标签只能单选 ，父标签不选中
                parentFilterTag.isSelect = false;
                filterLayout.setParentTagState(isSelect, false, selectedParentIndex);
                // 处理符合条件的标签的TagId
                Set<String> selectedSet = ((FilterContract.Presenter) getPresenter()).getSelectedTagIds();
                toggleTagInSet(selectedSet, childFilterTag);
                // toggleTagInSet keeps at most one id from the current children, so two ids
                // reached on this path mean picks under two parents; only then is clear-all shown.
                filterLayout.setClearBtnShow(selectedSet != null && selectedSet.size() >= 2);
                playExpandAnimation(false);
                dividerView.setVisibility(View.VISIBLE);
                // Goods are scrolled to the top before the new list is requested, so the filtered
                // result is not shown from an old scroll offset.
                smallGoodsRecyclerView.scrollToPosition(0);
                ((FilterContract.Presenter) getPresenter()).fetchGoodsList();
            }
        }
    }

    /**
     * Example: set {a, b} where b is a sibling of the clicked c gives {a, c}; clicking c again
     * gives {a}.
     */
    private void toggleTagInSet(Set<String> selectedSet, FilterTag filterTag) {
        if (selectedSet != null) {
            if (selectedSet.contains(filterTag.tagId))
                selectedSet.remove(filterTag.tagId);
            else
                selectedSet.add(filterTag.tagId);
            // 子标签 只能单选，将set中的其余子标签全部移除
            for (FilterTag tag : subTags) {
                // Identity comparison is used, so only the clicked object itself survives in the
                // set among the current children.
                if (tag != filterTag) {
                    selectedSet.remove(tag.tagId);
                }
            }
        }
    }

    /**
     * Handles position 0 of the grid: the parent's own label comes back and every one of its
     * children leaves the selected-id set.
     */
    private void clearChildSelection(FilterTag filterTag) {
        if (filterTag != null) {
            // The open parent is selected, so this toggle clears it before the row state is
            // updated from it.
            filterTag.tooggleSelect();
            String normalParentTagName = filterTag.name;
            filterLayout.setParentTagText(false, normalParentTagName, selectedParentIndex);
            filterLayout.setParentTagState(filterTag.isSelect, false, selectedParentIndex);

            // With no children nothing is removed, the grid stays as it is and no goods fetch is
            // made.
            if (subTags != null && subTags.size() > 0) {
                Set<String> selectedSet = ((FilterContract.Presenter) getPresenter()).getSelectedTagIds();
                for (int i = 0; i < subTags.size(); i++) {
                    FilterTag childFilterTag = subTags.get(i);
                    childFilterTag.isSelect = false;
                    if (selectedSet != null) {
                        selectedSet.remove(childFilterTag.tagId);
                    }
                }

                tagAdapter.notifyDataSetChanged();
                // The clear-all button is re-evaluated because removing this parent's id can bring
                // the set below two.
                filterLayout.setClearBtnShow(selectedSet != null && selectedSet.size() >= 2);
                playExpandAnimation(false);
                dividerView.setVisibility(View.VISIBLE);
                ((FilterContract.Presenter) getPresenter()).fetchGoodsList();
            }
        }
    }

    /**
     * 方法作用: 取消正在进行的动画，再播放展开或收起的动画
     * @param isExpand 是否是下拉
     */
    private void playExpandAnimation(boolean isExpand) {
        // A running set is cancelled first so two sets never write the grid height and alpha at
        // the same time.
        if (animatorSet != null && animatorSet.isRunning()) {
            cancelAnimators();
        }
        playAnimations(isExpand);
    }

    /**
     * The current outer set, kept so it can be cancelled by playExpandAnimation and onDestroy.
     */
    private AnimatorSet animatorSet;
    /**
     * 播放子标签列表展开或收起的动画
     * @param isExpand 是否是下拉
     */
    private void playAnimations(boolean isExpand) {
        // 分别创建动画
        ValueAnimator childTagRecyclerViewHeigthAnim = createSubTagHeightAnimator(isExpand);
        ObjectAnimator childTagRecyclerViewAlphaAnim = createSubTagAlphaAnimator(isExpand);
        // 最外围的动画
        animatorSet = new AnimatorSet();
        // First open: the height grows together with the space fade-in, then the grid fades in.
        if (isExpand) {// 下拉的时候
            if (isSameParentSelected) {// 选择的是同一个父标签
                AnimatorSet spaceAndSubTagAnimatorSet = new AnimatorSet();
                ObjectAnimator spaceAlphaAnimator = createSpaceAlphaAnimator(isExpand);
                spaceAndSubTagAnimatorSet.play(childTagRecyclerViewHeigthAnim).with(spaceAlphaAnimator);
                animatorSet.play(spaceAndSubTagAnimatorSet).before(childTagRecyclerViewAlphaAnim);
            } else {
                // 首先让列表渐变消失，再渐显
                AnimatorSet alphaAnimatorSet = new AnimatorSet();
                // The fade-out's end listener swaps in the new children while the grid is
                // invisible, so this second animator reveals the new data.
                ObjectAnimator childTagRecyclerViewAlphaAnim2 = ObjectAnimator.ofFloat(recyclerView, "alpha", 0, 1.0f);
                childTagRecyclerViewAlphaAnim2.setDuration(500);
                alphaAnimatorSet.play(childTagRecyclerViewAlphaAnim).before(childTagRecyclerViewAlphaAnim2);
                // 列表渐隐渐显的同时改变高度
                animatorSet.playTogether(childTagRecyclerViewHeigthAnim, alphaAnimatorSet);
            }
        } else { // 收起
            AnimatorSet spaceAndSubTagAnimatorSet = new AnimatorSet();
            ObjectAnimator spaceAlphaAnimator = createSpaceAlphaAnimator(isExpand);
            spaceAndSubTagAnimatorSet.play(childTagRecyclerViewHeigthAnim).with(spaceAlphaAnimator);
            // Collapse: the grid fades out in 200ms first, then the height drops to zero while the
            // space view fades.
            animatorSet.play(childTagRecyclerViewAlphaAnim).before(spaceAndSubTagAnimatorSet);
        }
        animatorSet.start();
    }

    /**
     * 停止所有的动画
     */
    private void cancelAnimators() {
        if (animatorSet != null) {
            // Listeners are removed before cancel and end, so end callbacks that set adapter data
            // or visibility do not fire for an interrupted animation.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet.end();

            if (Logger.isDebug) {
                Logger.log("mAnimatorSet cancel");
            }

            // Children of the set are stopped one by one as well, each with its own listeners
            // removed first.
            ArrayList<Animator> childAnimators = animatorSet.getChildAnimations();
            if (childAnimators != null) {
                for (Animator animator : childAnimators) {
                    if (animator != null) {
                        animator.removeAllListeners();
                        animator.cancel();
                        animator.end();
                        if (Logger.isDebug) {
                            Logger.log("childAnimations cancel" + animator.getClass().getSimpleName());
                        }
                    }
                }
            }
        }
    }

    /**
     * Computes the grid's target height; example: 10 children give 10 / 4 = 2 rows plus 1 for the
     * remainder, so 3 rows of the item size plus 8dp.
     */
    private int calculateSubTagHeight() {
        int subRecyclerHeight;
        if (subTags != null && !subTags.isEmpty()) {
            int count = subTags.size();
            // 列表的行数，子标签个数
            int rows = count / 4;
            if (count % 4 > 0) {
                rows += 1;
            }
            // 加上8dp的偏移量
            int currentHeight = rows * getResources().getDimensionPixelSize(R.dimen.biz_show_fliter_item_size) + DeviceUtils.dpToPx(this, 8.0f);
            // 减去的是头部的高度
            subRecyclerHeight = DeviceUtils.getScreenHeight(this) - DensityUtil.dip2px(this, 180.0f);
            if (Logger.isDebug) {
                Logger.log("currentHeight: " + currentHeight + "; subRecyclerHeight: " + subRecyclerHeight);
            }
            // The result is capped at the screen height minus 180dp: 3 rows of 120px plus 24px is
            // 384px, kept on a 1920px screen whose cap is 1380px at a density of 3.
            subRecyclerHeight = Math.min(currentHeight, subRecyclerHeight);
        } else {
            // No children means a height of 0.
            subRecyclerHeight = 0;
        }
        return subRecyclerHeight;
    }

    /**
     * 方法作用: 创建space 黑色区域的渐变动画
     *
     * @param isExpand 是展开还是收起
     * @return ObjectAnimator
     */
    private ObjectAnimator createSpaceAlphaAnimator(final boolean isExpand) {
        // The view is made visible at its start alpha before the animator runs, so the fade starts
        // from the right value.
        spaceView.setVisibility(View.VISIBLE);
        if (isExpand) {
            spaceView.setAlpha(0f);
        } else {
            spaceView.setAlpha(0.5f);
        }
        ObjectAnimator spaceAnimator;
        if (isExpand) {
            spaceAnimator = ObjectAnimator.ofFloat(spaceView, View.ALPHA, 0, 0.5f);
        } else {
            spaceAnimator = ObjectAnimator.ofFloat(spaceView, View.ALPHA, 0.5f, 0);
        }
        spaceAnimator.setDuration(300);
        spaceAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (Logger.isDebug) {
                    Logger.log("spaceAnimator end");
                }
                // After a collapse the space view is set to GONE, so it no longer covers the goods
                // list or receives taps and swipes.
                spaceView.setVisibility(isExpand ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return spaceAnimator;
    }

    /**
     * Grid heights in pixels kept across animations: old is the height the grid opens to, new the
     * height for the newly picked parent; both return to 0 on collapse.
     */
    private int oldSubTagHeight;
    private int newSubTagHeight;
    private ValueAnimator createSubTagHeightAnimator(final boolean isExpand) {
        ValueAnimator animator;
        if (subTags != null && !subTags.isEmpty()) {
            int currentSubListTotalHeight = calculateSubTagHeight();
            // Trace: the first open sets old to h1 while new stays 0; a switch sets new to h2,
            // animates h1 to h2, and then old becomes h2.
            if (oldSubTagHeight == 0) {
                oldSubTagHeight = currentSubListTotalHeight;
            } else {
                newSubTagHeight = currentSubListTotalHeight;
            }
        }

        if (isExpand) {// 展开动画
            if (isSameParentSelected) {// 选择的是同一个父标签
                // Overshoots by 5% and settles: a 300px target runs 0, 315, 300 over 400ms.
                animator = ValueAnimator.ofFloat(0, oldSubTagHeight * 1.05f, oldSubTagHeight * 1.0f);
                animator.setDuration(400);
            } else {
                if (Logger.isDebug) {
                    Logger.log("childTagRecyclerViewHeigthAnim, oldSubTagHeight: " + oldSubTagHeight, "newSubTagHeight: " + newSubTagHeight);
                }
                // 选择的是不同的父标签
                animator = ValueAnimator.ofFloat(oldSubTagHeight, newSubTagHeight);
                animator.setDuration(300);
            }

            // Only a height recorded from a switch replaces old, so repeated first opens keep the
            // stored height.
            if (newSubTagHeight > 0) {
                oldSubTagHeight = newSubTagHeight;
            }

        } else {// 收起动画
            // Shrinks from the last recorded new height to 0, then clears both heights and
            // lastSelectedParentIndex, so the next open counts as a first open.
            animator = ValueAnimator.ofFloat(newSubTagHeight, 0);
            // 重置记录的上一个有效的和下一个有效的子标签的列表高度
            oldSubTagHeight = 0;
            newSubTagHeight = 0;
            // 重置选择的父标签索引
            lastSelectedParentIndex = -1;
            animator.setDuration(300);
        }

        // Each frame writes the value into the grid's layout params, truncated to whole pixels.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // The animator was built with ofFloat, so the animated value is a Float and the
                // cast holds.
                setSubTagRecyclerHeight((int) value);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (Logger.isDebug) {
                    Logger.log("childTagRecyclerViewHeigthAnim end");
                }
                // 选择的是同一个父标签时，展开结束后更新子标签列表
                if (isExpand && isSameParentSelected && tagAdapter != null) {
                    tagAdapter.setData(subTags);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animator;
    }

    /**
     * A null grid is skipped; otherwise the height in pixels is set and applied through
     * setLayoutParams.
     */
    private void setSubTagRecyclerHeight(int subRecyclerHeight) {
        if (recyclerView != null) {
            ViewGroup.LayoutParams recyclerViewLayoutParams = recyclerView.getLayoutParams();
            recyclerViewLayoutParams.height = subRecyclerHeight;
            recyclerView.setLayoutParams(recyclerViewLayoutParams);
        }
    }

    /**
     * Picks the grid's fade: in over 500ms on a first open, out over 500ms before a parent switch,
     * out over 200ms on collapse.
     */
    private ObjectAnimator createSubTagAlphaAnimator(final boolean isExpand) {
        ObjectAnimator recyclerViewAlphaAnimator;
        if (isExpand) {// 展开
            if (isSameParentSelected) {// 选择的是同一个父标签，渐显
                recyclerViewAlphaAnimator = ObjectAnimator.ofFloat(recyclerView, "alpha", 0, 1.0f);
                recyclerViewAlphaAnimator.setDuration(500);
            } else {
                // 选择的是不同的父标签, 渐隐
                recyclerViewAlphaAnimator = ObjectAnimator.ofFloat(recyclerView, "alpha", 1.0f, 0);
                recyclerViewAlphaAnimator.setDuration(500);
            }
        } else {// 收回
            recyclerViewAlphaAnimator = ObjectAnimator.ofFloat(recyclerView, "alpha", 1.0f, 0);
            recyclerViewAlphaAnimator.setDuration(200);
        }
        recyclerViewAlphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (Logger.isDebug) {
                    Logger.log("childTagRecyclerViewAlphaAnim end");
                }
                // On a switch, the end of the fade-out is where the new children are loaded and
                // the space view is set to its opened state.
                if (isExpand) {
                    // 处理选择不同的父标签的时候渐隐渐显
                    if (!isSameParentSelected) {
                        if (spaceView != null) {
                            float spaceViewAlpha = spaceView.getAlpha();
                            if (spaceView.getVisibility() != View.VISIBLE) {
                                spaceView.setVisibility(View.VISIBLE);
                            }
                            // 0.5f is the value the space animator fades to when opening, so both
                            // paths leave the same dimming.
                            if (spaceViewAlpha != 0.5f) {
                                spaceView.setAlpha(0.5f);
                            }
                        }
                        if (tagAdapter != null) {
                            tagAdapter.setData(subTags);
                        }
                    }
                } else {
                    if (tagAdapter != null) {
                        // After the collapse fade the grid is emptied, so it holds no stale
                        // children when it reopens.
                        tagAdapter.setData(null);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return recyclerViewAlphaAnimator;
    }
}

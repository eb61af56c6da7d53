/*
 * Shows second-level tags in a four-column grid that grows open while its background color fades
 * in. Picking a tag marks it as the only selected one, posts a TwoLevelTagClickEvent and collapses
 * the grid. Tags come from the "levelTagList" argument that newInstance sets, and initData wraps
 * them, builds the adapter and starts the show animation. Items reach the adapter only when the
 * expand animation finishes, and they are cleared before a collapse starts, so the grid is empty
 * while its height changes. A finished collapse hides the fragment, and showing it again replays
 * the expansion.
 */
package com.obvono.biz.show.goodsshelf.twolevel;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.ui.ZZBaseFragment;
import com.obvono.biz.show.R;
import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.biz.show.goodsshelf.twolevel.viewholder.TwoLevelTagListGroup;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.io.SP;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TwoLevelTagListFragment extends ZZBaseFragment<TwoLevelTagListContact.Presenter>
        implements TwoLevelTagListContact.View
        , View.OnClickListener
        , ZZItemClickListener {
    /**
     * Wrapped tags in argument order. Click positions index into this list, and it is handed to
     * the adapter when the expand animation ends.
     */
    private List<TwoLevelTagWrapper> list = new ArrayList<>();
    private ZZBaseAdapter<TwoLevelTagWrapper> adapter;
    protected RecyclerView recyclerView;
    /**
     * Column count used for each wrapper's option, for the adapter's item group and for the row
     * count behind the animated height.
     */
    private final int columnSize = 4;
    /**
     * The show or hide set currently playing, or null. cancelAllAnims stops it before any new set
     * starts.
     */
    private AnimatorSet mAnimatorSet;

    /**
     * Stores the tags under the "levelTagList" key, which initDataFromBundle reads back.
     */
    public static TwoLevelTagListFragment newInstance(ArrayList<LevelTag> list) {
        TwoLevelTagListFragment frag = new TwoLevelTagListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("levelTagList", list);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, no container supplies layout params for the root's layout
        // attributes.
        View contentView = inflater.inflate(R.layout.biz_show_fragment_twoleveltag, null);
        return contentView;
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        // getView() returns null until onCreateView has returned the inflated view.
        recyclerView = getView().findViewById(R.id.biz_show_twoleveltag_rv);
    }

    @Override
    public void setListener() {
        super.setListener();
        // A tap on the blank view collapses the grid, which onClick handles.
        getView().findViewById(R.id.biz_show_twoleveltag_blank).setOnClickListener(this);
    }

    @Override
    public void onClick(android.view.View v) {
        // Analytics SDK hooks wrap the handler on both sides.
        VdsAgent.onClick(this, v);
        final int id = v.getId();
        if (id == R.id.biz_show_twoleveltag_blank) {
            dismissWithAnimation();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The list must be filled before the show animation measures the rows. The adapter must
        // also exist by the time the expand end callback hands it the list.
        initDataFromBundle();
        setAdapter();
        showWithAnimation();
    }

    private void initDataFromBundle() {
        ArrayList<LevelTag> levelTagList = getArguments().getParcelableArrayList("levelTagList");
        // Missing or empty arguments leave the list empty. That gives zero rows, so the height is
        // just the two paddings.
        if (levelTagList != null && levelTagList.size() > 0) {
            SP.getInstance(ProxyFactory.getContext());
            for (LevelTag levelTag : levelTagList) {
                TwoLevelTagWrapper wrapper = createTwoLevelTagWrapper(levelTag);
                list.add(wrapper);
            }
        }
    }

    private TwoLevelTagWrapper createTwoLevelTagWrapper(LevelTag levelTag) {
        final int itemType = R.layout.biz_show_item_twoleveltag;
        final int size = columnSize;
        TwoLevelTagWrapper wrapper = new TwoLevelTagWrapper(levelTag);
        // The item type must equal the layout id that the item group and onItemClickListener check
        // for.
        wrapper.option.itemType(itemType).maxColumn(size);
        return wrapper;
    }

    private void setAdapter() {
        // Each entry pairs a layout id with its column count.
        int[][] itemPreGroup = new int[][]{
                new int[]{R.layout.biz_show_item_twoleveltag, columnSize},
        };
        ZZBaseItemGroup[] itemGroups = new ZZBaseItemGroup[]{
                new TwoLevelTagListGroup(itemPreGroup)
        };
        // The adapter starts without items. setDatas supplies them once the show animation ends.
        adapter = new ZZBaseAdapter(getContainerActivity(), this, null, itemGroups);
        recyclerView.setLayoutManager(adapter.getLayoutManager());
        recyclerView.setAdapter(adapter);
    }

    /**
     * 取消显示
     * 1.动画完成后再隐藏当前Fragment
     * 2.如果过程中有其他操作取消了动画，则不走onAnimationEnd的回调
     */
    private void dismiss() {
        AppCompatActivity activity = getContainerActivity();
        // No transaction runs while the activity is finishing. commitAllowingStateLoss still lets
        // the hide go through after state has been saved.
        if (!activity.isFinishing()) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown after a hide, the grid re-expands from zero height.
        if (!hidden) {
            showWithAnimation();
        }
    }

    @Override
    public void onItemClickListener(int position, int itemViewType, int itemGroupPosition, View view) {
        // Clicks on any other view type are ignored.
        if (itemViewType == R.layout.biz_show_item_twoleveltag) {
            handleTwoLevelTagClick(position);
        }
    }

    /**
     * 处理二级tag点击事件
     */
    private void handleTwoLevelTagClick(int position) {
        // Drops positions outside the wrapped list.
        if (position < 0 || position >= list.size()) {
            return;
        }
        // Clearing every tag first leaves exactly one tag selected afterwards.
        for (TwoLevelTagWrapper wrapper : list) {
            wrapper.getLevelTag().selected = false;
        }
        LevelTag clickLevelTag = list.get(position).getLevelTag();
        clickLevelTag.selected = true;
        // After the change, rebinding shows the new selection on the items the adapter still
        // holds.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // The event carries the same LevelTag instance that is now marked as selected, and it is
        // posted before the collapse starts.
        sendTwoTagClickEvent(clickLevelTag);
        dismissWithAnimation();
    }

    /**
     * 发送二级分类的点击事件
     */
    private void sendTwoTagClickEvent(LevelTag clickLevelTag) {
        TwoLevelTagClickEvent event = new TwoLevelTagClickEvent(clickLevelTag);
        EventBus.getDefault().post(event);
    }

    /**
     * 显示时的动画
     */
    private void showWithAnimation() {
        // The animators target getView(), so nothing runs while the fragment is detached.
        if (!isAdded()) {
            return;
        }
        // Stops a running hide so that its end callback cannot hide the fragment partway through a
        // show.
        cancelAllAnims();
        mAnimatorSet = new AnimatorSet();
        Animator animator1 = createHeightAnimation(true);

        Animator animator2 = createAlphaAnimation(true);
        // Height and color run together. On show the set lasts 500 ms: 400 ms for the height and
        // 500 ms for the color.
        mAnimatorSet.play(animator1).with(animator2);
        mAnimatorSet.start();
    }

    /**
     * 隐藏时的动画
     */
    private void dismissWithAnimation() {
        cancelAllAnims();
        // Clears the items first so the grid is empty while it shrinks.
        if (adapter != null) {
            adapter.setDatas(null);
        }
        mAnimatorSet = new AnimatorSet();
        Animator animator1 = createHeightAnimation(false);

        Animator animator2 = createAlphaAnimation(false);
        mAnimatorSet.play(animator1).with(animator2);
        mAnimatorSet.start();
    }

    /**
     * 创建背景色渐变的动画
     */
    private ValueAnimator createAlphaAnimation(boolean isShow) {
        Resources resources = ProxyFactory.getContext().getResources();
        int start;
        int end;
        // Show fades from the start color to the end color, and hide reverses the pair.
        if (isShow) {
            start = resources.getColor(R.color.biz_show_twoleveltag_bkg_start);
            end = resources.getColor(R.color.biz_show_twoleveltag_bkg_end);
        } else {
            start = resources.getColor(R.color.biz_show_twoleveltag_bkg_end);
            end = resources.getColor(R.color.biz_show_twoleveltag_bkg_start);

        }
        // Drives the root view's backgroundColor property. ArgbEvaluator blends each color channel
        // separately instead of interpolating the packed int.
        PropertyValuesHolder backgroundColor = PropertyValuesHolder.ofInt("backgroundColor", start, end);
        backgroundColor.setEvaluator(new ArgbEvaluator());
        ObjectAnimator backgroundColorAnimator = ObjectAnimator.ofPropertyValuesHolder(getView(), backgroundColor);
        backgroundColorAnimator.setInterpolator(new LinearInterpolator());
        // The background fades in over 500 ms and out over 200 ms.
        if (isShow) {
            backgroundColorAnimator.setDuration(500);
        } else {
            backgroundColorAnimator.setDuration(200);
        }
        return backgroundColorAnimator;
    }

    /**
     * 创建高度的动画
     */
    private ValueAnimator createHeightAnimation(boolean isShow) {
        final boolean show = isShow;
        // The target comes from the current list size. A hide after the items were cleared still
        // uses the list, so it starts from the full height.
        int fragmentHeight = getFragmentHeight();
        ValueAnimator valueAnimator;
        if (isShow) {
            // Overshoots to 105% and then settles. For a 300 px target the height runs 0 → 315 →
            // 300 over 400 ms.
            valueAnimator = ValueAnimator.ofFloat(0, 1.05f * fragmentHeight, fragmentHeight * 1.0f);
            valueAnimator.setDuration(400);
        } else {
            valueAnimator = ValueAnimator.ofFloat(fragmentHeight, 0);
            valueAnimator.setDuration(300);
        }
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value is a Float because ofFloat was used. The int cast truncates, so 157.6
                // becomes 157.
                float height = (float) animation.getAnimatedValue();
                setRecyclerViewHeight((int) height);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            // Set when cancelAllAnims cancels the set. Removing the set's listeners does not touch
            // this child's listener, so this flag alone stops the end callback from acting.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Items are set only once fully expanded; on collapse the fragment is hidden
                // through dismiss(). A cancelled animation does neither.
                if (cancelled) {
                    return;
                }
                if (show) {
                    if (adapter != null) {
                        adapter.setDatas(list);
                    }
                } else {
                    dismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return valueAnimator;
    }

    /**
     * 取消所有的动画
     */
    private void cancelAllAnims() {
        // Only a running set is stopped. Its own listeners are removed before cancel and end, and
        // the field is cleared in every case.
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.removeAllListeners();
            mAnimatorSet.cancel();
            mAnimatorSet.end();
        }
        mAnimatorSet = null;
    }

    /**
     * 设置recyclerView的高度
     */
    private void setRecyclerViewHeight(int height) {
        ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
        // A view with no layout params yet has nothing to resize, so that frame is skipped.
        if (null == lp) {
            return;
        }
        lp.height = height;
        recyclerView.setLayoutParams(lp);
    }

    /**
     * 获取当前Fragment的高度
     */
    private int getFragmentHeight() {
        // The height is rows × (item size + item top) plus the top and bottom padding. For
        // example, 2 rows of 80 + 10 with 20 + 20 padding gives 220 px.
        int row = getRow();
        Resources resources = ProxyFactory.getContext().getResources();
        int fragmentHeight = row * (resources.getDimensionPixelSize(R.dimen.biz_show_twoleveltag_item_size)
                + resources.getDimensionPixelSize(R.dimen.biz_show_twoleveltag_item_top))
                + resources.getDimensionPixelSize(R.dimen.biz_show_twoleveltag_padding_top)
                + resources.getDimensionPixelSize(R.dimen.biz_show_twoleveltag_padding_bottom);
        return fragmentHeight;
    }

    /**
     * 获取行数
     */
    private int getRow() {
        // 5 tags: 5 / 4 = 1.25, rounded up to 2 rows. An empty list stays 0.
        float row = list.size() / (float) columnSize;
        if (row != 0) {
            row = (float) Math.ceil(row);
        }
        return (int) row;
    }

}

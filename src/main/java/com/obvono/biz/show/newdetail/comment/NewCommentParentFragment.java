/*
 * Hosts the comment area of a goods detail page as two radio tabs, share orders (type 6) and FAQ
 * (type 5). Each tab is backed by a child GoodsNewCommentFragment that initData builds and keeps
 * in a map by type. A CommentCount sets the share-order tab title and picks which tab to check. It
 * comes from the arguments or later through setCommentCount. Checking a tab fires the RadioGroup
 * listener, which hides every child and then adds or shows the one tagged with that type's number.
 * setCommentCount needs the child fragment manager that initData sets, so a count that arrives
 * early is kept and applied at the end of initData.
 */
package com.obvono.biz.show.newdetail.comment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.statistics.ZZSenorClickType;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.utils.GoodsDetailUtils;
import com.obvono.biz.show.newdetail.detailactivity.GoodsNewActivity;
import com.obvono.biz.show.newdetail.entity.CommentCount;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpFragment;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.proxy.AppContextUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情评论页面Tab
 */
public class NewCommentParentFragment extends ZZBaseMvpFragment<NewCommentParentContact.Presenter> implements NewCommentParentContact.View {

    //常见问题
    private static final int COMMENT_TYPE_FAQ = 5;
    //晒单
    private static final int COMMENT_TYPE_ORDER = 6;
    /**
     * Bundle keys read by getArgs: the item id string and an optional Parcelable CommentCount.
     */
    private static final String GOODS_DETAIL_COUNT = "goods_detail_count";
    private static final String GOODS_ITEM_ID = "goods_item_id";
    protected View rootView;
    protected RelativeLayout mCommentAllRadioGroupLayout;
    protected RadioGroup mCommentAllRadioGroup;
    protected RadioButton mShareOrderRadioBtn;
    protected RadioButton mFaqRadioBtn;
    protected FrameLayout mTopLayout;
    private String mItemId;
    private CommentCount mCommentCount;
    /**
     * Holds the radio button id of the last checked tab, not a comment type. The listener compares
     * it to the new id, so checking the same tab again does not rebuild the child transaction. It
     * starts at 0, which no generated view id equals, so the first check always switches.
     */
    private int mPreiousType;
    //按评论类型存放的子fragment
    private Map<Integer, GoodsNewCommentFragment> mChildFragments = new HashMap<>();
    /**
     * Child fragment manager. It stays null until initData runs, and setCommentCount uses that
     * null to tell whether the views exist yet.
     */
    private FragmentManager mFragmentManager;
    /**
     * Type of the visible tab. It is also the child fragment's tag as a decimal string (for
     * example "6") and picks the tracking labels.
     */
    private int mCurrentCommeentType = COMMENT_TYPE_ORDER;

    /**
     * Only the item id goes into the arguments; isRefresh is not stored.
     */
    public static NewCommentParentFragment newInstance(String itemId, boolean isRefresh) {
        Bundle args = new Bundle();
        args.putString(GOODS_ITEM_ID, itemId);
        NewCommentParentFragment fragment = new NewCommentParentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ZZMvpPresenter createChildFragmentPresenter(ZZMvpView mvpView) {
        // The base call's result is not used; the returned presenter is a new
        // GoodsNewChildCommentPresenter.
        super.createChildFragmentPresenter(mvpView);
        return new com.obvono.biz.show.newdetail.comment.GoodsNewChildCommentPresenter();
    }

    @Override
    public void onRestoreRequireInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveRequireInstanceState(Bundle outState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.biz_show_fragment_comment_parent, null);
    }

    @Override
    public void initView() {
        // getView() is non-null only after onCreateView has returned, so initView must run after
        // it.
        View rootView = getView();
        mCommentAllRadioGroupLayout = (RelativeLayout) rootView.findViewById(R.id.biz_show_comment_all_radio_group_layout);
        mShareOrderRadioBtn = (RadioButton) rootView.findViewById(R.id.biz_show_comment_share_order_radio_btn);
        mFaqRadioBtn = (RadioButton) rootView.findViewById(R.id.biz_show_comment_faq_radio_btn);
        mCommentAllRadioGroup = (RadioGroup) rootView.findViewById(R.id.biz_show_comment_all_radio_group);
        mTopLayout = (FrameLayout) rootView.findViewById(R.id.biz_show_fragment_top_layout);
    }

    @Override
    public void initData(Bundle saveBundle) {
        // Must run before the children are built, because createChildCommentFragment needs mItemId
        // and reads mCommentCount for the image total.
        getArgs();
        // Only attaches the listener and checks no tab, so nothing is shown until setCommentCount
        // (below, for a count that came first, or later from the activity) selects one.
        setSubTitle();
        mFragmentManager = getChildFragmentManager();
        // Both children are created up front but only added to the manager on first selection, in
        // initFragmentDatas. With an empty item id, the map holds null for each type, so selecting
        // a tab adds nothing.
        Integer[] integers = {COMMENT_TYPE_ORDER, COMMENT_TYPE_FAQ};
        for (int integer : integers) {
            mChildFragments.put(integer, createChildCommentFragment(integer));
        }
        setCommentCount(mCommentCount); // a count that came before the views were made
    }

    private void setSubTitle() {
        // If the group is missing, no listener is attached, and checking a tab never shows a
        // child.
        if (mCommentAllRadioGroup != null) {
            mCommentAllRadioGroup.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) mCommentAllRadioGroup, View.VISIBLE);
            addRadioListenerAndGetDataByTab();
        }
    }

    private void getArgs() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mItemId = arguments.getString(GOODS_ITEM_ID);
            // A non-null value is cast to CommentCount; any other Parcelable stored under this key
            // throws ClassCastException.
            Parcelable detailCount = arguments.getParcelable(GOODS_DETAIL_COUNT);
            if (detailCount != null) {
                mCommentCount = (CommentCount) detailCount;
            }
        }
    }

    /**
     * Re-sends the page-view event for the visible tab. It does nothing before initData, or before
     * that tab's child has been added under its type tag.
     */
    public void onTrackFromParentView() {
        if (mFragmentManager != null) {
            Fragment fragment = mFragmentManager.findFragmentByTag(mCurrentCommeentType + "");
            if (fragment != null) {
                trackFragment(fragment);
            }
        }
    }

    /**
     * 添加RadioGroup点击事件
     */
    private void addRadioListenerAndGetDataByTab() {
        mCommentAllRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int tabId) {
                VdsAgent.onCheckedChanged(this, radioGroup, tabId);
                LogUtils.e();
                // Any other id leaves the current type unchanged but still updates mPreiousType
                // below.
                if (tabId == R.id.biz_show_comment_share_order_radio_btn) {
                    //晒单tab
                    mCurrentCommeentType = COMMENT_TYPE_ORDER;
                } else if (tabId == R.id.biz_show_comment_faq_radio_btn) {
                    //常见问题
                    mCurrentCommeentType = COMMENT_TYPE_FAQ;
                }
                if (mPreiousType != tabId) {
                    //两次相同，不再set
                    initFragmentDatas(mCurrentCommeentType);
                }
                mPreiousType = tabId;
                SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, tabId);
            }
        });
    }

    /**
     * 获取到评论的总条数和其他count
     *
     * @param detailCount 总条数count
     */
    public void setCommentCount(CommentCount detailCount) {
        // A null count is ignored, and any earlier count is kept.
        if (detailCount != null) {
            mCommentCount = detailCount;
            if (mFragmentManager == null) {
                return; // the page's views are not made yet: initData shows the count kept here
            }
            // Checking a button here fires the listener, which switches to that tab's child. If
            // the button is already checked, RadioGroup reports no change.
            setRadioStatus(mCommentCount);
            GoodsNewCommentFragment oderFragment = mChildFragments.get(COMMENT_TYPE_ORDER);
            if (oderFragment != null) {
                // Only the share-order child receives the image total, and it may be null if the
                // item id was empty.
                oderFragment.setTotalImgCount(detailCount.totalImgCount);
            }
        }
    }

    /**
     * 设置ragio的初始状态
     *
     * @param detailCount get a comment detail count
     */
    private void setRadioStatus(CommentCount detailCount) {
        // Example: a select type of 5 picks FAQ; any other value, such as 0 or 6, picks share
        // orders (6).
        mCurrentCommeentType = detailCount.getSelectType() == COMMENT_TYPE_FAQ ? COMMENT_TYPE_FAQ : COMMENT_TYPE_ORDER;
        setRadioTitle(detailCount.shareCount);
        setSelectTab(mCurrentCommeentType);
    }

    /**
     * 设置title
     *
     * @param shareOrder  晒单
     */
    private void setRadioTitle(int shareOrder) {
        //晒单
        String goodsShareOrder = ResUtils.format(AppContextUtil.getContext(),
            R.string.empty_view_goods_comment_num, AppContextUtil.getContext().getString(R.string.biz_show_goods_comment_tanning), shareOrder + "");
        // A positive count gets a formatted title from the share-order label and the count, e.g.
        // 12 passed as "12"; zero or a negative count shows the bare label.
        if (shareOrder > 0) {
            mShareOrderRadioBtn.setText(goodsShareOrder);
        } else {
            mShareOrderRadioBtn.setText(R.string.biz_show_goods_comment_tanning);
        }
        mFaqRadioBtn.setText(R.string.biz_show_goods_comment_faq);
    }

    private void setSelectTab(int commentType) {
        LogUtils.d("get Type: " + commentType);
        switch (commentType) {
            case COMMENT_TYPE_FAQ:
                // The null checks cover calls made before initView has found the buttons.
                if (mFaqRadioBtn != null) {
                    mFaqRadioBtn.setChecked(true);
                }
                break;
            // Any other type (talks, chosen in the item tab's comment row) shows the share orders.
            default:
            case COMMENT_TYPE_ORDER:
                if (mShareOrderRadioBtn != null) {
                    mShareOrderRadioBtn.setChecked(true);
                }
                break;
        }
    }

    private GoodsNewCommentFragment createChildCommentFragment(int commentType) {
        int totalImgCount = 0;
        GoodsNewCommentFragment commentFragment = null;
        if (mCommentCount != null) {
            totalImgCount = mCommentCount.totalImgCount;
        }
        // An empty item id returns null, with no presenter set.
        if (!(TextUtils.isEmpty(mItemId))) {
            commentFragment = GoodsNewCommentFragment.newInstance(mItemId, commentType, totalImgCount);
            commentFragment.setPresenter(new GoodsNewChildCommentPresenter());
        }
        return commentFragment;
    }

    /**
     * 切换不同的fragment
     *
     * @param current 正在显示的tab
     */
    private void initFragmentDatas(int current) {
        LogUtils.d("type: " + current);
        // Hiding is committed in its own transaction before this one, so every existing child, the
        // target included, is hidden before the show below.
        hideAllFragments();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // The tag lookup finds a child added by an earlier switch. Only the first time is the map
        // entry added to the container.
        Fragment fragment = mFragmentManager.findFragmentByTag(current + "");
        if (fragment == null) {
            fragment = mChildFragments.get(current);
            if (fragment == null) {
                // With no child for this type, the method returns before committing and tracking,
                // which leaves every child hidden.
                return;
            }
            int containerId = R.id.biz_show_fragment_comment_parent_vp_layout;
            String tag = current + "";
            VdsAgent.onFragmentTransactionAdd(transaction, containerId, fragment, tag,
                transaction.add(containerId, fragment, tag));
        } else {
            VdsAgent.onFragmentShow(transaction, fragment, transaction.show(fragment));
        }
        //神策埋点
        trackFragment(fragment);
        // The click event's label depends on the current type; the escaped strings are passed as
        // they are.
        ZZActivityViewScreenUtils.trackGoodsDetailClick(getContainerActivity(),
            ZZSenorClickType.TYPE_detail_comment,
            GoodsDetailUtils.getGoodsTitle(getContainerActivity()),
            mCurrentCommeentType == COMMENT_TYPE_ORDER ? "\u6652\u5355\u533a\u57df\u6652\u5355\u6309\u94ae" : "\u6652\u5355\u533a\u57df\u5e38\u89c1\u95ee\u9898\u6309\u94ae");
        // commitAllowingStateLoss keeps a switch after onSaveInstanceState from throwing, though
        // it may be lost on restore. The commit is skipped when isActivityNotFinishing returns
        // false.
        if (isActivityNotFinishing()) {
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 神策数据埋点
     *
     * @param fragment fragment
     */
    private void trackFragment(Fragment fragment) {
        // The cast requires the host to be GoodsNewActivity, and any other host throws
        // ClassCastException. A null host skips tracking.
        GoodsNewActivity containerActivity = (GoodsNewActivity) getContainerActivity();
        if (containerActivity != null) {
            String title = mCurrentCommeentType == COMMENT_TYPE_ORDER ? "\u6652\u5355" : "\u5e38\u89c1\u95ee\u9898";
            ZZActivityViewScreenUtils.trackActivityOrFragment(fragment, containerActivity.getItemTitle(), title);
        }
    }

    /**
     * 隐藏所有的fragment
     */
    private void hideAllFragments() {
        FragmentTransaction beginTransaction = mFragmentManager.beginTransaction();
        // getFragments lists every fragment the child manager holds, so all of them are hidden,
        // not only the two tabs.
        List<Fragment> fragments = mFragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment item : fragments) {
                if (item != null) {
                    beginTransaction.hide(item);
                }
            }
            if (isActivityNotFinishing()) {
                beginTransaction.commitAllowingStateLoss();
            }
        }
    }

}

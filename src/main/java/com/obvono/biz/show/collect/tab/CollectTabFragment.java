/*
 * Shows one tab of the user's collection as a refreshable list with load-more. The tab type is set
 * through setType and kept across state saves. It picks the empty-state image, and onStart hands
 * it to the presenter before each Loading fetch. One item group draws the rows, built from a table
 * of layout ids, and CollectTabItemDecoration adds spacing and dividers. Tapping the delete view
 * on a big-box row asks for confirmation, then has the presenter remove that position; the
 * presenter reports back through onDeleteBoxCompleted.
 */
package com.obvono.biz.show.collect.tab;

import android.os.Bundle;
import android.view.View;

import com.obvono.biz.resource.ui.refresh.ZZBaseSmartRefreshFragment;
import com.obvono.biz.show.R;
import com.obvono.biz.show.collect.tab.viewholder.CollectGroup;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.proxy.AppContextUtil;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.view.ToastUtils;
import com.obvono.lib.widget.dialog.ZZAlertDialog;

import java.util.List;

public class CollectTabFragment extends ZZBaseSmartRefreshFragment<CollectTabWrapper, CollectTabContact.Presenter> implements CollectTabContact.View, ZZItemClickListener {
    /**
     * Starts true so the first onStart fetches. It is cleared when a fetch starts and set again in
     * onDidCompleted, so an onStart while a fetch is still running does not start another one.
     */
    private boolean loadSucc = true;

    private CollectTabFragment.Type mType;
    private CollectTabItemDecoration decoration;

    @Override
    protected int getErrorImage() {
        // With no type set, 0 is returned.
        if (mType != null) {
            switch (mType) {
                case ITEM:
                    return R.drawable.biz_show_empty_collect;
                case DESIGNER:
                    return R.drawable.biz_show_empty_collect_designer;
                case OTHER:
                    return R.drawable.biz_show_empty_collect_other;
                default:
                    break;
            }
        }
        return 0;
    }

    /**
     * Must be called before onStart for the tab to load anything, because onStart skips the fetch
     * while the type is null.
     */
    public void setType(CollectTabFragment.Type type) {
        this.mType = type;
    }

    @Override
    public void onZZRestoreInstanceState(Bundle bundle) {
        // Reads back the value written under the same key in onZZSaveInstanceState; the enum is
        // stored as a Serializable.
        mType = (Type) bundle.getSerializable("mType");
    }

    @Override
    public void onZZSaveInstanceState(Bundle bundle) {
        bundle.putSerializable("mType", mType);
    }

    @Override
    public void initView() {
        super.initView();
        // The adapter has to exist before these calls, because setAdapter and getLayoutManager
        // read it right away.
        createAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(adapter.getLayoutManager());
        // Built once per fragment and reused on later initView calls, but still added to the
        // recycler each time initView runs.
        if (decoration == null) {
            decoration = new CollectTabItemDecoration(AppContextUtil.getContext(), adapter, R.drawable.biz_res_divider_large_grey);
        }
        recyclerView.addItemDecoration(decoration);

        recyclerView.setBackgroundResource(R.color.biz_show_new_bg_color);
        refreshLayout.enableLoadMore();

        // Only the bottom padding is set, from the embed padding dimension.
        setErrorViewPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.biz_res_error_view_embed_padding));
    }

    /**
     * Creates the adapter only when none exists: returns true when it built one and false when one
     * was already there.
     */
    private boolean createAdapter() {
        if (adapter == null) {
            // Each row pairs a layout id with an integer handed to CollectGroup: 2 for the
            // shelf-goods and designer layouts, 1 for the other four.
            int[][] itemTypeStrategy = new int[][]{
                    {R.layout.biz_show_item_home_shelf_goods, 2},
                    {R.layout.biz_show_item_biggoods, 1},
                    {R.layout.biz_show_collect_item_designer, 2},
                    {R.layout.biz_show_collect_item_title, 1},
                    {R.layout.biz_show_item_bigbox, 1},
                    {R.layout.biz_show_item_title, 1}
            };
            CollectGroup collectGroup = new CollectGroup(itemTypeStrategy);
            ZZBaseItemGroup[] itemGroups = new ZZBaseItemGroup[]{collectGroup};
            // The adapter renders the fragment's allDatas list, with this fragment as its item
            // click listener.
            adapter = new ZZBaseAdapter<>(getContainerActivity(), this, allDatas, itemGroups);
            return true;
        }
        return false;
    }

    @Override
    public void initData(Bundle bundle) {
        LogUtils.d();
    }

    @Override
    public void onItemClickListener(final int position, int layoutId, int viewId, View view) {
        // Only the delete view inside a big-box row opens the dialog; every other click is
        // ignored.
        if (layoutId == R.layout.biz_show_item_bigbox
                && viewId == R.id.biz_show_bigbox_delete_tv) {
            ZZAlertDialog.newInstance(getString(R.string.biz_show_boxdetail_unshelve_alert_title),
                    null,
                    getString(R.string.biz_show_boxdetail_unshelve_alert_left),
                    getString(R.string.biz_show_boxdetail_unshelve_alert_right),
                    new ZZAlertDialog.Callback() {
                        @Override
                        public void onAlertDialogButtonClick(String text, int type, Object obj) {
                            // Only the left button with type BUTTON_CONFIRM deletes. position was
                            // captured at click time and indexes the list as it was then.
                            if (type == ZZAlertDialog.BUTTON_CONFIRM
                                    && text == getString(R.string.biz_show_boxdetail_unshelve_alert_left)) {
                                getPresenter().deleteBox(position);
                            }
                        }
                    }).showAllowingStateLoss(getFragmentManager(),
                    "DeleteExpireBoxDialog");
        }
    }

    @Override
    public void onDidCompleted(ZZNetErrorType errorType, ZZRefreshType refreshType, List<CollectTabWrapper> list, List<CollectTabWrapper> allList, int position) {
        super.onDidCompleted(errorType, refreshType, list, allList, position);
        // Any completion, success or error, lets the next onStart fetch again.
        loadSucc = true;
        CollectionsUtil.isListBlank(list);
    }

    @Override
    public void onDeleteBoxCompleted(boolean success, String errMsg) {
        // On success the presenter has already removed the row from its own list before calling
        // back, and the whole list is redrawn here.
        if (success) {
            ToastUtils.showToast(getContainerActivity(), R.string.biz_show_boxdetail_unshelve_succ, true);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            // A null message falls back to the generic unshelve error string.
            if (errMsg == null) {
                errMsg = getContainerActivity().getString(R.string.biz_show_boxdetail_unshelve_error);
            }
            ToastUtils.showToast(getContainerActivity(), errMsg, false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // setData must come before fetchListData, because the presenter's URL, load-more parameter
        // and reformer all depend on the type.
        if (loadSucc) {
            if (mType != null) {
                loadSucc = false;
                getPresenter()
                        .setData(mType)
                        .fetchListData(ZZRefreshType.Loading);
            }
        }
    }

    @Override
    protected String getErrorText() {
        return null;
    }

    /**
     * Tab kinds, each with a fixed integer from 1 to 3 returned by getType. The presenter and
     * reformer switch on the constant itself, not on that integer.
     */
    public enum Type {
        ITEM(1),
        DESIGNER(2),
        OTHER(3);

        Type(int type) {
            this.value = type;
        }

        private int value;

        public int getType() {
            return this.value;
        }
    }
}

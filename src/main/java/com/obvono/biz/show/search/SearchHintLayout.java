/*
 * Shows search suggestions as a list and reports which suggestion was tapped. The adapter is built
 * around the same list object held in mSearchModelList, and updateHintDatas swaps in a new list
 * for both. The adapter's position callback is turned back into a string from that list and passed
 * to the SearchHintClickListener, if one is set.
 */
package com.obvono.biz.show.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.obvono.biz.show.R;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索提示页面
 */
public class SearchHintLayout extends FrameLayout implements SearchHintAdapter.OnClick {

    interface SearchHintClickListener {
        void onHintClick(String string);
    }


    /**
     * Must hold the same list the adapter shows, because onClick resolves positions against this
     * field.
     */
    List<String> mSearchModelList = new ArrayList<>();

    private SearchHintAdapter mSearchHintAdapter;
    private ListView mListLv;
    private SearchHintClickListener mHintClickListener;

    public SearchHintLayout(Context context) {
        this(context, null);
    }

    public SearchHintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SearchHintLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SearchHintLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        View rootView = inflate(context, R.layout.biz_show_search_hint_layout, this);
        mListLv = rootView.findViewById(R.id.biz_show_search_hint_list_view);
        // The adapter starts with the empty list and reports taps back through this class's
        // onClick.
        mSearchHintAdapter = new SearchHintAdapter(ProxyFactory.getContext(), mSearchModelList);
        mSearchHintAdapter.setOnClick(this);
        mListLv.setAdapter(mSearchHintAdapter);
    }

    public void updateHintDatas(List<String> hintList) {
        // The field and the adapter are updated together so that a tapped position maps to the
        // right string.
        mSearchModelList = hintList;

        // 刷新listview
        mSearchHintAdapter.updateData(mSearchModelList);

    }

    @Override
    public void onClick(int position) {

        // Nothing is forwarded when the list is empty.
        if (CollectionsUtil.isNotEmpty(mSearchModelList)) {
            String hintWords = CollectionsUtil.getItem(mSearchModelList, position);

            if (mHintClickListener != null) {
                mHintClickListener.onHintClick(hintWords);
            }
        }
    }

    /**
     * 处理点击回调
     *
     * @param listener
     */
    public void setHintClickListener(SearchHintClickListener listener) {
        mHintClickListener = listener;
    }
}

/*
 * Lists photo directories in a one-column list and loads them away from the view code.
 * onActivityCreated builds the adapter and then starts QueryDataTask, which calls
 * PhotoDirectoryLoader.query in doInBackground. The task hands the list back to
 * onQueryDataCompleted only while the fragment is still added. The loading view is shown before
 * each query and dismissed when one completes; a null or empty first result shows the error view,
 * whose retry runs the query again. Tapping a directory that holds at least one photo passes its
 * name and photos to the PhotoPickerCallback given through setPickerCallback.
 */
package com.obvono.lib.multimedia.photopicker;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.multimedia.R;
import com.obvono.lib.multimedia.photopicker.entity.Photo;
import com.obvono.lib.multimedia.photopicker.entity.PhotoDirectory;
import com.obvono.lib.multimedia.photopicker.loader.PhotoDirectoryLoader;
import com.obvono.lib.multimedia.photopicker.viewholder.PhotoDirectoryGroup;
import com.obvono.lib.task.PriorityAsyncTask;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.widget.errorview.ZZErrorView;
import com.obvono.lib.widget.loadingview.ZZLoadingView;

import java.lang.ref.WeakReference;
import java.util.List;

public class PhotoDirectoryFragment extends Fragment implements ZZItemClickListener, ZZErrorView.Callback {

    protected RecyclerView recyclerView;
    protected ZZLoadingView loadingView;
    protected ZZErrorView errorView;
    private ZZBaseAdapter<PhotoDirectory> adapter;
    private FragmentActivity activity;
    /**
     * Held weakly so this fragment does not keep the callback alive. It is null until
     * setPickerCallback is called and is reset in onDestroy, so item clicks after that do nothing.
     */
    private WeakReference<PhotoPickerCallback> weakPickerCallback;

    @Override
    public void onDestroy() {
        super.onDestroy();
        weakPickerCallback = null;
        // The adapter is only created in onActivityCreated, so it can still be null if the
        // fragment is destroyed before that.
        if (adapter != null) {
            adapter.onDestroy();
        }
    }

    public void setPickerCallback(PhotoPickerCallback photoPickerCallback) {
        weakPickerCallback = new WeakReference<>(photoPickerCallback);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity, or attaching throws ClassCastException. It is kept
        // for building the adapter, the layout manager and the query task.
        this.activity = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params are not resolved against container.
        View contentView = inflater.inflate(R.layout.lib_multimedia_photodirectory, null);
        initView(contentView);
        return contentView;
    }

    private void initView(View contentView) {
        recyclerView = contentView.findViewById(R.id.lib_multimedia_photodirectory_rv);
        loadingView = contentView.findViewById(R.id.lib_multimedia_photodirectory_loadingview);
        errorView = contentView.findViewById(R.id.lib_multimedia_photodirectory_errorview);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: onQueryDataCompleted hands its list to the adapter, so the adapter
        // has to exist before the query starts.
        initAdapter();
        queryData();
    }

    private void initAdapter() {
        // Each row pairs a layout id with 1, matching the maxColumn(1) that onQueryDataCompleted
        // sets on every directory.
        int[][] groups = {{R.layout.lib_multimedia_item_photodirectory, 1}};
        ZZBaseItemGroup[] itemGroups = {new PhotoDirectoryGroup(groups)};
        // Starts with no data; the list arrives later through setDatas.
        adapter = new ZZBaseAdapter<>(activity, this, null, itemGroups);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClickListener(int position, int layoutId, int viewId, View clickView) {
        // Only directory rows are handled; clicks from any other layout are ignored.
        if (layoutId == R.layout.lib_multimedia_item_photodirectory) {
            if (adapter == null) return;
            PhotoDirectory photoDirectory = adapter.getItem(position);
            if (photoDirectory == null) return;
            List<Photo> photos = photoDirectory.photos;
            if (LogUtils.DEBUG) {
                LogUtils.d("photos.size===" + (photos == null ? 0 : photos.size()));
            }
            // A directory with a null or empty photo list is not opened.
            if (photos == null || photos.size() <= 0) return;
            if (weakPickerCallback == null) return;
            // The callback may never have been set, or it may already have been collected.
            PhotoPickerCallback pickerCallback = weakPickerCallback.get();
            if (pickerCallback == null) return;
            pickerCallback.gotoPhotoGridFragment(photoDirectory.name, photos);
        }
    }

    private void queryData() {
        // Dismissed in onQueryDataCompleted whatever the result is.
        showLoading();
        // A new task is created on every call, including each retry, because an async task runs
        // only once.
        QueryDataTask queryDataTask = new QueryDataTask(activity, this);
        queryDataTask.execute();
    }

    private void onQueryDataCompleted(List<PhotoDirectory> list) {
        if (LogUtils.DEBUG) {
            LogUtils.d("list.size===" + (list == null ? 0 : list.size()));
        }
        dismissLoading();
        // A non-empty list is shown only if the view still exists; any other case goes to
        // initErrorView.
        if (list != null && list.size() > 0 && recyclerView != null) {
            for (PhotoDirectory photoDirectory : list) {
                // Tags each directory with the row layout and one column, so the adapter's single
                // item group renders it.
                photoDirectory.option.itemType(R.layout.lib_multimedia_item_photodirectory)
                        .maxColumn(1);
            }
            if (adapter != null) {
                adapter.setDatas(list);
            }
            // Hides an error view that a failed earlier attempt may have left visible.
            errorView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(errorView, View.GONE);
        } else {
            initErrorView();
        }
    }

    private void initErrorView() {
        // An empty result shows the error only when nothing is listed yet. If an earlier load
        // filled the adapter, that list stays and the error is hidden.
        if (adapter == null || adapter.getItemCount() == 0) {
            // callback(this) routes the retry button to onRetryClickListener.
            ZZErrorView view = errorView
                    .errorImage(R.drawable.lib_widget_default_error)
                    .callback(this)
                    .errorText(getString(R.string.lib_widget_nodata));
            view.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(view, View.VISIBLE);
        } else {
            errorView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(errorView, View.GONE);
        }
    }

    private void showLoading() {
        if (loadingView != null) {
            loadingView.show();
        }
    }

    private void dismissLoading() {
        if (loadingView != null) {
            loadingView.dismiss();
        }
    }

    @Override
    public void onRetryClickListener() {
        // Runs the whole query again, which shows the loading view again.
        queryData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Static, so it holds no hidden reference to the fragment; the fragment is reached only
     * through weakFragment.
     */
    private static class QueryDataTask extends PriorityAsyncTask<Void, Void, List<PhotoDirectory>> {
        private WeakReference<PhotoDirectoryFragment> weakFragment;
        private Context context;

        public QueryDataTask(Context context, PhotoDirectoryFragment fragment) {
            // Only the application context is kept, so a running query does not keep the activity
            // alive.
            this.context = context.getApplicationContext();
            this.weakFragment = new WeakReference<>(fragment);
        }

        @Override
        protected List<PhotoDirectory> doInBackground(Void... voids) {
            // The list may be null or empty; onQueryDataCompleted handles both by showing the
            // error view.
            return PhotoDirectoryLoader.query(context, false);
        }

        @Override
        protected void onPostExecute(List<PhotoDirectory> list) {
            super.onPostExecute(list);
            // The fragment may be collected or detached before the query finishes; in that case
            // the result is dropped.
            PhotoDirectoryFragment fragment = weakFragment.get();
            if (fragment != null && fragment.isAdded()) {
                fragment.onQueryDataCompleted(list);
            }
        }
    }
}

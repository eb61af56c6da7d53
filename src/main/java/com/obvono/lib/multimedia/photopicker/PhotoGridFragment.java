/*
 * Shows one directory's photos in a three-column grid and lets the user select up to maxCount of
 * them. setPhotosAndCount and setSelectedMap are read in onActivityCreated, so they need to be
 * called before it. selectedMap is the caller's map keyed by photo id, and it is changed in place.
 * Tapping a cell's select icon toggles that photo; tapping elsewhere opens ImageViewerActivity,
 * and the map it returns is merged back in onActivityResult. Confirming from the action view or
 * from the viewer sets clickComplete and finishes the activity, and fast scrolling pauses image
 * loading.
 */
package com.obvono.lib.multimedia.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.lib.imageloader.common.ZZGlideManager;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.multimedia.R;
import com.obvono.lib.multimedia.image.ImageViewerActivity;
import com.obvono.lib.multimedia.image.entity.ImageParams;
import com.obvono.lib.multimedia.photopicker.entity.Photo;
import com.obvono.lib.multimedia.photopicker.utils.AndroidLifecycleUtils;
import com.obvono.lib.multimedia.photopicker.viewholder.PhotoDirectoryGroup;
import com.obvono.lib.utils.view.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PhotoGridFragment extends Fragment implements ZZItemClickListener {

    /**
     * Matched in onActivityResult to recognise the viewer's result.
     */
    private static final int REQUEST_CODE_VIEWER = 100;
    protected RecyclerView recyclerView;
    private TextView actionView;
    private FragmentActivity activity;
    private ZZBaseAdapter<Photo> adapter;
    private ArrayList<Photo> photos = null;
    private ZZGlideManager mZZGlideManager;
    /**
     * A vertical scroll step in pixels. A larger dy in one onScrolled call pauses image requests;
     * a smaller one resumes them.
     */
    private int SCROLL_THRESHOLD = 30;
    /**
     * Stays 1 unless setPhotosAndCount is called.
     */
    private int maxCount = 1;
    /**
     * The caller's own map, not a copy. Keys are Photo.id and its size is the count of selected
     * photos.
     */
    private HashMap<Integer, Photo> selectedMap;
    private String completeFormatter;
    /**
     * Set to true by the action view, or by the viewer's "selectComplete" result, just before the
     * activity finishes. Read it through isClickComplete.
     */
    private boolean clickComplete = false;

    public boolean isClickComplete() {
        return clickComplete;
    }

    public void setSelectedMap(HashMap<Integer, Photo> selectedMap) {
        this.selectedMap = selectedMap;
    }

    /**
     * Keeps the list itself; reformerData later changes each Photo's display options and selected
     * flag.
     */
    public void setPhotosAndCount(int max, ArrayList<Photo> photos) {
        this.maxCount = max;
        this.photos = photos;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.lib_multimedia_photogrid, null);
        initView(contentView);
        return contentView;
    }

    private void initView(View contentView) {
        actionView = contentView.findViewById(R.id.lib_multimedia_photogrid_action_tv);
        recyclerView = contentView.findViewById(R.id.lib_multimedia_photogrid_rv);
        // Adds side and bottom gaps around every cell, plus extra bottom space after the last one.
        PhotoGridItemDirection direction = new PhotoGridItemDirection(activity);
        recyclerView.addItemDecoration(direction);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setListener needs the views bound in onCreateView, and initData needs the activity from
        // onAttach.
        setListener();
        initData();
    }

    private void initData() {
        // Formatted with the selected count, "/" and the maximum, for example 2, "/", 9.
        completeFormatter = activity.getString(R.string.lib_multimedia_photopicker_completed);
        reformerData();
        initAdapter();
    }

    private void reformerData() {
        if (photos != null) {
            // horizontalMargin is the grid margin times 2 times 4; for example, a 5px margin gives
            // 40px.
            int hasOffset = 4;
            int horizontalMargin = activity.getResources().getDimensionPixelSize(R.dimen.lib_multimedia_photogrid_margin) * 2 * hasOffset;
            for (Photo photo : photos) {
                photo.option.itemType(R.layout.lib_multimedia_item_photogrid)
                        .maxColumn(3)
                        .horizontalMargin(horizontalMargin);
                // Each flag is recomputed from the map, so photos reused from an earlier visit
                // show the current selection. If there is no map, the flags are left as they are.
                if (selectedMap != null) {
                    Photo value = selectedMap.get(photo.id);
                    if (value != null) {
                        photo.selected = true;
                    } else {
                        photo.selected = false;
                    }
                }
            }
        }
    }

    private void initAdapter() {
        // The 3 here pairs with the maxColumn(3) that reformerData sets on each photo.
        int[][] groups = {{R.layout.lib_multimedia_item_photogrid, 3}};
        ZZBaseItemGroup[] itemGroups = {new PhotoDirectoryGroup(groups)};
        adapter = new ZZBaseAdapter<>(activity, this, photos, itemGroups);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Turns off change animations, so notifyItemChanged after a toggle rebinds the cell in
        // place instead of cross-fading.
        if (itemAnimator != null && itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // The layout manager comes from the adapter, which builds it from its item groups.
        recyclerView.setLayoutManager(adapter.getLayoutManager());
        recyclerView.setAdapter(adapter);
        setActionViewData();
    }

    private void setListener() {
        mZZGlideManager = ZZGlideManager.newInstance(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A large step pauses loading while flinging; a small step or an idle state
                // resumes it.
                if (Math.abs(dy) > SCROLL_THRESHOLD) {
                    mZZGlideManager.pauseRequests();
                } else {
                    resumeRequestsIfNotDestroyed();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    resumeRequestsIfNotDestroyed();
                }
            }
        });
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // With nothing selected, a toast is shown and the activity stays open.
                if (selectedMap == null || selectedMap.size() == 0) {
                    ToastUtils.showToast(activity, R.string.lib_multimedia_photopicker_no_image, false, 0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (activity != null) {
                    // The flag is set before finish so that isClickComplete reports true
                    // afterwards.
                    clickComplete = true;
                    activity.finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void resumeRequestsIfNotDestroyed() {
        if (!AndroidLifecycleUtils.canLoadImage(this)) {
            return;
        }
        mZZGlideManager.resumeRequests();
    }

    @Override
    public void onItemClickListener(int position, int layoutId, int viewId, View clickView) {
        // A tap on the select icon toggles the photo; a tap anywhere else in the cell opens the
        // viewer at that position.
        if (layoutId == R.layout.lib_multimedia_item_photogrid) {
            if (viewId == R.id.lib_multimedia_photogrid_select_iv) {
                handleSelectImage(position);
            } else {
                gotoImageViewerActivity(position);
            }
        }
    }

    private void setActionViewData() {
        // Shows the live map size against the limit, for example 3 and 9 for three photos selected
        // out of nine allowed.
        actionView.setText(String.format(completeFormatter, selectedMap.size(), "/", maxCount));
    }

    private void handleSelectImage(int position) {
        if (selectedMap == null) return;
        if (adapter == null) return;
        Photo photo = adapter.getItem(position);
        if (photo == null) return;
        if (!photo.selected) {
            // The limit is checked only when adding; removing a photo is always allowed. With
            // maxCount 9 and 9 selected, a tenth tap shows a toast and changes nothing.
            if (selectedMap.size() >= maxCount) {
                String string = String.format(getString(R.string.lib_multimedia_photopicker_over_image), String.valueOf(maxCount));
                ToastUtils.showToast(activity, string, false, 0);
                return;
            }
            selectedMap.put(photo.id, photo);
        } else {
            selectedMap.remove(photo.id);
        }
        // The flag is flipped after the map is updated, so the two agree. notifyItemChanged then
        // redraws only that cell before the counter is refreshed.
        photo.selected = !photo.selected;
        adapter.notifyItemChanged(position);
        setActionViewData();
    }

    private void gotoImageViewerActivity(int position) {
        if (photos == null || photos.size() <= 0) return;
        Intent intent = new Intent(activity, ImageViewerActivity.class);
        // The photos are copied into a list of ImageParams and handed over through a static field,
        // not as an intent extra. Each call overwrites that field.
        ArrayList<ImageParams> photoList = new ArrayList<>();
        if (photos != null) {
            photoList.addAll(photos);
        }
        ImageViewerActivity.tempBundlePhotos = photoList;
        intent.putExtra("showSelectAction", true);
        intent.putExtra("maxCount", maxCount);
        // Sent as an extra. The viewer's selection comes back as a separate map in the result, not
        // as changes to this one.
        intent.putExtra("selectedMap", selectedMap);
        // An index is sent only when the position is valid; otherwise the viewer gets no "index"
        // extra.
        if (position >= 0 && position < photos.size()) {
            intent.putExtra("index", position);
        }
        startActivityForResult(intent, REQUEST_CODE_VIEWER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_VIEWER) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) return;
                if (selectedMap == null) return;
                // Read before the map checks, so a completion flag is kept even if a later guard
                // returns early.
                clickComplete = data.getBooleanExtra("selectComplete", false);
                Serializable serializable = data.getSerializableExtra("selectedMap");
                if (serializable == null) return;
                if (!(serializable instanceof HashMap)) return;
                HashMap<Integer, Photo> resultHashMap = (HashMap<Integer, Photo>) serializable;
                // With no photos in this grid, selectedMap is left unchanged and the returned map
                // is only cleared.
                if (photos != null && photos.size() > 0) {
                    // Replace the returned copies with this fragment's own Photo instances
                    for (Photo photo : photos) {
                        Photo tempPhoto = resultHashMap.get(photo.id);
                        if (tempPhoto != null) {
                            photo.selected = true;
                            resultHashMap.put(photo.id, photo);
                        } else {
                            photo.selected = false;
                        }
                    }
                    // Clearing and refilling keeps the same map object that the caller shares.
                    // Entries for photos outside this list are kept as the viewer's returned
                    // objects.
                    selectedMap.clear();
                    if (resultHashMap.size() > 0) {
                        for (Map.Entry<Integer, Photo> entry : resultHashMap.entrySet()) {
                            selectedMap.put(entry.getKey(), entry.getValue());
                        }
                    }
                    // If the user completed in the viewer, the activity finishes; otherwise every
                    // cell is rebound and the counter is updated.
                    if (clickComplete && activity != null) {
                        activity.finish();
                    } else {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        setActionViewData();
                    }
                }
                // Cleared only after its entries have been copied into selectedMap.
                resultHashMap.clear();
            }
        }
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
}

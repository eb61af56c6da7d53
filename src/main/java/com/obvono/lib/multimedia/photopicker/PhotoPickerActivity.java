/*
 * Hosts a two-step photo picker: a directory fragment listing folders and a grid fragment showing
 * one folder's photos, both placed in the same container. The directory fragment calls
 * gotoPhotoGridFragment through PhotoPickerCallback, which loads that folder into the grid and
 * shows it with a back stack entry, so going back returns to the directory. selectedMap is handed
 * to the grid by reference, so the grid's selections land here; it is also saved and restored
 * across recreation. On finish, the selected photos are returned as the "photos" extra, but only
 * if the grid reports that it was completed.
 */
package com.obvono.lib.multimedia.photopicker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.lib.multimedia.R;
import com.obvono.lib.multimedia.photopicker.entity.Photo;
import com.obvono.lib.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoPickerActivity extends FragmentActivity implements PhotoPickerCallback {

    protected ImageView libMultimediaPhotopickerBackIv;
    protected TextView libMultimediaPhotopickerTitleTv;

    /**
     * Shared with the grid fragment through setSelectedMap, so both read and write the same
     * instance; finish turns its values into the result list.
     */
    private HashMap<Integer, Photo> selectedMap = new HashMap<>();
    private PhotoGridFragment gridFragment = null;
    private PhotoDirectoryFragment directoryFragment = null;
    /**
     * Selection limit passed to the grid with each photo list; replaced from the "maxCount" extra
     * in initData, defaulting to 1.
     */
    private int maxCount = 1;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // super.onCreate has already re-attached the saved fragments, so the map is restored first
        // and restoreFragmentData can hand that restored map, not the empty new one, to the grid.
        if (bundle != null) {
            selectedMap = (HashMap<Integer, Photo>) bundle.getSerializable("selectedMap");
            restoreFragmentData();
        }
        setContentView(R.layout.lib_multimedia_photopicker_activity);

        // Order matters: initView finds the back button and title that setListener and
        // gotoPhotoGridFragment use, and initData shows the directory fragment last.
        initView();
        setListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The map is the same instance the grid fragment holds, so clearing it here empties the
        // grid's view of the selection too.
        if (selectedMap != null) {
            selectedMap.clear();
        }

        gridFragment = null;
        directoryFragment = null;
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        // Runs after each back stack change, such as popping the grid entry, to rescan the
        // attached fragments and resync visibility and the cached references.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                if (LogUtils.DEBUG) {
                    if (fragments != null) {
                        LogUtils.d("fragments:" + fragments.toString());

                    } else {
                        LogUtils.d("fragments is null");
                    }
                }

                if (fragments != null) {
                    PhotoGridFragment gridFragment = null;
                    PhotoDirectoryFragment directoryFragment = null;
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof PhotoGridFragment) {
                            gridFragment = (PhotoGridFragment) fragment;
                        } else if (fragment instanceof PhotoDirectoryFragment) {
                            directoryFragment = (PhotoDirectoryFragment) fragment;
                        }
                    }
                    // Either argument is null when no fragment of that type is attached.
                    handleFragmentVisbility(gridFragment, directoryFragment);
                }
            }
        });

        libMultimediaPhotopickerBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                popBackStack();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 存在Grid页面时回退一页，否则结束
     */
    public void popBackStack() {
        PhotoGridFragment gridFragment = null;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Any attached grid counts, hidden or shown; the grid is the only fragment added with a
        // back stack entry, so popping removes it and the directory reappears, while with no grid
        // the back button closes the picker.
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof PhotoGridFragment) {
                    gridFragment = (PhotoGridFragment) fragment;
                    break;
                }
            }
        }

        if (gridFragment != null) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    private void handleFragmentVisbility(PhotoGridFragment gridFragment, PhotoDirectoryFragment directoryFragment) {
        // With both attached, the grid stays in front and the directory stays hidden.
        if (gridFragment != null && directoryFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            FragmentTransaction showTransaction = transaction.show(gridFragment);
            VdsAgent.onFragmentShow(transaction, gridFragment, showTransaction);
            showTransaction
                    .hide(directoryFragment)
                    .commitAllowingStateLoss();
        } else if (directoryFragment != null) {
            if (libMultimediaPhotopickerTitleTv != null) {
                libMultimediaPhotopickerTitleTv.setText(R.string.lib_multimedia_photopicker_title);
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            FragmentTransaction showTransaction = transaction.show(directoryFragment);
            VdsAgent.onFragmentShow(transaction, directoryFragment, showTransaction);
            showTransaction.commitAllowingStateLoss();
        }

        // Fields are only overwritten with non-null values, so a popped grid stays cached; it is
        // then no longer added, and showPhotoGridFragment adds it again with a new back stack
        // entry.
        if (gridFragment != null) {
            this.gridFragment = gridFragment;
        }

        if (directoryFragment != null) {
            this.directoryFragment = directoryFragment;
        }

    }

    /**
     * 恢复数据
     */
    private void restoreFragmentData() {
        // Restored fragment instances are linked back to this activity: the directory gets this
        // activity as its callback and the grid gets the restored selection map.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof PhotoDirectoryFragment) {
                    this.directoryFragment = (PhotoDirectoryFragment) fragment;
                    this.directoryFragment.setPickerCallback(this);
                } else if (fragment instanceof PhotoGridFragment) {
                    this.gridFragment = (PhotoGridFragment) fragment;
                    this.gridFragment.setSelectedMap(selectedMap);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves a copy, so the clear in onDestroy cannot empty the saved selection.
        outState.putSerializable("selectedMap", new HashMap<>(selectedMap));
    }

    /**
     * 初始化View
     */
    private void initView() {
        libMultimediaPhotopickerBackIv = findViewById(R.id.lib_multimedia_photopicker_back_iv);
        libMultimediaPhotopickerTitleTv = findViewById(R.id.lib_multimedia_photopicker_title_tv);
        libMultimediaPhotopickerTitleTv.setText(R.string.lib_multimedia_photopicker_title);
    }

    /**
     * 初始化数据，跳转到目录页
     */
    private void initData() {
        Intent intent = getIntent();
        maxCount = intent.getIntExtra("maxCount", 1);
        // Non-null only when restoreFragmentData found a restored directory; that instance is
        // reused so a second copy is not added.
        if (directoryFragment == null) {
            directoryFragment = new PhotoDirectoryFragment();
            directoryFragment.setPickerCallback(this);
        }
        showPhotoDirectoryFragment();
    }

    /**
     * 显示目录Fragment
     */
    private void showPhotoDirectoryFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // An added fragment is only shown again; adding it twice under the same tag would put two
        // copies in the container.
        if (directoryFragment.isAdded()) {
            VdsAgent.onFragmentShow(transaction, directoryFragment, transaction.show(directoryFragment));
        } else {
            // The tracking wrapper receives the result of transaction.add, so the add itself
            // happens while the argument is evaluated.
            VdsAgent.onFragmentTransactionAdd(transaction, R.id.lib_multimedia_photopicker_container_fl, directoryFragment,
                    "photoDirectoryFragment",
                    transaction.add(R.id.lib_multimedia_photopicker_container_fl, directoryFragment, "photoDirectoryFragment"));
        }

        if (gridFragment != null && !gridFragment.isHidden()) {
            transaction.hide(gridFragment);
        }
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost of losing this change if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 跳转到相片Grid页面
     */
    @Override
    public void gotoPhotoGridFragment(String dirName, List<Photo> photos) {
        // A null or empty folder changes nothing: the title stays and no fragment is shown.
        if(photos == null || photos.size() <= 0){
            //目录下没有照片
            return;
        }

        // Only an ArrayList is accepted because setPhotosAndCount takes one; any other List type
        // is ignored without feedback.
        if (photos instanceof ArrayList) {
            //设置Title
            libMultimediaPhotopickerTitleTv.setText(dirName);

            if (gridFragment == null) {
                gridFragment = new PhotoGridFragment();
                gridFragment.setSelectedMap(selectedMap);
            }

            gridFragment.setPhotosAndCount(maxCount, (ArrayList<Photo>) photos);
            showPhotoGridFragment();
        }
    }

    private void showPhotoGridFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (gridFragment.isAdded()) {
            VdsAgent.onFragmentShow(transaction, gridFragment, transaction.show(gridFragment));
        } else {
            VdsAgent.onFragmentTransactionAdd(transaction, R.id.lib_multimedia_photopicker_container_fl, gridFragment,
                    "PhotoGridFragment",
                    transaction.add(R.id.lib_multimedia_photopicker_container_fl, gridFragment, "PhotoGridFragment"));
            // The back stack entry is added only on the first add, so one pop removes the grid and
            // the back stack listener shows the directory again.
            transaction.addToBackStack("PhotoGridFragment");
        }

        if (directoryFragment != null && !directoryFragment.isHidden()) {
            transaction.hide(directoryFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 返回并设置OK
     */
    @Override
    public void finish() {
        // A result is set only if the map is non-empty, a grid tagged "PhotoGridFragment" exists
        // and isClickComplete is true. For example, pressing back on the directory with two photos
        // selected but no completion tap finishes without a result, so the caller sees
        // RESULT_CANCELED.
        if (selectedMap != null && selectedMap.size() > 0) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("PhotoGridFragment");
            if (fragment != null && fragment instanceof PhotoGridFragment) {
                if (((PhotoGridFragment) fragment).isClickComplete()) {
                    ArrayList<Photo> list = new ArrayList<>();
                    // The result follows HashMap iteration order, not the order in which photos
                    // were picked.
                    for (Photo photo : selectedMap.values()) {
                        list.add(photo);
                    }

                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("photos", list);
                    setResult(RESULT_OK, intent);
                }
            }
        }

        super.finish();
    }
}

/*
 * Shows one gift header, passed in the launching intent, as a single vertical list item, and
 * closes the screen on any tap. onCreate inflates the layout and calls initRecyclerView before
 * bindGiftHeader, because bindGiftHeader adds a decoration, a layout manager and an adapter to the
 * RecyclerView that initRecyclerView looks up. A tap can close the screen by two routes: the
 * ItemClickListener callback and the touch listener's single-tap detector, which holds the
 * activity only weakly. Both routes end in the overridden finish, so every close uses the fade
 * transition.
 */
package com.obvono.biz.order.moregift;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.obvono.biz.order.R;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmGiftHeader;
import com.obvono.lib.list.adapter.ItemClickListener;
import com.obvono.lib.list.adapter.ItemType;
import com.obvono.lib.list.adapter.ListAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OrderMoreGiftActivity extends FragmentActivity implements ItemClickListener {
    /**
     * Assigned in initRecyclerView and null until onCreate has run it.
     */
    protected RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_order_moregift);
        initRecyclerView();
        bindGiftHeader();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.biz_order_moregift_rcv);
        // Registered before any adapter exists, so taps over the list are seen from the start,
        // including taps on empty space.
        recyclerView.addOnItemTouchListener(new MoreGiftTouchListener(recyclerView, this));
    }

    private void bindGiftHeader() {
        // When this extra is missing, nothing below runs and the list gets no adapter or layout
        // manager, so the screen shows nothing.
        Parcelable parcelableHeader = getIntent().getParcelableExtra("OrderConfirmGiftHeader");
        if (parcelableHeader != null) {
            OrderConfirmGiftHeader header = (OrderConfirmGiftHeader) parcelableHeader;
            // Sets the header's option to the image item layout with a span count of 1, the same
            // layout that is the single entry in the table below.
            header.option.setItemLayout(R.layout.biz_order_moregift_item_image).setSpanCount(1);
            List<OrderConfirmGiftHeader> list = new ArrayList<>();
            list.add(header);

            int[][] layout = new int[][]{{R.layout.biz_order_moregift_item_image, 1}};
            ItemType[] listItemTypesImage = new ItemType[]{new GiftLayoutProvider(layout)};
            ListAdapter listAdapter = new ListAdapter(this, null, list, listItemTypesImage);

            final LinearLayoutManager layoutManage = new LinearLayoutManager(this);
            layoutManage.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.addItemDecoration(new MoreGiftItemDecoration(this, header));
            recyclerView.setLayoutManager(layoutManage);
            recyclerView.setAdapter(listAdapter);
        }
    }

    @Override
    public void onItemClickListener(int holderId, @LayoutRes int layoutId, @IdRes int resId, View v) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so the fade animations replace the default exit transition;
        // the touch listener's activity.finish() also comes through here.
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    /**
     * Passes every touch on the list to a gesture detector without consuming it, and finishes the
     * activity on a single tap. The WeakReference lets the listener outlive the activity without
     * keeping it in memory.
     */
    public static class MoreGiftTouchListener implements RecyclerView.OnItemTouchListener {
        private RecyclerView recyclerView;
        private WeakReference<Activity> activityRef;
        private GestureDetectorCompat gestureDetector;

        public MoreGiftTouchListener(RecyclerView recyclerView, Activity activity) {
            this.recyclerView = recyclerView;
            this.activityRef = new WeakReference<Activity>(activity);
            this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(),
                    new TapFinishListener());
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            gestureDetector.onTouchEvent(e);
            // Returning false lets child views keep handling the event, while the detector only
            // watches it.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            gestureDetector.onTouchEvent(e);
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }


        private class TapFinishListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    activity.finish();
                }
                // This value goes back to the detector; onInterceptTouchEvent ignores it and still
                // returns false.
                return true;
            }
        }

    }

}

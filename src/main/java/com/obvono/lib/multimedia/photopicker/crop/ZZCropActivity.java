/*
 * Reuses uCrop's crop screen but hides its toolbar, adds a nav bar with a back icon, and adds a
 * two-button bar at the bottom of the photo box. The left button opens a PhotoPickerHelper dialog
 * to choose another image. onActivityResult passes the picked photos to
 * PhotoPickerHelper.startCropActivity, and if that opens a new crop screen this one finishes, so
 * only one stays open. The right button calls uCrop's own cropAndSaveImage.
 */
package com.obvono.lib.multimedia.photopicker.crop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.yalantis.ucrop.UCropActivity;
import com.obvono.lib.multimedia.R;
import com.obvono.lib.multimedia.photopicker.entity.Photo;
import com.obvono.lib.multimedia.photopicker.helper.PhotoPickerHelper;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;

import java.util.ArrayList;

public class ZZCropActivity extends UCropActivity implements View.OnClickListener {

    /**
     * Created in onCreate and used only by the left button and by onActivityResult.
     */
    private PhotoPickerHelper pickerHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first so that uCrop's layout, including the toolbar and
        // ucrop_photobox, exists before it is changed below.
        super.onCreate(savedInstanceState);

        //初始化一个PhotoPickerHelper
        pickerHelper = new PhotoPickerHelper(this, null, 1);

        //隐藏顶部的ToolBar
        hideToolbar();

        //定制自己需要的UI界面
        initCustomViews();
    }

    /**
     * 定制界面
     */
    private void initCustomViews() {
        RelativeLayout mPhotoBox = findViewById(R.id.ucrop_photobox);
        // If the layout has no ucrop_photobox, neither the nav bar nor the bottom buttons are
        // added.
        if (mPhotoBox != null) {

            /**
             * 初始化NavBar
             */
            initNavbarView(mPhotoBox);

            /**
             * 初始化底部按钮
             */
            initBottomAction(mPhotoBox);
        }
    }

    /**
     * 设置NavBar
     */
    private void initNavbarView(RelativeLayout parentView) {
        // With a parent given, View.inflate attaches the layout to the photo box and returns the
        // box itself, so findViewById searches the whole box.
        View actionView = View.inflate(this, R.layout.lib_multimedia_nav_default, parentView);
        View leftBtn = actionView.findViewById(R.id.lib_multimedia_iv_back);
        leftBtn.setOnClickListener(this);
    }

    /**
     * 设置底部选项
     *
     * @param mPhotoBox
     */
    private void initBottomAction(RelativeLayout mPhotoBox) {
        // Inflated without a parent so it can be added with explicit params: full width, 50dp
        // tall, pinned to the bottom, with 16dp side margins and a 10dp bottom margin.
        View actionView = View.inflate(this, R.layout.lib_multimedia_twoequal_action, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DevicesUtils.dip2px(this, 50));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.leftMargin = DevicesUtils.dip2px(this, 16);
        layoutParams.rightMargin = DevicesUtils.dip2px(this, 16);
        layoutParams.bottomMargin = DevicesUtils.dip2px(this, 10);
        mPhotoBox.addView(actionView, layoutParams);

        TextView leftTv = actionView.findViewById(R.id.lib_multimedia_twoequal_tv_left_top);
        TextView rightTv = actionView.findViewById(R.id.lib_multimedia_twoequal_tv_right_top);

        //设置左边的选项
        leftTv.setText(R.string.lib_multimedia_crop_modify);
        leftTv.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(leftTv, View.VISIBLE);
        // Clicks go to the enclosing left and right layouts, not the text views; they are looked
        // up through the whole window, so these ids must not appear twice in it.
        findViewById(R.id.lib_multimedia_twoequal_ll_left).setOnClickListener(this);

        //设置右边的选项
        rightTv.setText(R.string.lib_multimedia_crop_confirm);
        rightTv.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(rightTv, View.VISIBLE);
        findViewById(R.id.lib_multimedia_twoequal_ll_right).setOnClickListener(this);
    }

    /**
     * 隐藏Toolbar
     */
    private void hideToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setMinimumHeight(0);

            ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = 0;
                toolbar.setLayoutParams(layoutParams);
            }

            toolbar.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(toolbar, View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // One listener serves the back icon and both bottom buttons, so the view id decides the
        // action.
        int id = v.getId();
        if (id == R.id.lib_multimedia_iv_back) {
            finish();
        } else if (id == R.id.lib_multimedia_twoequal_ll_left) {
            if (pickerHelper != null) {
                pickerHelper.showSelectImagePickDialog();
            }
        } else if (id == R.id.lib_multimedia_twoequal_ll_right) {
            cropAndSaveImage();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to pickerHelper whatever its request code; the crop screen closes
        // only when startCropActivity reports that a new crop started, and otherwise the current
        // crop stays open.
        super.onActivityResult(requestCode, resultCode, data);

        if (pickerHelper != null) {
            ArrayList<Photo> photos = pickerHelper.onActivityResult(requestCode, resultCode, data);
            if (LogUtils.DEBUG) {
                LogUtils.d("刷新当前要剪裁的图片");
            }
            boolean isStartSuccess = PhotoPickerHelper.startCropActivity(this, photos);

            if (isStartSuccess) {
                this.finish();
            }
        }
    }
}

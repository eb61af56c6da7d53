/*
 * Shows a suite's head image in a row whose size is computed once in the constructor. The width is
 * the app width minus two horizontal margins, and the height is (width / 3) * 1.45. initView
 * applies that height to the row and makes the image a square of that side, and bindData loads
 * headImg at the same size. For example, an app width of 1080 with a 48px margin gives 984, then
 * 328, then 475.6, truncated to 475.
 */
package com.obvono.biz.show.common.viewholder.suite;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.Suite;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.system.DevicesUtils;

public class SuiteImageItem extends ZZBaseItem<Suite.SuiteGetter> {

    protected View rootView;
    protected ImageView imgIv;
    private final int rootViewWidth;
    private final int rootViewHeight;

    public SuiteImageItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        int margin = activity.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        rootViewWidth = DevicesUtils.getAppWidth(activity) - margin * 2;
        // The division by 3 is integer division before the float multiply, so the remainder is
        // dropped first; 985 / 3 also gives 328.
        rootViewHeight = (int) (((rootViewWidth / 3) * 1.45f));
    }


    @Override
    public void initView(View item) {
        imgIv = item.findViewById(R.id.biz_show_suite_image_img_iv);

        // Layout params can be null before the view is attached to a parent; in that case the row
        // height is not set here.
        ViewGroup.LayoutParams itemLayoutParams = item.getLayoutParams();
        if (itemLayoutParams != null) {
            itemLayoutParams.height = rootViewHeight;
            item.setLayoutParams(itemLayoutParams);
        }
        ViewGroup.LayoutParams ivLayoutParams = imgIv.getLayoutParams();
        if (ivLayoutParams != null) {
            ivLayoutParams.width = ivLayoutParams.height = rootViewHeight;
            imgIv.setLayoutParams(ivLayoutParams);
        }

    }

    @Override
    public void setListener() {

    }


    @Override
    public void bindData(Suite.SuiteGetter data, int position) {
        Suite suite = data.getSuite();
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, suite.headImg, imgIv, rootViewHeight, rootViewHeight);
    }
}

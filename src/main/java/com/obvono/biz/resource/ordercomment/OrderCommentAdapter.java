/*
 * Grid adapter for the photos attached to an order comment. Each cell shows a loaded photo when
 * imageUrl is set; otherwise it shows an add slot, either as a camera placeholder (id -1) or as an
 * empty slot with a delete icon. Clicks on the image, the add slot or the delete icon send the
 * cell's position and the view id to ZZItemClickListener. updataView and setProgress refresh one
 * visible cell through the ViewHolder stored as the cell's tag, instead of redrawing the whole
 * grid.
 */
package com.obvono.biz.resource.ordercomment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.R;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.multimedia.photopicker.entity.Photo;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;

import java.util.List;

public class OrderCommentAdapter extends BaseAdapter implements android.view.View.OnClickListener {
    private Activity activity;
    private Fragment fragment;
    private ZZItemClickListener clickListener;
    private List<Photo> photos;
    /**
     * imageWidth and imageHeight size the image view inside a cell, while itemWidth sets the width
     * of the cell itself.
     */
    private int imageWidth;
    private int imageHeight;
    private int itemWidth;
    private int itemHeight;
    /**
     * Used to find the on-screen child view for a position.
     */
    private GridView gridview;

    public OrderCommentAdapter(Activity activity, Fragment fragment, ZZItemClickListener clickListener, GridView gridview, List<Photo> photos, int imageWidth, int imageHeight, int itemWidth, int itemHeight) {
        this.activity = activity;
        this.fragment = fragment;
        this.clickListener = clickListener;
        this.gridview = gridview;
        this.photos = photos;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    /**
     * A null or empty list is ignored: the old photos stay and nothing is redrawn, so this method
     * cannot clear the grid.
     */
    public void setData(List<Photo> models) {
        if (CollectionsUtil.isNotEmpty(models)) {
            this.photos = models;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return photos != null ? photos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions or a missing list give null instead of throwing.
        if (position >= 0 && photos != null && position < photos.size()) {
            return photos.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Off-screen positions are skipped; they are bound when getView next shows them.
     */
    public void updataView(int position) {
        ViewHolder viewHolder = getItemViewHolder(position);
        if (viewHolder != null) {
            bindData(position, viewHolder);
        }
    }

    /**
     * Grid children are indexed from the first visible position. Example: first visible 6,
     * position 8 gives child 2. The tag is the ViewHolder set in getView.
     */
    private ViewHolder getItemViewHolder(int position) {
        int first = gridview.getFirstVisiblePosition();
        int last = gridview.getLastVisiblePosition();
        if (position >= first && position <= last) {
            View view = gridview.getChildAt(position - first);
            if (view != null) {
                return (ViewHolder) view.getTag();
            }
        }
        return null;
    }

    /**
     * Below 100 the bar is updated and shown; at 100 or more it is hidden. Visibility changes go
     * through runOnUiThread, which runs at once on the UI thread and otherwise posts to it. Each
     * change is also reported to VdsAgent.
     */
    public void setProgress(int position, int progress) {
        final ViewHolder holder = getItemViewHolder(position);
        if (holder != null) {
            LogUtils.d("progress； " + progress);
            if (progress < 100) {
                holder.pb.setProgress(progress);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.pb.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(holder.pb, View.VISIBLE);
                    }
                });
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.pb.setVisibility(View.INVISIBLE);
                        VdsAgent.onSetViewVisibility(holder.pb, View.INVISIBLE);
                    }
                });
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new cell is inflated only when there is no recycled view. Holder lookup, sizing and
        // listeners are set once here and reused after that.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.biz_res_ordercomment_img, null);
            viewHolder = new ViewHolder();
            viewHolder.addImgLayout = (RelativeLayout) convertView.findViewById(R.id.biz_resource_ordercomment_add_img_layout);
            viewHolder.showItemLayout = (RelativeLayout) convertView.findViewById(R.id.biz_resource_ordercomment_img_show_item_layout);
            viewHolder.image_iv = (ImageView) convertView.findViewById(R.id.biz_resource_ordercomment_img_img_iv);
            viewHolder.del_iv = (ImageView) convertView.findViewById(R.id.biz_resource_ordercomment_img_del_iv);
            viewHolder.pb = (ProgressBar) convertView.findViewById(R.id.biz_resource_ordercomment_pb);
            viewHolder.addpic_tv = (TextView) convertView.findViewById(R.id.biz_resource_ordercomment_img_addpic_tv);
            convertView.setTag(viewHolder);
            // The cell has a fixed width and its height follows the content.
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, AbsListView.LayoutParams.WRAP_CONTENT));
            // The image view gets the fixed image size only if it already has layout params.
            ViewGroup.LayoutParams params = viewHolder.image_iv.getLayoutParams();
            if (params != null) {
                params.width = imageWidth;
                params.height = imageHeight;
                viewHolder.image_iv.setLayoutParams(params);
            }
            LogUtils.d("itemWidth: " + itemWidth + "; imgWidth: " + imageWidth);
            // The adapter is the one listener for all three views; onClick tells them apart by
            // view id.
            viewHolder.image_iv.setOnClickListener(this);
            viewHolder.addImgLayout.setOnClickListener(this);
            viewHolder.del_iv.setOnClickListener(this);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Position tags are reset on every call because a recycled cell may now show another
        // position; onClick reads them.
        viewHolder.image_iv.setTag(position);
        viewHolder.del_iv.setTag(position);
        viewHolder.addImgLayout.setTag(position);
        bindData(position, viewHolder);
        return convertView;
    }

    private void bindData(int position, ViewHolder viewHolder) {
        // Position must be within photos, or get throws.
        Photo photo = photos.get(position);
        viewHolder.pb.setProgress(photo.progress);
        // A non-empty imageUrl means an uploaded or picked photo: the photo layout and delete icon
        // are shown and the add slot is hidden.
        if (!TextUtils.isEmpty(photo.imageUrl)) {
            viewHolder.addpic_tv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewHolder.addpic_tv, View.GONE);
            viewHolder.del_iv.setVisibility(View.VISIBLE);
            viewHolder.pb.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(viewHolder.pb, View.INVISIBLE);
            ZZImageloader.loadImageWithImageViewSize(activity, fragment, photo.imageUrl, viewHolder.image_iv, imageWidth, imageWidth);
            viewHolder.showItemLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewHolder.showItemLayout, View.VISIBLE);
            viewHolder.addImgLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewHolder.addImgLayout, View.GONE);
        } else {
            ViewGroup.LayoutParams params = viewHolder.addImgLayout.getLayoutParams();
            // The add slot is made a square of side imageWidth.
            params.width = params.height = imageWidth;
            viewHolder.addImgLayout.setLayoutParams(params);
            // Id -1 marks the camera placeholder, which has no delete icon.
            if (photo.id == -1) {
                viewHolder.image_iv.setImageResource(R.drawable.biz_res_ordercomment_camera_light);
                viewHolder.addpic_tv.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(viewHolder.addpic_tv, View.GONE);
                viewHolder.del_iv.setVisibility(View.GONE);
                viewHolder.pb.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(viewHolder.pb, View.INVISIBLE);
            } else {
                viewHolder.addpic_tv.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(viewHolder.addpic_tv, View.GONE);
                // Any other entry without a URL shows an empty image with a delete icon.
                viewHolder.image_iv.setImageBitmap(null);
                viewHolder.del_iv.setVisibility(View.VISIBLE);
                viewHolder.pb.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(viewHolder.pb, View.INVISIBLE);
            }
            // Both add-slot cases hide the photo layout and show the add slot.
            viewHolder.showItemLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewHolder.showItemLayout, View.GONE);
            viewHolder.addImgLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewHolder.addImgLayout, View.VISIBLE);
        }
    }

    private static class ViewHolder {
        TextView addpic_tv;
        ProgressBar pb;
        ImageView image_iv;
        ImageView del_iv;
        public RelativeLayout showItemLayout, addImgLayout;
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The tag is the Integer position set in getView. The layout id is passed as the item type
        // and the view id says which control was tapped.
        int position = (int) view.getTag();
        if (clickListener != null) {
            clickListener.onItemClickListener(position, R.layout.biz_res_ordercomment_img, view.getId(), view);
        }
        // The click is reported to the analytics SDK after the listener runs.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

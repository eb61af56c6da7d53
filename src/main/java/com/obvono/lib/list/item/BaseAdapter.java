/*
 * RecyclerView adapter that lets a RecyclerViewCallback choose both the layout and the binder for
 * each row. getItemViewType returns the callback's layout resource id, onCreateViewHolder inflates
 * that id and asks the callback for a fresh AdapterItem, and BaseVH wires that item to the
 * inflated view once. Each later bind only passes the row's data and position to the holder's
 * item.
 */
package com.obvono.lib.list.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<T> mDatas;
    LayoutInflater mInflater;
    RecyclerViewCallback mRecyclerCallback = null;

    public BaseAdapter(Context context, List<T> datas, RecyclerViewCallback recyclerCallback) {

        this.mDatas = datas;
        this.mRecyclerCallback = recyclerCallback;
        mInflater = LayoutInflater.from(context);
    }

    public void setDatas(List<T> datas) {

        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        return mDatas.isEmpty() ? 0 : mDatas.size();
    }

    public T getItem(int position) {

        // Returns null for an empty list; otherwise position must lie inside the list.
        return mDatas.isEmpty() ? null : mDatas.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The view type is the layout resource id from getTypeLayoutId, so it can be inflated
        // directly.
        View view = mInflater.inflate(viewType, parent, false);
        // A new AdapterItem is made for each holder, so each item keeps its own view references.
        AdapterItem item = mRecyclerCallback.createItem(viewType);
        return new BaseVH(view, item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        BaseVH vh = (BaseVH) holder;
        vh.item.setData(getItem(position), position);
    }

    @Override
    public int getItemViewType(int position) {

        if (mDatas.isEmpty()) {
            return super.getItemViewType(position);
        }

        return mRecyclerCallback.getTypeLayoutId(position);
    }

    public class BaseVH extends RecyclerView.ViewHolder {

        protected AdapterItem item;

        public BaseVH(View itemView, AdapterItem item) {

            super(itemView);
            this.item = item;
            // bindViews runs before setViews so that setViews can use the views found in the root.
            this.item.bindViews(itemView);
            this.item.setViews();
        }

        public AdapterItem getItem() {

            return this.item;
        }
    }

    public interface RecyclerViewCallback {

        int getTypeLayoutId(int position);

        AdapterItem createItem(int viewType);
    }

    public interface AdapterItem<T> {

        void bindViews(View root);

        void setViews();

        void setData(T model, int position);
    }
}

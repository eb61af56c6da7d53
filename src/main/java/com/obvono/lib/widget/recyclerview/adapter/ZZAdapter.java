/*
 * Adds to RecyclerView.Adapter a required getItem lookup that returns the typed item at a
 * position.
 */
package com.obvono.lib.widget.recyclerview.adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ZZAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract T getItem(int position);
}

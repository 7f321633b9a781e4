/*
 * Stand-in for the recyclerview-multiple-viewtypes adapter library (com.yqritc), which no registry
 * serves: one section of a DataBindAdapter, which makes and fills its rows.
 */
package com.yqritc.recyclerviewmultipleviewtypesadapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class DataBinder<T extends RecyclerView.ViewHolder> {

    private final DataBindAdapter dataBindAdapter;

    public DataBinder(DataBindAdapter dataBindAdapter) {
        this.dataBindAdapter = dataBindAdapter;
    }

    public abstract T newViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(T holder, int position);

    public abstract int getItemCount();

    public final void notifyBinderDataSetChanged() {
        dataBindAdapter.notifyBinderDataSetChanged(this);
    }
}

/*
 * Stand-in for the recyclerview-multiple-viewtypes adapter library (com.yqritc), which no registry
 * serves: a RecyclerView adapter whose rows come from several data binders, one view type each.
 */
package com.yqritc.recyclerviewmultipleviewtypesadapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class DataBindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The binder that draws rows of this view type. */
    public abstract <T extends DataBinder> T getDataBinder(int viewType);

    /** The binder's row index of an adapter position. */
    public abstract int getBinderPosition(int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getDataBinder(viewType).newViewHolder(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        getDataBinder(getItemViewType(position)).bindViewHolder(holder, getBinderPosition(position));
    }

    /** The binder's rows changed: the whole list is redrawn. */
    public void notifyBinderDataSetChanged(DataBinder binder) {
        notifyDataSetChanged();
    }
}

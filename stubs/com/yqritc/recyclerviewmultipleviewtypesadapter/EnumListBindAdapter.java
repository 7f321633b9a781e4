/*
 * Stand-in for the recyclerview-multiple-viewtypes adapter library (com.yqritc), which no registry
 * serves: sections in the order of an enum, the binder of each constant added in that order; a
 * row's view type is its binder's index.
 */
package com.yqritc.recyclerviewmultipleviewtypesadapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EnumListBindAdapter<E extends Enum<E>> extends DataBindAdapter {

    private final List<DataBinder> binders = new ArrayList<DataBinder>();

    public void addAllBinder(DataBinder... dataBinders) {
        binders.addAll(Arrays.asList(dataBinders));
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public <T extends DataBinder> T getDataBinder(E e) {
        return (T) binders.get(e.ordinal());
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends DataBinder> T getDataBinder(int viewType) {
        return (T) binders.get(viewType);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (DataBinder binder : binders) {
            count += binder.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (int i = 0; i < binders.size(); i++) {
            start += binders.get(i).getItemCount();
            if (position < start) {
                return i;
            }
        }
        throw new IllegalArgumentException("no row at " + position);
    }

    @Override
    public int getBinderPosition(int position) {
        int start = 0;
        for (DataBinder binder : binders) {
            if (position < start + binder.getItemCount()) {
                return position - start;
            }
            start += binder.getItemCount();
        }
        throw new IllegalArgumentException("no row at " + position);
    }
}

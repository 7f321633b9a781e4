/*
 * Builds the rows of an array-backed dialog list with ArrayAdapter's default views, then marks a
 * row checked in the ListView when params.mCheckedItems is true at that position.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

class AlertListAdapter extends ArrayAdapter<CharSequence> {
    final CustomAlertDialogController.AlertParams params;
    final ListView listView;

    AlertListAdapter(CustomAlertDialogController.AlertParams params, Context context, int resource, int textViewResourceId, CharSequence[] objects, ListView listView) {
        super(context, resource, textViewResourceId, objects);
        this.params = params;
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // A null array means no preset checks; when present it must be at least as long as the
        // item list, or indexing throws.
        if (this.params.mCheckedItems != null) {
            boolean isItemChecked = this.params.mCheckedItems[position];
            // False entries leave the row as it is, so this only adds checks and never clears one.
            if (isItemChecked) {
                this.listView.setItemChecked(position, true);
            }
        }
        return view;
    }
}

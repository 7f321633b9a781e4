/*
 * Keeps the ListView's checkbox state and the dialog params in step: on each row click it copies
 * the row's new checked state into params.mCheckedItems, when that array exists, and then reports
 * the position and state to the checkbox listener.
 */
package com.calletro.util.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class AlertCheckboxItemClickListener implements AdapterView.OnItemClickListener {
    final CustomAlertDialogController.AlertParams params;
    final ListView listView;
    final CustomAlertDialogController controller;

    AlertCheckboxItemClickListener(CustomAlertDialogController.AlertParams params, ListView listView, CustomAlertDialogController controller) {
        this.params = params;
        this.listView = listView;
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        if (this.params.mCheckedItems != null) {
            // ListView has already toggled the row when this runs, so isItemChecked gives the new
            // state; AlertListAdapter reads this array back when it rebuilds rows.
            this.params.mCheckedItems[position] = this.listView.isItemChecked(position);
        }
        // The listener is called without a null check, so it must be set.
        this.params.mOnCheckboxClickListener.onClick(this.controller.mDialogInterface, position, this.listView.isItemChecked(position));
    }
}

/*
 * Handles a plain or single-choice item click: it calls params.mOnClickListener with the dialog
 * interface and position, then dismisses the dialog unless the list is single-choice.
 */
package com.calletro.util.ui;

import android.view.View;
import android.widget.AdapterView;

class AlertItemClickListener implements AdapterView.OnItemClickListener {
    final CustomAlertDialogController.AlertParams params;
    final CustomAlertDialogController controller;

    AlertItemClickListener(CustomAlertDialogController.AlertParams params, CustomAlertDialogController controller) {
        this.params = params;
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        params.mOnClickListener.onClick(this.controller.mDialogInterface, position);
        // Dismissal comes after the listener, so the listener still sees the open dialog; in
        // single-choice mode the dialog stays open.
        if (!params.mIsSingleChoice) {
            this.controller.mDialogInterface.dismiss();
        }
    }
}

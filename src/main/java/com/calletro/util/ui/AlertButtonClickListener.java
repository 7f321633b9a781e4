/*
 * Handles clicks on the up-to-three buttons of a CustomAlertDialogController: it sends a copy of
 * the clicked button's stored Message, if any, and then posts a message with what 1 and the dialog
 * interface to the controller's handler.
 */
package com.calletro.util.ui;

import android.os.Message;
import android.view.View;

class AlertButtonClickListener implements View.OnClickListener {
    final CustomAlertDialogController controller;

    AlertButtonClickListener(CustomAlertDialogController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // Message of the clicked button, if it has one
        Message m = null;
        // Message.obtain copies the stored message, so the original stays unsent and can be copied
        // again on a later click.
        if (v == this.controller.mButton1 && this.controller.mButton1Message != null) {
            m = Message.obtain(this.controller.mButton1Message);
        } else if (v == this.controller.mButton2 && this.controller.mButton2Message != null) {
            m = Message.obtain(this.controller.mButton2Message);
        } else if (v == this.controller.mButton3 && this.controller.mButton3Message != null) {
            m = Message.obtain(this.controller.mButton3Message);
        }

        if (m != null) {
            m.sendToTarget();
        }

        // Post a message so we dismiss after the above handlers are executed
        this.controller.mHandler.obtainMessage(1, this.controller.mDialogInterface).sendToTarget();
    }
}

/*
 * Click listener tied to a ToolTip whose handler takes no action.
 */
package com.calletro.util.ui;

import android.view.View;

class ToolTipClickListener implements View.OnClickListener {
	final ToolTip tip;
	
	ToolTipClickListener(ToolTip tip) {
		this.tip = tip;
	}

    @Override
    public void onClick(View view) {
    }
}

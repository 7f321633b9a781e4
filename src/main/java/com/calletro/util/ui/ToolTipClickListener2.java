package com.calletro.util.ui;

import android.view.View;

class ToolTipClickListener2 implements View.OnClickListener {
	final ToolTip tip;
	
	ToolTipClickListener2(ToolTip tip) {
		this.tip = tip;
	}

    /**
     * Clicks on this target are consumed with no action taken.
     */
    @Override
    public void onClick(View view) {
    }
}

/*
 * Calls toggleState on its ExpandableImageScrollView for every click, whatever view was clicked.
 */
package com.calletro.util.ui;

import android.view.View;

class ExpandToggleClickListener implements View.OnClickListener {
    final ExpandableImageScrollView scrollView;

    ExpandToggleClickListener(ExpandableImageScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onClick(View v) {
        this.scrollView.toggleState();
    }
}

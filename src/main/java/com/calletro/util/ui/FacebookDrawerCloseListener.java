/*
 * Closes the FacebookDrawer it was built with whenever its view is clicked.
 */
package com.calletro.util.ui;

import android.view.View;

class FacebookDrawerCloseListener implements View.OnClickListener {
    final FacebookDrawer drawer;

    FacebookDrawerCloseListener(FacebookDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onClick(View v) {
        this.drawer.close();
    }
}

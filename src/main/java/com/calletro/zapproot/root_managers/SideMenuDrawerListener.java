/*
 * Bridges DrawerLayout open and close events to the side-menu configurator. The support
 * ActionBarDrawerToggle it extends drives the action bar indicator. The two overrides then write
 * owner's isDrawerOpen, so the owner can check the drawer state without asking the layout.
 */
package com.calletro.zapproot.root_managers;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Keeps owner.isDrawerOpen in step with the drawer: closing clears the flag and opening sets it.
 */
final class SideMenuDrawerListener extends ActionBarDrawerToggle {
    private SideMenuRootActivityManager.SideMenuContentConfigurator owner;

    SideMenuDrawerListener(SideMenuRootActivityManager.SideMenuContentConfigurator owner, Activity activity, DrawerLayout drawerLayout, int openResource, int closeResource, int iconResource) {
        super(activity, drawerLayout, openResource, closeResource, iconResource);
        this.owner = owner;
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        // super runs first so the toggle finishes its own handling before the flag changes.
        super.onDrawerClosed(drawerView);
        owner.isDrawerOpen = false;
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        owner.isDrawerOpen = true;
    }
}

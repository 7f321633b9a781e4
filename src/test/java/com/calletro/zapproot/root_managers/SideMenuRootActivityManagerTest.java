/*
 * Runs SideMenuRootActivityManager in order: configure it, preload the menu items through
 * CalletroNavigationDataLoader, then build the screen with its ContentConfigurator. A
 * NavigationListener records every selected item in order. Preloading must finish before the
 * configurator is used, so the test waits on the ready flag. configureContent selects the home
 * item at once. Clicking the list's second row sends its item to the same listener.
 */
package com.calletro.zapproot.root_managers;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.calletro.app.CustomApplication;
import com.calletro.genericapp.utils.NavigationUtils;
import com.calletro.genericapp.zapp_root.CalletroNavigationDataLoader;
import com.calletro.loader.StandInTestSupport;
import com.calletro.standin.StandInServerRule;
import com.calletro.util.AppData;
import com.calletro.zapproot.R;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.internal.navigation.sidemenu.list.BaseNavigationList;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The side menu as the main screen runs it: its items load from the CMS collection, the home item
 * opens first, and a tapped item goes to the screen's navigation listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class SideMenuRootActivityManagerTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void tappedMenuItemReachesTheScreen() throws Exception {
        StandInTestSupport.loadAppSettings();
        // The intro stores each collection's id under its ui tag.
        AppData.setProperty("side_menu_collection", "col-side-menu");

        SideMenuRootActivityManager manager = new SideMenuRootActivityManager();
        Map<String, String> configuration = new HashMap<>();
        // The value names the AppData property that holds the collection id set above.
        configuration.put("side-menu-ui-tag", "side_menu_collection");
        configuration.put("hide-top-bar", "true");
        configuration.put("side-menu-flavor", "SIMPLE");
        manager.setConfiguration(configuration);
        manager.setNavigationDataLoader(new CalletroNavigationDataLoader());
        // A one-element array lets the anonymous listener set a flag the test can read.
        final boolean[] ready = new boolean[1];
        manager.preloadContent(new RootActivityManager.PreloadListener() {
            @Override
            public void onPreloadReady() {
                ready[0] = true;
            }

            @Override
            public void handleException(Exception e) {
                // A preload failure fails the test at once.
                throw new AssertionError(e);
            }
        });
        StandInTestSupport.waitFor(() -> ready[0]);

        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<NavigationMenuItem> selected = new ArrayList<>();
        RootActivityManager.ContentConfigurator configurator = manager.getContentConfigurator(new RootActivityManager.NavigationListener() {
            @Override
            public NavigationMenuViewHolder getNavigationMenuViewHolder(NavigationMenuItem menuItem) {
                // Row views come from NavigationUtils for the real activity.
                return NavigationUtils.getNavigationMenuViewHolder(activity, menuItem);
            }

            @Override
            public void handleNavigationMenuItemSelection(NavigationMenuItem menuItem) {
                selected.add(menuItem);
            }

            @Override
            public void finishActivity() {
            }

            @Override
            public int getFragmentContainerID() {
                return R.id.content_frame;
            }
        });
        // The configurator's layout must be set first so configureContent finds its views under
        // the content root.
        activity.setContentView(configurator.getContentViewResourceId());
        View root = activity.findViewById(android.R.id.content);
        configurator.configureContent(activity, true, activity.getSupportFragmentManager(), activity.getLayoutInflater(), root, null);

        // The home item is selected first, before any tap.
        assertEquals(NavigationMenuItem.Type.HOME, selected.get(0).type);

        BaseNavigationList list = (BaseNavigationList) root.findViewById(R.id.navigation_list);
        // A null convertView makes the adapter build a fresh row for position 1.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Guide", ((TextView) row.findViewById(R.id.navigation_item_title)).getText().toString());
        // The click passes position 1 and id 1 for that row.
        list.performItemClick(row, 1, 1);

        // The tapped Guide row's item is the second selection, of type EPG.
        assertEquals(NavigationMenuItem.Type.EPG, selected.get(1).type);
    }
}

/*
 * Tests GenericMainFragmentActivity with a StandInServer started for each test. Before each launch
 * it clears the RootManager singleton, then reaches the main screen through
 * StandInTestSupport.launchToMainScreen. Tests pick a navigation menu entry by its visible text,
 * then poll the content frame, advancing the main looper 50 ms per poll, until an expected text
 * appears. texts walks a view tree depth-first and gathers every TextView's text, and both the
 * menu rows and the screen contents are searched that way.
 */
package com.calletro.genericapp.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calletro.genericapp.zapp_root.RootManager;
import com.calletro.loader.StandInTestSupport;
import com.calletro.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The main screen, reached from the launcher: its menu entries open their screens with the stand-in's items. */
@RunWith(RobolectricTestRunner.class)
public class GenericMainFragmentActivityTest {

    private final StandInServer server = new StandInServer(new File("stubs/server-data"));
    private Activity main;

    @Before
    public void openMainScreen() throws Exception {
        server.start(StandInServer.DEFAULT_PORT);
        // A fresh process has no root manager yet: the intro builds it from the collections it loads.
        Field rootManager = RootManager.class.getDeclaredField("instance");
        rootManager.setAccessible(true);
        // set(null, null) writes the static field. Clearing it before the launch makes the intro
        // build a new manager rather than reuse one left over from an earlier test.
        rootManager.set(null, null);
        main = StandInTestSupport.launchToMainScreen();
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    @Test
    public void allShowsListsTheShows() throws Exception {
        open("All Shows");
        waitForText("Morning Coffee");
        // "City Lights" is checked only after "Morning Coffee" has appeared, so both are read from
        // the same loaded list.
        assertTrue(screenTexts().contains("City Lights"));
    }

    @Test
    public void newsListsTheFeedEntries() throws Exception {
        open("News");
        waitForText("City opens a new park");
    }

    @Test
    public void newsShowsItsItemList() throws Exception {
        open("News");
        waitForText("City opens a new park");
        ListView list = (ListView) main.findViewById(com.calletro.genericapp.R.id.content_frame).findViewById(com.calletro.genericapp.R.id.list);
        List<String> seen = new ArrayList<String>();
        // A ListView creates views only for rows in its visible area, so each row is selected in
        // turn and the texts are gathered after a short idle. A single read could miss rows
        // further down.
        for (int row = 0; row < list.getCount(); row++) {
            list.setSelection(row);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            seen.addAll(screenTexts());
        }
        assertTrue(seen.contains("Most Popular"));
        assertTrue(seen.contains("City Lights S1 E1"));
    }

    private void open(final String entry) throws Exception {
        final AdapterView<?> menu = (AdapterView<?>) main.findViewById(com.calletro.zapproot.R.id.navigation_list);
        // A one-element array lets the anonymous Callable record the index, and -1 means nothing
        // found yet. If several rows match, the last one is kept.
        final int[] found = {-1};
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getView with no recycled view inflates each row afresh, so rows not on screen
                // are searched too.
                for (int i = 0; i < menu.getAdapter().getCount(); i++) {
                    if (texts(menu.getAdapter().getView(i, null, menu), new ArrayList<String>()).contains(entry)) {
                        found[0] = i;
                    }
                }
                return found[0] >= 0;
            }
        });
        // performItemClick takes the row view, its position and its id, and the position is passed
        // as the id as well.
        menu.performItemClick(menu.getAdapter().getView(found[0], null, menu), found[0], found[0]);
    }

    private void waitForText(final String text) throws Exception {
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll first advances the main looper so that posted UI updates run before
                // the texts are read.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                return screenTexts().contains(text);
            }
        });
    }

    private List<String> screenTexts() {
        return texts(main.findViewById(com.calletro.genericapp.R.id.content_frame), new ArrayList<String>());
    }

    /**
     * Fills and returns the same list, so callers can pass a new list inline. A view that is both
     * a TextView and a ViewGroup adds its own text followed by its children's.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}

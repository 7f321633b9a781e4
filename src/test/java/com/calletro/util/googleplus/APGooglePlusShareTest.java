/*
 * Checks the path from a web page's google_plus_share command to the share screen. shareFromAPage
 * sends the command through JSInterface on a plain activity. It follows the resulting intent into
 * APGooglePlusActionActivity and waits until that activity starts an activity of its own. The
 * tests then read the share intent wrapped in that start, or feed a successful result back and
 * check that the action activity finishes.
 */
package com.calletro.util.googleplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calletro.app.CustomApplication;
import com.calletro.loader.StandInTestSupport;
import com.calletro.util.epg.JSInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The page's google_plus_share command opens the share box with its text and link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class APGooglePlusShareTest {

    @Test
    public void shareCommandStartsTheShareBox() throws Exception {
        APGooglePlusActionActivity plus = shareFromAPage();

        // The started intent carries the share intent in EXTRA_INTENT. Its text is the command's
        // text and link joined by a space.
        Intent share = shadowOf(plus).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Watch this http://localhost:18080/show", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sharedPostClosesTheShareScreen() throws Exception {
        APGooglePlusActionActivity plus = shareFromAPage();

        // A RESULT_OK answer with no data stands for a completed post.
        shadowOf(plus).receiveResult(shadowOf(plus).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertTrue(plus.isFinishing());
    }

    private static APGooglePlusActionActivity shareFromAPage() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The command's arguments arrive as one JSON string holding text and link.
        new JSInterface(page).handleCommand("google_plus_share", "{\"text\":\"Watch this\",\"link\":\"http://localhost:18080/show\"}");

        Intent action = shadowOf(page).getNextStartedActivity();
        assertEquals(APGooglePlusActionActivity.class.getName(), action.getComponent().getClassName());
        APGooglePlusActionActivity plus = Robolectric.buildActivity(APGooglePlusActionActivity.class, action).setup().get();
        // The client connects on a worker thread and reports back on the main looper.
        StandInTestSupport.waitFor(() -> shadowOf(plus).peekNextStartedActivity() != null);
        return plus;
    }
}

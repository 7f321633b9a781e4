/*
 * Installs GenericURLSchemePolicy as the app's URL scheme policy before each test and hands
 * genericapp links to UrlSchemeUtil from a plain activity. A present link with a category id must
 * start ShowComponentActivity. A presentlayout link must start GenericSetActivity with the screen
 * name and the title as extras.
 */
package com.calletro.genericapp.configuration.urlscheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calletro.app.APDynamicConfiguration;
import com.calletro.app.CustomApplication;
import com.calletro.genericapp.activities.GenericSetActivity;
import com.calletro.genericapp.activities.ShowComponentActivity;
import com.calletro.util.UrlSchemeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * App links with the generic app's policy, as the intro installs it, open the screen they name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class GenericURLSchemePolicyTest {

    /**
     * Rebuilt before each test as the context that starts screens, so its shadow records the
     * intent each link produces.
     */
    private Activity activity;

    @Before
    public void installPolicy() {
        APDynamicConfiguration.setUrlSchemePolicy(new GenericURLSchemePolicy());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void categoryLinkOpensTheShowScreen() {
        // The true result reports that the link was handled.
        assertTrue(UrlSchemeUtil.handleInternalUrlScheme(activity, "genericapp://present?categoryid=show-1"));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowComponentActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void presentLayoutLinkOpensTheLayoutItNames() {
        // Only screenname and title are checked afterwards, and the dstype and dsid parameters are
        // sent but not asserted.
        UrlSchemeUtil.handleInternalUrlScheme(activity,
                "genericapp://presentlayout?screenname=news&dstype=category&dsid=tlc-news&title=News");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GenericSetActivity.class.getName(), started.getComponent().getClassName());
        // The screenname value is what arrives under JSON_CONFIGURATION_KEY.
        assertEquals("news", started.getStringExtra(GenericSetActivity.JSON_CONFIGURATION_KEY));
        assertEquals("News", started.getStringExtra(GenericSetActivity.TITLE_KEY));
    }
}

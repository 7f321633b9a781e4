/*
 * Checks the application Robolectric creates for the test. Its static accessors and its
 * component's application all return the same instance, the component's general HTTP client is the
 * same object on repeated calls, and analytics agents built afterwards receive one shared storage.
 * A second test changes the language to fr_CA and checks the stored locale string, the resource
 * configuration and the restart intent. The After method removes the stored language so that it
 * does not reach later tests.
 */
package com.calletro.genericapp.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calletro.analytics.BaseAnalyticsAgent;
import com.calletro.app.CustomApplication;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GenericApplicationTest {

    /** Reads the storage the component injected. */
    static class StorageAgent extends BaseAnalyticsAgent {
        AnalyticsStorage storage() {
            return analyticsStorage;
        }

        /**
         * Left empty because the tests only need an agent instance to read its storage from.
         */
        @Override
        public void initializeAnalyticsAgent(android.content.Context context, Map<String, String> configuration) {
        }

        @Override
        public void logEvent(String eventName, Map<String, String> params) {
        }
    }

    /** PreferenceUtil outlives the test's application: the picked language must not reach other tests. */
    @After
    public void forgetThePickedLanguage() {
        PreferenceUtil.getInstance().deleteValue("app_locale");
    }

    @Test
    public void startsAsTheManifestApplicationWithItsComponentsBuiltOnce() {
        GenericApplication app = (GenericApplication) RuntimeEnvironment.getApplication();

        assertSame(app, GenericApplication.getApplication());
        assertSame(app, CustomApplication.getAppContext());
        // The component's application() returns this same app object, so the component was built
        // around this instance.
        assertSame(app, app.getComponent().application());
        assertNotNull(app.getComponent().getCalletro2Client());
        // Two calls returning one object show the client is held once rather than made on each
        // call.
        assertSame(app.getComponent().getGeneralHttpClient(), app.getComponent().getGeneralHttpClient());
        AnalyticsStorage storage = new StorageAgent().storage();
        assertNotNull(storage);
        // A second, separate agent receives the very same storage object, so the storage is shared
        // across agents.
        assertSame(storage, new StorageAgent().storage());
    }

    @Test
    public void changingTheLanguageAppliesItAndRestartsFromTheLauncher() {
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();

        CustomApplication.changeAppLanguage("fr_CA");

        assertEquals("fr_CA", CustomApplication.getApplicationLocaleString());
        // fr_CA corresponds to Locale.CANADA_FRENCH, French language with Canada as country. The
        // first locale of the resources' configuration is the one in use.
        assertEquals(Locale.CANADA_FRENCH, app.getResources().getConfiguration().getLocales().get(0));
        // The change restarts the app by starting the intro screen from the application, and
        // FLAG_ACTIVITY_CLEAR_TASK clears the existing task so the intro is its only screen.
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals("com.calletro.genericapp.activities.GenericIntroActivity", restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}

/*
 * Runs the intro screen's data chain against a local server that answers from stubs/server-data.
 * It then checks the account, texts, device id and broadcaster selector the chain leaves behind.
 * The chain's callbacks set fields on ChainIntroActivity, whose own steps after the start are
 * empty. runChain starts both loaders without waiting between them and polls until both have
 * reported. Each failing test breaks one input: the account id, the session's device id or the
 * server's port.
 */
package com.calletro.activities.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calletro.app.CustomApplication;
import com.calletro.identityservice.AISUtil;
import com.calletro.identityservice.exception.SessionForbiddenException;
import com.calletro.loader.IntroLoader;
import com.calletro.loader.StandInTestSupport;
import com.calletro.loader.json.APPluginsLoader;
import com.calletro.plugin_manager.broadcastersmanager.BaseBroadcasterSelector;
import com.calletro.plugin_manager.broadcastersmanager.BroadcasterSelectorManager;
import com.calletro.standin.StandInServer;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * The start's data chain as the intro screen runs it: IntroLoader (localization, AIS, account) and
 * APPluginsLoader through PluginLoadListener, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class IntroDataChainTest {

    /** The intro screen without its views: it records what the chain reports. */
    public static class ChainIntroActivity extends AppIntroActivity {
        /**
         * Set by onApplicationDataLoaded; read together with failure, it tells which way
         * IntroLoader ended.
         */
        boolean loaded;
        /**
         * Holds the exception given to onApplicationDataLoadFailed; it stays null while the chain
         * runs and after a success.
         */
        Exception failure;

        /**
         * Left empty, so the test stops at the chain's callbacks.
         */
        @Override
        protected void onIntroFinished() {
        }

        @Override
        public void onApplicationDataLoaded() {
            loaded = true;
        }

        @Override
        public void onApplicationDataLoadFailed(Exception exception) {
            failure = exception;
        }

        @Override
        protected void checkStatusAndProceed() {
        }
    }

    /**
     * The server answers from files under stubs/server-data, a path relative to the working
     * directory.
     */
    private final StandInServer server = new StandInServer(new File("stubs/server-data"));
    private ChainIntroActivity activity;

    @Before
    public void startStandIn() throws Exception {
        // Started on DEFAULT_PORT before each test. serverDownFailsTheStart restarts it elsewhere
        // to make the chain fail.
        server.start(StandInServer.DEFAULT_PORT);
        StandInTestSupport.loadAppSettings();
        // Built with get() alone, so no lifecycle method runs; only runChain or a test's own load
        // starts the chain.
        activity = Robolectric.buildActivity(ChainIntroActivity.class).get();
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    private void runChain() throws Exception {
        new IntroLoader(activity).load();
        // Plugins report through PluginLoadListener to activity, which sets the pluginsDataLoaded
        // flag that the wait below reads.
        new APPluginsLoader(activity.getApplicationContext(), new PluginLoadListener(activity)).doQuery();
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait needs IntroLoader to have ended one way or the other and the plugins
                // flag to be set. A failed start still waits for the plugins to report.
                return (activity.loaded || activity.failure != null) && activity.pluginsDataLoaded;
            }
        });
    }

    @Test
    public void startEndsWithAccountTextsAndPlugins() throws Exception {
        runChain();

        assertNull(activity.failure);
        assertTrue(activity.loaded);
        // Each check reads a different product of the chain: the account, a localized text, the
        // stored device id and the broadcaster selector.
        assertEquals("Demo Media", AppData.getAPAccount().getName());
        assertEquals("OK", StringUtil.getTextFromKey("ok_btn"));
        assertTrue(AISUtil.hasUUID(activity));
        assertTrue(BroadcasterSelectorManager.getInstance().getBroadcasterSelector() instanceof BaseBroadcasterSelector);
    }

    @Test
    public void missingAccountIdFailsTheStart() throws Exception {
        // Clearing accountId before the chain makes IntroLoader report a failure, and loaded stays
        // false.
        AppData.setProperty("accountId", null);
        runChain();

        assertTrue(activity.failure != null && !activity.loaded);
    }

    @Test
    public void refusedSessionFailsTheStart() throws Exception {
        // A device id that the session call refuses. Only IntroLoader runs here, so the wait is
        // for the failure alone.
        AISUtil.setUUID(activity, "device-the-service-does-not-know");
        new IntroLoader(activity).load();
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.failure != null;
            }
        });

        assertTrue(activity.failure instanceof SessionForbiddenException);
    }

    @Test
    public void serverDownFailsTheStartAndLeavesTheAppsOwnPlugins() throws Exception {
        server.stop();
        // Port 0 lets the system pick a free port, so calls to the default port find no server.
        server.start(0);
        runChain();

        assertTrue(activity.failure != null && !activity.loaded);
        // With the plugin query failed too, no broadcaster selector is set.
        assertNull(BroadcasterSelectorManager.getInstance().getBroadcasterSelector());
    }
}

package com.calletro.genericapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.WindowManager;
import android.webkit.WebView;

import com.calletro.genericapp.R;
import com.calletro.genericapp.configuration.urlscheme.GenericURLSchemePolicy;
import com.calletro.loader.StandInTestSupport;
import com.calletro.util.epg.JSInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** A web page opened as a link opens it loads its URL, and the page's bridge commands reach the view. */
@RunWith(RobolectricTestRunner.class)
public class GenericWebFragmentActivityTest {

    private static final String URL = "http://localhost:18080/redeem/index.html";

    private WebView webView;

    @Before
    public void openPage() throws Exception {
        StandInTestSupport.loadAppSettings();
        StandInTestSupport.loadStandInAccount();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new GenericURLSchemePolicy().launchWebViewActivity(caller, URL, false, true, "Redeem");
        GenericWebFragmentActivity screen = Robolectric.buildActivity(GenericWebFragmentActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        webView = (WebView) screen.findViewById(R.id.web_view);
    }

    @Test
    public void loadsTheUrl() {
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void keepScreenOnCommandReachesTheView() throws Exception {
        final JSInterface bridge = (JSInterface) shadowOf(webView).getJavascriptInterface(JSInterface.INTERFACE_NAME);
        // Pages call the bridge on a thread of their own, not the UI thread.
        Thread bridgeThread = new Thread(() -> bridge.handleCommand("keep_screen_on", "{\"keep\":\"true\"}"));
        bridgeThread.start();
        bridgeThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(webView.getKeepScreenOn());
        // The window takes the flag only when the view changed it on the UI thread.
        WindowManager.LayoutParams window = ReflectionHelpers.getField(webView.getViewRootImpl(), "mWindowAttributes");
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }
}

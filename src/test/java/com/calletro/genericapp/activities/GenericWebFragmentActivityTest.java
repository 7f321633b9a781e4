package com.calletro.genericapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
    public void keepScreenOnCommandReachesTheView() {
        JSInterface bridge = (JSInterface) shadowOf(webView).getJavascriptInterface(JSInterface.INTERFACE_NAME);
        bridge.handleCommand("keep_screen_on", "{\"keep\":\"true\"}");
        assertTrue(webView.getKeepScreenOn());
    }
}

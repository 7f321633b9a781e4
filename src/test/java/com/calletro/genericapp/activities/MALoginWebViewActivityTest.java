package com.calletro.genericapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.calletro.genericapp.R;
import com.calletro.loader.StandInTestSupport;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login page of the settings' Login row: the token its form leads to is kept and the page closes. */
@RunWith(RobolectricTestRunner.class)
public class MALoginWebViewActivityTest {

    @Test
    public void signedInPageKeepsTheToken() throws Exception {
        StandInTestSupport.loadAppSettings();
        String page = AppData.getProperty("ma_login_url");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MALoginWebViewActivity.class).putExtra("button_clicked", page);
        MALoginWebViewActivity screen = Robolectric.buildActivity(MALoginWebViewActivity.class, intent).setup().get();
        WebView web = (WebView) screen.findViewById(R.id.webLogin);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page + "?user=mia&password=x&token=session-1");

        assertEquals("session-1", screen.getSharedPreferences(StringUtil.getTextFromKey("app_name"), Context.MODE_PRIVATE).getString("token", null));
        assertTrue(screen.isFinishing());
    }
}

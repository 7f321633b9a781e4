/*
 * Starts the login web screen with a page address in the button_clicked extra, hands its WebView
 * client a redirect whose query carries a token and an expiry, and checks that the token is stored
 * in the app's private preferences and that the screen finishes.
 */
package com.calletro.genericapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.calletro.genericapp.R;
import com.calletro.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login page's redirect that carries the token stores the token and closes the page. */
@RunWith(RobolectricTestRunner.class)
public class MALoginWebViewActivityTest {

    @Test
    public void redirectWithMoreParametersStoresTheTokenValue() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MALoginWebViewActivity.class)
                .putExtra("button_clicked", "http://localhost:18080/login/index.html");
        MALoginWebViewActivity screen = Robolectric.buildActivity(MALoginWebViewActivity.class, open).setup().get();
        WebView page = (WebView) screen.findViewById(R.id.webLogin);

        // The redirect goes straight to the client through the shadow. The token is not the
        // query's last parameter, so the expected value shows the read stops before the ampersand
        // and expires_in.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://localhost:18080/login/done?token=tok-999&expires_in=3600");

        // The preferences file is named by the text under the app_name key, the same file the
        // screen wrote the token to.
        assertEquals("tok-999", screen.getSharedPreferences(StringUtil.getTextFromKey("app_name"), Context.MODE_PRIVATE).getString("token", null));
        assertTrue(screen.isFinishing());
    }
}

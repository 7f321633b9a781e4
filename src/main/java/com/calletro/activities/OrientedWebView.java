/*
 * Opens a URL in a full-screen web view with JavaScript enabled, locking the screen to portrait or
 * landscape when asked. Callers pass an orientation and a zoom flag through launchOrientedWebView,
 * which puts them into the intent as an enum and a boolean. onCreate reads them back, and also
 * accepts a boolean ORIENTATION extra when no enum is present. BOTH, or no orientation at all,
 * leaves the system's orientation handling in place.
 */
package com.calletro.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calletro.model.APCategory;
import com.calletro.model.APLink;
import com.calletro.util.UrlSchemeUtil;

/**
 * Full-screen web view for links, locked to the orientation the link asks for.
 */
public class OrientedWebView extends Activity {

    public static final String URL = "url";
    /** Boolean extra: true locks portrait, false landscape (the JS bridge sends it). */
    public static final String ORIENTATION = "orientation";
    /**
     * A Serializable Orientation extra; when present, it takes precedence over the boolean
     * ORIENTATION extra.
     */
    public static final String ORIENTATION_TYPE = "orientation_type";
    public static final String ZOOM_ENABLED = "zoom_enabled";

    public enum Orientation {
        PORTRAIT, LANDSCAPE, BOTH;

        /** Unknown or empty names mean BOTH. */
        public static Orientation getTypeByName(String name) {
            // Names are matched case-insensitively, so "landscape" gives LANDSCAPE; a null name
            // never matches and falls through to BOTH.
            for (Orientation orientation : values()) {
                if (orientation.name().equalsIgnoreCase(name)) {
                    return orientation;
                }
            }
            return BOTH;
        }
    }

    public static class OrientedWebViewOptions {
        private final Orientation orientation;
        private final boolean zoomEnabled;

        public OrientedWebViewOptions(Orientation orientation, boolean zoomEnabled, int requestCode, String title) {
            this.orientation = orientation;
            this.zoomEnabled = zoomEnabled;
        }

        public boolean isZoomEnabled() {
            return zoomEnabled;
        }
    }

    /** True for URLs in the app's own scheme (or a special one), which wrap the link to show. */
    public static boolean isKnownScheme(String url) {
        return UrlSchemeUtil.isUrlScheme(url);
    }

    public static void launchOrientedWebView(Context context, APCategory category) {
        APLink link = category.getLink();
        launchOrientedWebView(context, link.getUrl(), new OrientedWebViewOptions(link.getOrientation(), link.isZoomEnabled(), -1, ""));
    }

    public static void launchOrientedWebView(Context context, String url, OrientedWebViewOptions options) {
        Intent intent = new Intent(context, OrientedWebView.class);
        intent.putExtra(URL, url);
        // The enum is stored as a Serializable extra and cast back to Orientation in onCreate.
        intent.putExtra(ORIENTATION_TYPE, options.orientation);
        intent.putExtra(ZOOM_ENABLED, options.zoomEnabled);
        // A non-activity context needs a new task to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Orientation orientation = (Orientation) intent.getSerializableExtra(ORIENTATION_TYPE);
        // The boolean extra is consulted only when no enum was given.
        if (orientation == null && intent.hasExtra(ORIENTATION)) {
            orientation = intent.getBooleanExtra(ORIENTATION, true) ? Orientation.PORTRAIT : Orientation.LANDSCAPE;
        }
        // BOTH and a missing value fall through both branches, so no orientation is requested.
        if (orientation == Orientation.PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == Orientation.LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Zoom controls stay off unless the intent turns them on.
        webView.getSettings().setBuiltInZoomControls(intent.getBooleanExtra(ZOOM_ENABLED, false));
        // A plain WebViewClient keeps followed links inside this view instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(intent.getStringExtra(URL));
    }
}

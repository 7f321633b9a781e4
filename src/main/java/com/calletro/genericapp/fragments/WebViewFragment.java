/*
 * Creates a fragment whose arguments hold either a URL with a zoom flag or an HTML string, and
 * loads one of them into the layout's APWebView when the view is created. HTML wins when both are
 * present, and with neither the view is left blank.
 */
package com.calletro.genericapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.genericapp.R;
import com.calletro.model.APCategory;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.APWebView;

/**
 * Shows a web page (by URL) or a piece of HTML in an APWebView with the JS bridge.
 */
public class WebViewFragment extends Fragment {

    /**
     * Argument keys. A fragment from newHTMLInstance carries only HTML_KEY; the other factories
     * carry URL_KEY and ZOOM_KEY.
     */
    private static final String URL_KEY = "web_view_url";
    private static final String HTML_KEY = "web_view_html";
    private static final String ZOOM_KEY = "web_view_zoom";

    public static WebViewFragment newInstance(String url, boolean isZoomEnabled) {
        return newInstance(url, isZoomEnabled, null);
    }

    /**
     * category is the link category the page came from; the page needs only its URL.
     */
    public static WebViewFragment newInstance(String url, boolean isZoomEnabled, APCategory category) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(URL_KEY, url);
        args.putBoolean(ZOOM_KEY, isZoomEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    /** The page of a link category. */
    public static WebViewFragment newInstance(APCategory category) {
        // The URL and the zoom flag both come from the category's link.
        return newInstance(category.getLink().getUrl(), category.getLink().isZoomEnabled(), category);
    }

    public static WebViewFragment newHTMLInstance(String html) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(HTML_KEY, html);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_view_fragment, container, false);
        APWebView webView = (APWebView) view.findViewById(R.id.web_view);
        Bundle args = getArguments();
        String html = args.getString(HTML_KEY);
        // Any non-null HTML string, even an empty one, takes this branch, and the URL is then not
        // looked at.
        if (html != null) {
            // JavaScript is switched on here for inline HTML. The URL path leaves the settings to
            // APWebView.loadUrl.
            webView.getSettings().setJavaScriptEnabled(true);
            // With a null base URL, relative links in the HTML resolve against about:blank.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        } else if (!StringUtil.isEmpty(args.getString(URL_KEY))) {
            // Passes the activity and the stored zoom flag along with the URL.
            webView.loadUrl(getActivity(), args.getString(URL_KEY), args.getBoolean(ZOOM_KEY));
        }
        return view;
    }
}

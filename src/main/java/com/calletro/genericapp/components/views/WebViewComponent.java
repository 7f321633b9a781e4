/*
 * Shows a web page inside a component. After init looks up the web view and may install a touch
 * listener, it waits for holder data to load. If the first holder is a link cell, its URL gets an
 * isTablet query parameter and is loaded, with zooming taken from that holder. init must run
 * before the data arrives: with no web view bound, nothing is loaded.
 */
package com.calletro.genericapp.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calletro.genericapp.R;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.APWebView;

import java.util.ArrayList;

/**
 * Component that displays url
 */
public class WebViewComponent extends StandAloneComponentLayout {

    private APWebView webView;

    public WebViewComponent(Context context) {
        super(context);
    }

    public WebViewComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void init(ComponentMetaData componentMetaData) {
        super.init(componentMetaData);
        // The lookup comes after super.init, and setInternalScroll on the next line needs webView
        // assigned; swapping the two lines would silently skip the touch listener.
        webView = (APWebView) findViewById(R.id.web_view);
        setInternalScroll(componentMetaData.isInternalSctoll());

    }

    @Override
    protected void refreshAdapter(ArrayList<ImageLoader.ImageHolder> images) {

    }

    @Override
    protected void onHoldersDataLoaded() {
        // Only the first holder is read; any further holders are ignored.
        if (null != holders && !holders.isEmpty()) {
            String cellType = holders.get(0).getExtension("cell type");
            if (GenericAppConstants.CellItemType.LINK.name().equals(cellType)) {
                String url = holders.get(0).getExtension("cell link url type");
                if (null != webView && !StringUtil.isEmpty(url)) {
                    // Chooses the separator by whether a query already exists, e.g. "page" becomes
                    // "page?isTablet=true" and "page?a=1" becomes "page?a=1&isTablet=true".
                    url = url + (url.contains("?") ? "&" : "?");
                    url = url + "isTablet=" + (GenericAppConfigurationUtil.shouldUseTabletBehavior() ? "true" : "false");
                    // Boolean.parseBoolean yields false for a missing extension or any text other
                    // than "true" (ignoring case), so zoom stays off by default.
                    webView.loadUrl(getContext(), url,
                            Boolean.parseBoolean(holders.get(0).getExtension("is_zoom_enabled")));
                }
            }
        }
    }

    /**
     * Does nothing when the flag is false or the web view is not yet bound; it never removes a
     * listener set earlier.
     */
    public void setInternalScroll(boolean internalSctoll) {
        if (internalSctoll) {
            if (null != webView)
                webView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Every event except finger-up asks the parent not to intercept, so the
                        // web view keeps drag gestures, and lifting the finger hands intercepting
                        // back to the parent.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // Allow ScrollView to intercept touch events.
                            webView.getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            // Disallow ScrollView to intercept touch events.
                            webView.getParent().requestDisallowInterceptTouchEvent(true);
                        }

                        // Returning false leaves the event unconsumed, so the web view still
                        // scrolls and handles taps itself.
                        return false;
                    }

                });
        }
    }
}

/*
 * Shows a single share image button and wires it to one article entry. updateEntry hides the whole
 * view when the entry has no share URL. Otherwise it shows the view and sets a click listener that
 * opens the share dialog, with subject and body built from localized templates, and then logs an
 * analytics event. Each call replaces the previous click listener, so the same view can be updated
 * for another entry.
 */
package com.calletro.genericapp.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.atom.model.APAtomEntry;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.share.ShareUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The share bar of an article: a native share button for the entry's share URL, hidden when the
 * entry has none.
 */
public class ShareButtonsView extends LinearLayout {

    private final ImageView mShareButton;

    public ShareButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShareButton = new ImageView(context);
        mShareButton.setImageResource(OSUtil.getDrawableResourceIdentifier("share_button"));
        addView(mShareButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void updateEntry(final Activity activity, final APAtomEntry entry, final String screenName) {
        if (StringUtil.isEmpty(entry.getShareUrl())) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mShareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app name comes from a string resource looked up by name at runtime.
                String appName = activity.getString(OSUtil.getStringResourceIdentifier("app_name"));
                // A missing title becomes an empty string, so the templates and the analytics
                // parameter never receive null.
                String title = StringUtil.isEmpty(entry.getTitle()) ? "" : entry.getTitle();
                // The subject template takes (app name, title) and the body template takes (app
                // name, title, share URL) as positional arguments; the last argument to share is
                // passed as null.
                ShareUtils.share(activity, StringUtil.getTextFromKey("native_share_dialog_title"),
                        String.format(StringUtil.getTextFromKey("native_share_subject_link"), appName, title),
                        String.format(StringUtil.getTextFromKey("native_share_body_link"), appName, title, entry.getShareUrl()),
                        null);
                Map<String, String> params = new HashMap<String, String>();
                params.put("Item Name", title);
                // The screen name goes into the event only when the caller supplied one.
                if (screenName != null) {
                    params.put("Screen Name", screenName);
                }
                AnalyticsAgentUtil.logEvent("Article: Shared", params);
            }
        });
    }
}

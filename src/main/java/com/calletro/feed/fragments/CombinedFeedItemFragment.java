/*
 * Rebuilds the entry from Gson JSON in its arguments and lays out its text, then an image view
 * when there is a URL to load. The URL comes from the Facebook media argument first, and from the
 * entry's default image only when that argument is null. ImageLoader fetches the image
 * asynchronously. An impression analytics event is sent each time the view is created.
 */
package com.calletro.feed.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletro.feed.analytics.FeedAnalytics;
import com.calletro.loader.image.ImageLoader;
import com.calletro.stars.commons.model.APEpisode;
import com.calletro.stars.commons.model.APFeedEntry;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.google.gson.Gson;

/**
 * One feed entry in full: its text and its image (or the Facebook media given for it).
 */
public class CombinedFeedItemFragment extends Fragment {

    private static final String ENTRY = "entry";
    private static final String EPISODE = "episode";
    private static final String TIMELINE_ID = "timeline_id";
    private static final String FB_MEDIA = "fb_media";

    public static CombinedFeedItemFragment newInstance(APFeedEntry entry, APEpisode episode, String timelineId, String fbMedia) {
        CombinedFeedItemFragment fragment = new CombinedFeedItemFragment();
        Bundle args = new Bundle();
        args.putString(ENTRY, new Gson().toJson(entry));
        args.putString(EPISODE, new Gson().toJson(episode));
        args.putString(TIMELINE_ID, timelineId);
        args.putString(FB_MEDIA, fbMedia);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        APFeedEntry entry = new Gson().fromJson(getArguments().getString(ENTRY), APFeedEntry.class);
        String imageUrl = getArguments().getString(FB_MEDIA);
        // For example, with fbMedia set the entry's own image is ignored. With fbMedia null and no
        // image on the entry, imageUrl stays null and no image view is added.
        if (imageUrl == null && entry.getImage() != null) {
            imageUrl = entry.getImage().getDefault_image();
        }
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(getActivity());
        text.setText(entry.getText());
        layout.addView(text);
        if (imageUrl != null) {
            final ImageView image = new ImageView(getActivity());
            // The view is added empty so the layout is complete at once; the drawable is set when
            // the load finishes.
            layout.addView(image);
            new ImageLoader(new AsyncTaskListener<ImageLoader.ImageHolder[]>() {
                @Override
                public void onTaskStart() {
                }

                @Override
                public void onTaskComplete(ImageLoader.ImageHolder[] holders) {
                    // Only the first holder is used, matching the single holder passed in below.
                    image.setImageDrawable(holders[0].getDrawable());
                }

                @Override
                public void handleException(Exception e) {
                }
            }, new ImageLoader.ImageHolder(imageUrl)).loadImages();
        }
        // A null entry type is sent as an empty string, and imageUrl may be null here.
        FeedAnalytics.sentEventImpressionAnalytics(getArguments().getString(TIMELINE_ID),
                entry.getType() == null ? "" : entry.getType().toString(), entry.getId(), imageUrl);
        return layout;
    }
}

/*
 * Shows one feed item as a single text view. newInstance stores the image holder, the episode and
 * the timeline id in the arguments bundle, with the holder and episode as Gson JSON strings.
 * onCreateView rebuilds the holder from that JSON and prints its ACTOR_NAME and MESSAGE extensions
 * on two lines.
 */
package com.calletro.feed.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.stars.commons.model.APEpisode;
import com.google.gson.Gson;

/**
 * One tweet of the feed: its author and text (the holder's ACTOR_NAME and MESSAGE).
 */
public class CombinedTwitterItemFragment extends Fragment {

    private static final String HOLDER = "holder";
    private static final String EPISODE = "episode";
    private static final String TIMELINE_ID = "timeline_id";

    public static CombinedTwitterItemFragment newInstance(ImageLoader.ImageHolder holder, APEpisode episode, String timelineId) {
        CombinedTwitterItemFragment fragment = new CombinedTwitterItemFragment();
        Bundle args = new Bundle();
        // Stored as JSON strings so they live in the arguments bundle, which Android restores with
        // the fragment.
        args.putString(HOLDER, new Gson().toJson(holder));
        args.putString(EPISODE, new Gson().toJson(episode));
        args.putString(TIMELINE_ID, timelineId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the arguments, so the fragment must come from newInstance; without them
        // getArguments() is null.
        ImageLoader.ImageHolder holder = new Gson().fromJson(getArguments().getString(HOLDER), ImageLoader.ImageHolder.class);
        TextView text = new TextView(getActivity());
        text.setText(holder.getExtension("ACTOR_NAME") + "\n" + holder.getExtension("MESSAGE"));
        return text;
    }
}

/*
 * Shows one feed entry (mAtomEntry, from the superclass) as an article: title, formatted update
 * time, optional author, summary, HTML body, a media image and share buttons. onCreate reads a
 * font multiplier from preferences. onCreateView records each text view's layout size in pixels
 * and applies that multiplier to it. The enlarge and reduce buttons move the multiplier in 0.25
 * steps, reapply every size through adaptTextSizes and save it. handleMediaView turns the image
 * into a play control when the entry has audio or video: video opens in a separate player
 * activity, and audio plays through AudioPlayerService.
 */
package com.calletro.genericapp.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.activities.APThinPlayerActivity;
import com.calletro.genericapp.R;
import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.services.AudioPlayerService;
import com.calletro.genericapp.utils.GenericDateUtil;
import com.calletro.genericapp.utils.ImageGetter;
import com.calletro.genericapp.views.ShareButtonsView;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.DateUtil;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public class ArticleFragment extends GenericAtomEntryFragment {

    /**
     * Unscaled sizes in pixels, read once from the inflated layout. adaptTextSizes always
     * multiplies these base values, not the current size, so repeated clicks do not compound.
     */
    float titleTextSize;
    float updateTimeTextSize;
    float summaryTextSize;
    float mainTextSize;

    /**
     * Scale factor shared by all text views. It is loaded in onCreate and written back to
     * preferences on every change made by the buttons.
     */
    float userFontMultiplier;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate. The default of 1.0 leaves the layout sizes unchanged.
        userFontMultiplier = PreferenceUtil.getInstance().getFloatPref("user_font_size_multiplier", 1.0f);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Initialize layout
        View rootView = inflater.inflate(R.layout.article_fragment_layout, container, false);

        final TextView title = (TextView) rootView.findViewById(R.id.article_title);
        final TextView updatedAt = (TextView) rootView.findViewById(R.id.article_update_time);
        final TextView summary = (TextView) rootView.findViewById(R.id.article_summary_text);
        final TextView content = (TextView) rootView.findViewById(R.id.article_main_text);

        Date date;
        String updatedString = "";

        final TextView authorName = (TextView) rootView.findViewById(R.id.article_author_name);
        String author = mAtomEntry.getAuthor();

        // getTextSize returns pixels, so every setTextSize here uses COMPLEX_UNIT_PX. For example,
        // a 40px title at multiplier 1.25 becomes 50px.
        titleTextSize = title.getTextSize();
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (titleTextSize * userFontMultiplier));
        title.setText(mAtomEntry.getTitle());

        updateTimeTextSize = updatedAt.getTextSize();
        // If the updated value fails to parse, updatedString stays empty and the time view shows
        // no text.
        try {
            date = DateUtil.internetDF.parse(mAtomEntry.getUpdated());
            DateFormat dateFormat = GenericDateUtil.getAtomArticleDateFormat();
            updatedString = dateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        updatedAt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (updateTimeTextSize * userFontMultiplier));
        updatedAt.setText(updatedString);

        // The author name and separator reuse the update-time base size so they match the time
        // line.
        if (!StringUtil.isEmpty(author)) {
            TextView authorSeparator = (TextView) rootView.findViewById(R.id.article_author_separator);
            authorName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (updateTimeTextSize * userFontMultiplier));
            authorName.setVisibility(View.VISIBLE);
            authorSeparator.setTextSize(TypedValue.COMPLEX_UNIT_PX, (updateTimeTextSize * userFontMultiplier));
            authorSeparator.setVisibility(View.VISIBLE);
            authorName.setText(author);
        } else {
            // With no author shown, the time view is aligned to the parent's left edge instead.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) updatedAt.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }

        summaryTextSize = summary.getTextSize();
        summary.setTextSize(TypedValue.COMPLEX_UNIT_PX, (summaryTextSize * userFontMultiplier));
        summary.setText(mAtomEntry.getSummary());

        mainTextSize = content.getTextSize();
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, (mainTextSize * userFontMultiplier));
        // The ImageGetter is tied to the content view so that images referenced in the HTML can be
        // resolved into it.
        content.setText(Html.fromHtml(this.mAtomEntry.getContent().content, new ImageGetter(this.getActivity(), content), null));

        // Final copy of the formatted date so the click listeners below can pass it to
        // adaptTextSizes.
        final String date_string = updatedString;

        ((ImageView) rootView.findViewById(R.id.enlarge_text_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The limit is checked before adding. At 1.5 a click gives 1.75; at 1.75 the test
                // 2.0 <= 1.75 fails and nothing changes. Quarter steps are exact in binary
                // floating point, so these comparisons do not drift.
                if ((userFontMultiplier + Float.valueOf("0.25")) <= Float.valueOf("1.75")) {
                    userFontMultiplier += Float.valueOf("0.25");
                    adaptTextSizes(title, updatedAt, summary, content, authorName, date_string);
                }
            }
        });

        ((ImageView) rootView.findViewById(R.id.reduce_text_size_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At 0.5 a click gives 0.25; at 0.25 the test 0.0 >= 0.25 fails, so 0.25 is the
                // smallest value a click can reach.
                if ((userFontMultiplier - Float.valueOf("0.25")) >= Float.valueOf("0.25")) {
                    userFontMultiplier -= Float.valueOf("0.25");
                    adaptTextSizes(title, updatedAt, summary, content, authorName, date_string);
                }
            }
        });

        ImageView imageView = (ImageView)rootView.findViewById(R.id.article_media);
        handleMediaView(imageView, rootView);

        // The share buttons need a host activity, so they are only configured while the fragment
        // is attached.
        if (getActivity()!=null) {
            ShareButtonsView shareButtonsView = (ShareButtonsView) rootView.findViewById(R.id.share_buttons_layout);
            shareButtonsView.updateEntry(getActivity(), mAtomEntry, null);
        }

        return rootView;
    }

    /**
     * Sets up the article image. With audio or video present, it becomes a play control with an
     * overlay button; otherwise it only shows a picture.
     */
    private void handleMediaView(final ImageView imageView, final View rootView) {
        final String videoUri = mAtomEntry.getMediaUrl("video", null, "video");
        final String audioUri = mAtomEntry.getMediaUrl("audio", null, "audio");

        if (!TextUtils.isEmpty(audioUri) || !TextUtils.isEmpty(videoUri) ) {
            final ImageView playButtonView = (ImageView) rootView.findViewById(R.id.article_media_play_button);
            imageView.setClickable(true);

            // Mirrors the touch state onto the overlay play button. Returning false lets the click
            // listener below still receive the tap.
            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        playButtonView.setPressed(true);
                    }
                    else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL){
                        playButtonView.setPressed(false);
                    }
                    return false;
                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Video wins when both URLs exist: any playing audio is paused before the
                    // video activity starts. For audio, the player is shown anchored to the tapped
                    // view and the play overlay is hidden.
                    if (!TextUtils.isEmpty(videoUri)) {
                        AudioPlayerService.pausePlayer();
                        APThinPlayerActivity.launchActivity(getActivity(), Uri.parse(videoUri));
                    } else {
                        AudioPlayerService.showMediaPlayer(getActivity(), audioUri, view);
                        playButtonView.setVisibility(View.GONE);
                    }
                }
            });

            // Picks the image in order: the entry's large detailed-view URL, otherwise the large
            // image of the present media type, checking audio before video.
            String imageUrl = mAtomEntry.getDetailedViewUrl("large");
            if (imageUrl == null) {
                String type = !TextUtils.isEmpty(audioUri) ? "audio" : "video";
                String tag = "large";
                imageUrl = mAtomEntry.getMediaUrl(type, tag, "image");
            }
            loadImageFromUrl(imageView, imageUrl);
            playButtonView.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(audioUri) && AudioPlayerService.isPlaying()) {
                // Audio is currently being played, reopen the audio player view as soon as this view appears on screen
                imageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View view) {
                        // Runs on each attach while this listener stays registered, so the audio
                        // player reappears whenever the image returns to the window.
                        AudioPlayerService.showMediaPlayer(getActivity(), audioUri, view);
                        playButtonView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View view) {
                    }
                });
            }
        } else {
            // Without media, the large detailed-view URL is used, falling back to the large
            // thumbnail.
            String imageUrl = mAtomEntry.getDetailedViewUrl("large");
            loadImageFromUrl(imageView, imageUrl == null ? mAtomEntry.getMediaUrl("thumbnail", "large") : imageUrl);
        }
    }

    private void loadImageFromUrl(ImageView view, String url) {
        ImageLoader.ImageHolder imageHolder = new ImageLoader.ImageHolder(url);
        ComponentsUtil.loadScaledImage(getActivity(), view, imageHolder);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        setShareListeners();
        super.onActivityCreated(savedInstanceState);
    }

    private void setShareListeners() {
    }

    /**
     * Reapplies base size times multiplier to each view and resets its text, then persists the
     * multiplier. Author views are touched only when the entry has an author. The separator is
     * looked up through getView(), so this relies on the fragment's view existing, as it does
     * while its buttons are clickable.
     */
    private void adaptTextSizes(final TextView title,
                                final TextView updatedAt,
                                final TextView summary,
                                final TextView content,
                                final TextView authorName,
                                String updatedString){

        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (titleTextSize * userFontMultiplier));
        title.setText(mAtomEntry.getTitle());

        updatedAt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (updateTimeTextSize * userFontMultiplier));
        updatedAt.setText(updatedString);

        summary.setTextSize(TypedValue.COMPLEX_UNIT_PX, (summaryTextSize * userFontMultiplier));
        summary.setText(mAtomEntry.getSummary());

        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, (mainTextSize * userFontMultiplier));
        content.setText(Html.fromHtml(this.mAtomEntry.getContent().content, new ImageGetter(this.getActivity(), content), null));

        if (!StringUtil.isEmpty(mAtomEntry.getAuthor())) {
            authorName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (updateTimeTextSize * userFontMultiplier));
            authorName.setVisibility(View.VISIBLE);
            authorName.setText(mAtomEntry.getAuthor());
            TextView authorSeparator = (TextView) getView().findViewById(R.id.article_author_separator);
            authorSeparator.setTextSize(TypedValue.COMPLEX_UNIT_PX, (updateTimeTextSize * userFontMultiplier));
        }

        // Saving here means the next article opens at the size the user last chose.
        PreferenceUtil.getInstance().setFloatPref("user_font_size_multiplier", userFontMultiplier);
    }

}

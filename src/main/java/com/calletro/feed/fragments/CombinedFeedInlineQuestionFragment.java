/*
 * Builds a question text and a column of answer buttons in code from the entry, episode and
 * timeline id passed as arguments. showAnswers derives every button's state from the answer stored
 * in FeedPersistentUtil for the episode and entry, so a redraw after a post is enough to show the
 * outcome. A tap disables all buttons and posts the answer with InlineQuestionPostAnswer. On
 * success the answer is stored before the redraw; on failure nothing is stored, so the redraw
 * re-enables the buttons.
 */
package com.calletro.feed.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletro.feed.analytics.FeedAnalytics;
import com.calletro.stars.commons.loader.InlineQuestionPostAnswer;
import com.calletro.stars.commons.model.APEpisode;
import com.calletro.stars.commons.model.APFeedAnswer;
import com.calletro.stars.commons.model.APFeedEntry;
import com.calletro.stars.commons.utils.FeedPersistentUtil;
import com.calletro.util.APLogger;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.google.gson.Gson;

/**
 * A question entry of the feed with a button per answer. The user answers once per episode: the
 * answer is posted to the stars server and remembered, and the buttons then show which was
 * picked and whether it was right.
 */
public class CombinedFeedInlineQuestionFragment extends Fragment {

    private static final String TAG = CombinedFeedInlineQuestionFragment.class.getSimpleName();
    private static final String ENTRY = "entry";
    private static final String EPISODE = "episode";
    private static final String QUESTION_KEY = "inline_question_key";
    private static final String TIMELINE_ID = "timeline_id";

    private APFeedEntry entry;
    private APEpisode episode;
    private String timelineId;
    private LinearLayout answersView;

    public static CombinedFeedInlineQuestionFragment newInstance(APFeedEntry entry, APEpisode episode, String inlineQuestionKey, String timelineId) {
        CombinedFeedInlineQuestionFragment fragment = new CombinedFeedInlineQuestionFragment();
        Bundle args = new Bundle();
        args.putString(ENTRY, new Gson().toJson(entry));
        args.putString(EPISODE, new Gson().toJson(episode));
        args.putString(QUESTION_KEY, inlineQuestionKey);
        args.putString(TIMELINE_ID, timelineId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        entry = new Gson().fromJson(getArguments().getString(ENTRY), APFeedEntry.class);
        episode = new Gson().fromJson(getArguments().getString(EPISODE), APEpisode.class);
        timelineId = getArguments().getString(TIMELINE_ID);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView question = new TextView(getActivity());
        question.setText(entry.getText());
        layout.addView(question);
        answersView = new LinearLayout(getActivity());
        answersView.setOrientation(LinearLayout.VERTICAL);
        layout.addView(answersView);
        showAnswers();
        return layout;
    }

    /** The answer buttons; once answered they are disabled and marked. */
    private void showAnswers() {
        // Null while unanswered; otherwise the stored answer id, which is compared with each
        // answer's id.
        String answered = FeedPersistentUtil.getAnswerQuestionAnswered(episode.getId(), entry.getId());
        answersView.removeAllViews();
        for (final APFeedAnswer answer : entry.getAnswers()) {
            Button button = new Button(getActivity());
            String text = answer.getText();
            // Only the picked answer gets a suffix, chosen by that answer's own isCorrect flag.
            // For example, picking a wrong answer "Blue" shows "Blue - " plus the text for
            // combined_feed_answer_wrong, and the right answer gets no mark.
            if (answered != null && answer.getId().equals(answered)) {
                text += " - " + StringUtil.getTextFromKey(answer.isCorrect() ? "combined_feed_answer_correct" : "combined_feed_answer_wrong");
            }
            button.setText(text);
            // All buttons share one enabled state: all are enabled before any answer is stored and
            // all are disabled after.
            button.setEnabled(answered == null);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disabling every button at once keeps a second tap from posting another
                    // answer while the first request is running.
                    for (int i = 0; i < answersView.getChildCount(); i++) {
                        answersView.getChildAt(i).setEnabled(false);
                    }
                    postAnswer(answer);
                }
            });
            answersView.addView(button);
        }
    }

    private void postAnswer(final APFeedAnswer answer) {
        new InlineQuestionPostAnswer(timelineId, entry.getId(), answer.getId(), new AsyncTaskListener<String>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(String result) {
                // The answer is stored before the analytics call and the redraw. It is keyed by
                // episode and entry, so the same entry in another episode can be answered again.
                FeedPersistentUtil.setInlineQuestionAnswered(episode.getId(), entry.getId(), answer.getId());
                FeedAnalytics.sendAnswerNativeQuestionsAnalytics(timelineId, entry, answer);
                // The response may arrive after the fragment is detached. The stored answer still
                // takes effect the next time the view is created.
                if (isAdded()) {
                    showAnswers();
                }
            }

            @Override
            public void handleException(Exception e) {
                APLogger.error(TAG, "answer not posted: " + e.getMessage());
                // With nothing stored, the redraw enables all buttons again so the user can retry.
                if (isAdded()) {
                    showAnswers();
                }
            }
        }).post();
    }
}

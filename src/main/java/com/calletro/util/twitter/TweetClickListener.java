/*
 * Builds the tweet from the dialog's text plus a link, hands it to the dialog's listener and
 * closes the dialog.
 */
package com.calletro.util.twitter;

import android.view.View;

/**
 * A listener handling the Tweet button click events
 * 
 */
class TweetClickListener implements View.OnClickListener {

    final TweetDialog dialog;
    final String      url;

    TweetClickListener(TweetDialog tweetDialog, String url) {

        this.dialog = tweetDialog;
        this.url = url;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

        CharSequence text = dialog.tweetBody.getText();
        CharSequence addition = (text == null ? "" : text);
        StringBuilder fullTweet = new StringBuilder(addition);

        String url = this.url != null? this.url : dialog.url;

        // Append the shareable link
        if (url != null) {
            if (fullTweet.length() > 0) {
                fullTweet.append('\n');
            }

            fullTweet.append(url);
        }
        dialog.listener.onTweet(fullTweet.toString());
        dialog.dismiss();
    }
}

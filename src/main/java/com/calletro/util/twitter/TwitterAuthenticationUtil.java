/*
 * Runs the Twitter OAuth login and provides the shared Twitter client. Login first fetches a
 * request token in the background and opens a web dialog at its authentication URL. When the
 * dialog completes, a second background task exchanges the returned verifier for an access token.
 * Listeners in this package carry each step to the next and finally report to a
 * TwitterLoginListener. The client and request token live in static fields shared by these steps,
 * so the request token must be stored before the access token task runs, and cancel or error paths
 * null the client so it is rebuilt on next use.
 */
package com.calletro.util.twitter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Window;

import com.calletro.util.AppData;
import com.calletro.util.TwitterUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;
import com.calletro.util.ui.Toaster;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Handles OAuth for Twitter
 *
 */
public class TwitterAuthenticationUtil {

    /**
     * Built lazily by getServiceInstance. Cancel and error paths set it to null, which makes the
     * next call rebuild it from the current preferences.
     */
    static Twitter      twitter = null;
    /**
     * Set by RequestTokenListener and read by AccessTokenTask when it exchanges the verifier.
     */
    static RequestToken requestToken = null;

    static final String     URL_TWITTER_AUTH           = "auth_url";
    /**
     * Key that AuthDialogListener reads from the dialog's completion bundle to get the verifier.
     */
    static final String     URL_TWITTER_OAUTH_VERIFIER = "oauth_verifier";
    static final String     URL_TWITTER_OAUTH_TOKEN    = "oauth_token";
    /**
     * Callback URL sent with the request token request and also given to the sign-in dialog.
     */
    public static String    TWITTER_AUTH_CALLBACK = "twitter://callback";



    /**
     * Function to get twitter service provider instance;
     * built with the stored access token
     *
     *
     */
    public static synchronized Twitter getServiceInstance() {

        // Synchronized so callers on the UI thread and in background tasks share a single client.
        // The client is configured once, with the consumer key and secret from app properties and
        // the access token saved in preferences. A token saved later is not used until this field
        // is nulled.
        if (twitter == null) {
            ConfigurationBuilder builder = new ConfigurationBuilder();
            builder.setOAuthConsumerKey(AppData.getProperty("twitterKey"));
            builder.setOAuthConsumerSecret(AppData.getProperty("twitterSecret"));
            final TWToken twToken = TWToken.loadFromPreferences();
            builder.setOAuthAccessToken(twToken.getToken());
            builder.setOAuthAccessTokenSecret(twToken.getSecret());

            Configuration conf = builder.build();
            twitter = new TwitterFactory(conf).getInstance();
        }
        return twitter;
    }



    /**
     * Login to twitter
     *
     */
    public static void logIn(Activity context, TwitterLoginListener listener) {
        // Check if already logged in
        if (!TwitterUtil.isAuthenticated()) {
            Log.d("TwitterOAuthUtil","is not Authenticated");

            // getServiceInstance is called here and again below, and the second call returns the
            // same cached client.
            Log.d("TwitterOAuthUtil","getServiceInstance()" + getServiceInstance().toString());

            twitter = getServiceInstance();
            Log.d("TwitterOAuthUtil","got twitter getServiceInstance");

            RequestTokenTask requestTokenTask = new RequestTokenTask(
                    new RequestTokenListener(context, listener));

            // Passing an explicit Void array keeps the runtime array type that doInBackground
            // casts to.
            requestTokenTask.execute(new Void[0]);

        } else {
            // user already logged into twitter
            Toaster.makeToast(context, "Already Logged into twitter");

        }
    }

    /**
     * Method to show the Twitter alert dialog.
     *
     * @param context The context to create the dialog in
     * @param authURL The authorization url for the Twitter login
     */
    static void showTwitterWebView(Context context, String authURL, TwitterLoginListener listener) {
        ProgressDialog pd = new ProgressDialog(context);
        pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pd.setMessage("Loading...");


        Log.d("TwitterOAuthUtil", "authenticationURL: " + authURL);

        TwitterAuthDialog webDialog = null;

        webDialog = new TwitterAuthDialog(context, authURL, TWITTER_AUTH_CALLBACK,
                new AuthDialogListener(listener));

        pd.hide();
        // Cancelling the dialog goes to LoginCancelListener, which clears the client and reports
        // cancel; completion and errors go to AuthDialogListener.
        webDialog.setOnCancelListener(new LoginCancelListener(listener));
        webDialog.show();

    }


    /**
     * Exchanges the verifier for an access token off the UI thread and reports to its listener on
     * the UI thread. Any throwable during the exchange is wrapped and kept in error, and the
     * result stays null.
     */
    static class AccessTokenTask extends AsyncTask{
        private AsyncTaskListener<AccessToken> listener;
        Exception error = null;

        public AccessTokenTask(AsyncTaskListener<AccessToken> listener) {
            this.listener = listener;
        }

        protected AccessToken fetchAccessToken(String... oAuthVerifier) {
            // Get the access token
            AccessToken accessToken = null;

            // Only the first argument is used; AuthDialogListener passes exactly one verifier.
            String verifier = oAuthVerifier[0];
            try {

                // Get twitter instance with the cached token
                twitter = getServiceInstance();

                // Get the access token from the verifier
                // This connects to Twitter again
                accessToken = twitter.getOAuthAccessToken(requestToken, verifier);

            } catch (Throwable e) {
                Log.d("TwitterOAuthUtil","TwitterException: " + e.toString());
                error = new TwitterException(new Exception(e));
                e.printStackTrace();
            }
            return accessToken;
        }

        /**
         * Runs on the UI thread after the background step, so it sees the error that step
         * recorded. A recorded error takes precedence over any result.
         */
        protected void deliverAccessToken(AccessToken result) {
            super.onPostExecute(result);
            if (error == null) {
                listener.onTaskComplete(result);
            } else {
                listener.handleException(error);
            }
        }



        @Override
        protected Object doInBackground(Object[] params) {
            // The cast holds because execute is called with a String array, which AsyncTask passes
            // through as the params array.
            return fetchAccessToken((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            deliverAccessToken((AccessToken) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            listener.onTaskStart();
        }
    }



    /**
     * Fetches a request token for the callback URL off the UI thread. The result, or the wrapped
     * failure, is then delivered to the listener on the UI thread.
     */
    private static class RequestTokenTask extends AsyncTask{
        private AsyncTaskListener<RequestToken> listener;
        Exception error = null;
        public RequestTokenTask(AsyncTaskListener<RequestToken> listener) {
            this.listener = listener;
        }

        protected RequestToken fetchRequestToken(Void... params) {
            RequestToken result = null;
            try {
                twitter = getServiceInstance();

                result = twitter.getOAuthRequestToken(TWITTER_AUTH_CALLBACK);


            } catch (Throwable e) {
                // Any throwable, not only a network one, is reported as a Twitter failure, and the
                // token stays null.
                error = new APException.APTwitterException(e);
            }
            return result;
        }

        protected void deliverRequestToken(RequestToken result) {
            if (error == null) {
                listener.onTaskComplete(result);

            } else {
                listener.handleException(error);
            }

        }


        @Override
        protected Object doInBackground(Object[] params) {
            return fetchRequestToken((Void[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            deliverRequestToken((RequestToken) result);
        }

        @Override
        protected void onPreExecute() {
            listener.onTaskStart();
        }
    }

    /**
     * Final outcome of a login. onSuccess comes only after the access token is saved. onCancel
     * comes from a cancelled dialog or a completion without a verifier. onError comes from
     * failures fetching either token or from the dialog.
     */
    public interface TwitterLoginListener {
        /**
         * Called when the log in was successful
         */
        void onSuccess();

        /**
         * Called when the log in fails due to an error (e.g. connection problems)
         */
        void onError();

        /**
         * Called when the operation is cancelled by the user
         */
        void onCancel();
    }



}

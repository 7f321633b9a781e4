/*
 * Handles the Graph reply for an APFriendsLoader. On success it passes the JSON body to analytics,
 * parses it into an FBFriendsList and gives that to the loader's listener. A Graph error or a
 * parse failure reaches the listener's handleException instead. Unlike the feed callback, it does
 * not log the raw body.
 */
package com.calletro.util.facebooksdk.loader;

import android.util.Log;

import com.calletro.util.facebook.model.FBFriendsList;
import com.calletro.util.serialization.SerializationUtils;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

class APFriendsLoaderCallback implements GraphRequest.Callback {
    final APFriendsLoader loader;

    APFriendsLoaderCallback(APFriendsLoader apFriendsLoader) {
        this.loader = apFriendsLoader;
    }

    @Override
    public void onCompleted(GraphResponse graphResponse) {
        FacebookRequestError error = graphResponse.getError();
        if (error == null) {
            try {
                // Errors from analytics are printed and swallowed, so the friends list is still
                // delivered.
                loader.analyticsStorage.setUserProperties(graphResponse.getJSONObject());
            } catch (Exception ex){
                ex.printStackTrace();
            }
            String testData = graphResponse.getJSONObject().toString();

            try {
                FBFriendsList serializedModel = SerializationUtils.fromJson(testData, FBFriendsList.class);
                loader.mListener.onTaskComplete(serializedModel);
            } catch (Exception e) {
                Log.i(APFriendsLoader.TAG, "JSON error " + e.getMessage());
                // This catch also covers exceptions thrown inside onTaskComplete, so the listener
                // can see both its success and error methods called for one reply.
                loader.mListener.handleException(e);
            }

        } else {
            loader.mListener.handleException(error.getException());

        }

    }
}

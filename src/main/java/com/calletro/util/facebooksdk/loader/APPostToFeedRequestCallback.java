/*
 * Handles the Graph reply for an APPostToFeedRequest, whether it went to a feed or a photo edge.
 * On success the JSON body goes to analytics, is parsed into an FBPost and is handed to the
 * listener. A Graph error or a parse failure reaches the listener's handleException.
 */
package com.calletro.util.facebooksdk.loader;

import android.util.Log;

import com.calletro.util.facebook.model.FBPost;
import com.calletro.util.serialization.SerializationUtils;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

class APPostToFeedRequestCallback implements GraphRequest.Callback {
    final APPostToFeedRequest request;

    APPostToFeedRequestCallback(APPostToFeedRequest aPPostToFeedRequest) {
        this.request = aPPostToFeedRequest;
    }

    @Override
    public void onCompleted(GraphResponse graphResponse) {
        FacebookRequestError error = graphResponse.getError();
        if (error == null) {
            try {
                // A failure in analytics is printed only; the post result is still delivered.
                request.analyticsStorage.setUserProperties(graphResponse.getJSONObject());
            } catch (Exception ex){
                ex.printStackTrace();
            }
            String testData = graphResponse.getJSONObject().toString();

            try {
                // The same FBPost type is used for both feed and photo replies, so it must
                // tolerate either shape.
                FBPost serializedModel = SerializationUtils.fromJson(testData, FBPost.class);
                request.mListener.onTaskComplete(serializedModel);
            } catch (Exception e) {
                Log.i(APPostToFeedRequest.TAG, "JSON error " + e.getMessage());
                request.mListener.handleException(e);
            }

        } else {
            // The listener gets the SDK exception, and nothing is parsed.
            request.mListener.handleException(error.getException());

        }

    }
}

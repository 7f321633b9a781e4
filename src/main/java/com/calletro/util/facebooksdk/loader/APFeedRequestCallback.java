/*
 * Handles the Graph reply for an APFeedRequest. On success it feeds the JSON body to analytics and
 * logs it at info level. It then parses the body into an FBFeed and gives that to the request's
 * listener. A Graph error or a parse failure is passed to the listener's handleException.
 */
package com.calletro.util.facebooksdk.loader;

import android.util.Log;

import com.calletro.util.facebook.model.FBFeed;
import com.calletro.util.serialization.SerializationUtils;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

class APFeedRequestCallback implements GraphRequest.Callback {
    final APFeedRequest request;

    APFeedRequestCallback(APFeedRequest request) {
        this.request = request;
    }

    @Override
    public void onCompleted(GraphResponse graphResponse) {
        FacebookRequestError error = graphResponse.getError();
        if (error == null) {
            try {
                // A failure here is only printed; the feed is still parsed and delivered.
                request.analyticsStorage.setUserProperties(graphResponse.getJSONObject());
            } catch (Exception ex){
                ex.printStackTrace();
            }
            String testData = graphResponse.getJSONObject().toString();
            Log.i(APFeedRequest.TAG, "JSON response " + testData);
            try {
                // If the body does not match FBFeed, the listener gets the parse exception rather
                // than a partial model.
                FBFeed serializedModel = SerializationUtils.fromJson(testData, FBFeed.class);
                request.mListener.onTaskComplete(serializedModel);
            } catch (Exception e) {
                Log.i(APFeedRequest.TAG, "JSON error " + e.getMessage());
                request.mListener.handleException(e);
            }

        } else {
            // The listener gets the SDK exception, and the JSON body is not read.
            request.mListener.handleException(error.getException());

        }

    }

}

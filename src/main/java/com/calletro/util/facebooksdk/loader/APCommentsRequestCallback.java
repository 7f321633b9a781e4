/*
 * Handles the Graph reply for an APCommentsRequest. On success it passes the JSON body to the
 * request's analytics storage, prints it, parses it into an FBPost and hands that to the request's
 * listener. A Graph error or a parse failure goes to the same listener's handleException instead.
 */
package com.calletro.util.facebooksdk.loader;

import android.util.Log;

import com.calletro.util.facebook.model.FBPost;
import com.calletro.util.serialization.SerializationUtils;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

class APCommentsRequestCallback implements GraphRequest.Callback {
    final APCommentsRequest request;

    APCommentsRequestCallback(APCommentsRequest apCommentsRequest) {
        this.request = apCommentsRequest;
    }

    @Override
    public void onCompleted(GraphResponse graphResponse) {
        FacebookRequestError error = graphResponse.getError();
        if (error == null) {
            try {
                // Analytics failures are only printed, so they cannot stop the parse and listener
                // call below.
                request.analyticsStorage.setUserProperties(graphResponse.getJSONObject());
            } catch (Exception ex){
                ex.printStackTrace();
            }
            String testData = graphResponse.getJSONObject().toString();

            System.out.println("comment Request - graphResponse : " + testData);

            try {
                FBPost serializedModel = SerializationUtils.fromJson(testData, FBPost.class);
                request.mListener.onTaskComplete(serializedModel);
            } catch (Exception e) {
                // Parse failures and exceptions thrown from onTaskComplete both land here.
                Log.i(APCommentsRequest.TAG, "JSON error " + e.getMessage());
                request.mListener.handleException(e);
            }

        } else {
            // On a Graph error, analytics and parsing are skipped and the listener gets the SDK's
            // exception.
            request.mListener.handleException(error.getException());

        }

    }
}

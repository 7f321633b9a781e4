/*
 * Handles the Graph reply for an APUserProfileRequest. On success it reads the body as text,
 * passes the JSON to analytics, parses it into an FBProfilePic, logs it at debug level and gives
 * it to the listener as an FBModel. A Graph error or a parse failure is passed to the listener's
 * handleException.
 */
package com.calletro.util.facebooksdk.loader;

import android.util.Log;

import com.calletro.util.APLogger;
import com.calletro.util.facebook.model.FBModel;
import com.calletro.util.facebook.model.FBProfilePic;
import com.calletro.util.serialization.SerializationUtils;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

class APUserProfileRequestCallback implements GraphRequest.Callback {
    final APUserProfileRequest request;

    APUserProfileRequestCallback(APUserProfileRequest aPUserProfileRequest) {
        this.request = aPUserProfileRequest;
    }

    @Override
    public void onCompleted(GraphResponse graphResponse) {
        FacebookRequestError error = graphResponse.getError();
        if (error == null) {
            // The body is turned into text before the analytics call, so the parse below uses the
            // reply as received.
            String testData = graphResponse.getJSONObject().toString();
            try {
                request.analyticsStorage.setUserProperties(graphResponse.getJSONObject());
            } catch (Exception ex){
                ex.printStackTrace();
            }
            try {

                // The debug log below runs only if parsing succeeds, so a malformed body is
                // reported through the "JSON error" log instead.
                FBModel serializedModel = SerializationUtils.fromJson(testData, FBProfilePic.class);
                APLogger.debug(APUserProfileRequest.TAG, "graphResponse= " + testData);
                request.mListener.onTaskComplete( serializedModel);

            } catch (Exception e) {

                Log.i(APUserProfileRequest.TAG, "JSON error " + e.getMessage());
                // This also catches exceptions thrown by onTaskComplete, which are then passed
                // back to the same listener.
                request.mListener.handleException(e);
            }

        } else {

            // Error replies skip analytics, logging and parsing entirely.
            request.mListener.handleException(error.getException());

        }

    }
}

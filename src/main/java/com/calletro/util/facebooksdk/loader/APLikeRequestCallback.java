/*
 * Handles the Graph reply for an APLikeRequest. A successful reply is sent to analytics, and the
 * listener is told true without the body being parsed. A Graph error goes to the listener's
 * handleException.
 */
package com.calletro.util.facebooksdk.loader;

import android.util.Log;

import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

class APLikeRequestCallback implements GraphRequest.Callback {
    final APLikeRequest request;

    APLikeRequestCallback(APLikeRequest aPLikeRequest) {
        this.request = aPLikeRequest;
    }

    @Override
    public void onCompleted(GraphResponse graphResponse) {
        FacebookRequestError error = graphResponse.getError();
        if (error == null) {
            try {
                request.analyticsStorage.setUserProperties(graphResponse.getJSONObject());
            } catch (Exception ex){
                ex.printStackTrace();
            }
            try {
                // Success carries only the value true; the catch covers exceptions thrown by the
                // listener itself and hands them back to its handleException.
                request.mListener.onTaskComplete(true);
            } catch (Exception e) {
                Log.i(APLikeRequest.TAG, "JSON error " + e.getMessage());
                request.mListener.handleException(e);
            }

        } else {
            // The SDK exception for the error is passed on unchanged.
            request.mListener.handleException(error.getException());

        }

    }
}

/*
 * Handles the Graph reply for an APPostCommentRequest. A successful reply is passed to analytics,
 * and the listener's onTaskComplete is then called with null, because no comment model is built. A
 * Graph error goes to the listener's handleException.
 */
package com.calletro.util.facebooksdk.loader;

import android.util.Log;

import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

class APPostCommentRequestCallback implements GraphRequest.Callback {
    final APPostCommentRequest request;

    APPostCommentRequestCallback(APPostCommentRequest aPPostCommentRequest) {
        this.request = aPPostCommentRequest;
    }

    @Override
    public void onCompleted(GraphResponse graphResponse) {
        FacebookRequestError error = graphResponse.getError();
        if (error == null) {
            try {
                // Analytics failures are printed and ignored so that completion still reaches the
                // listener.
                request.analyticsStorage.setUserProperties(graphResponse.getJSONObject());
            } catch (Exception ex){
                ex.printStackTrace();
            }
            String testData = graphResponse.getJSONObject().toString();
            try {
                // Success carries no model, so callers must not dereference the result.
                request.mListener.onTaskComplete(null);
            } catch (Exception e) {
                Log.i(APPostCommentRequest.TAG, "JSON error " + e.getMessage());
                request.mListener.handleException(e);
            }

        } else {
            // Error replies bypass analytics and go straight to the listener.
            request.mListener.handleException(error.getException());

        }

    }
}

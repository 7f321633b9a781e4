/*
 * Handles the completion of a Graph API photo request. On success it hands the raw JSON to the
 * loader's analytics storage, deserializes the same JSON into an FBPhoto and passes that to the
 * loader's listener. On an error response, the error's exception goes to that listener's
 * handleException instead. The callback keeps no state beyond the loader it reads these
 * collaborators from.
 */
package com.calletro.util.facebooksdk.loader;

import com.calletro.util.facebook.model.FBModel;
import com.calletro.util.facebook.model.FBPhoto;
import com.calletro.util.serialization.SerializationUtils;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

class FacebookPhotoRequestCallback implements GraphRequest.Callback {

    final FacebookPhotoLoader photoLoader;

    FacebookPhotoRequestCallback(FacebookPhotoLoader loader) {
        this.photoLoader = loader;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        FacebookRequestError error = response.getError();
        if (error == null) {
            new FBModel();
            JSONObject result = response.getJSONObject();
            try {
                // A failure while storing user properties is only printed, so the photo is still
                // parsed and delivered.
                photoLoader.analyticsStorage.setUserProperties(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            FBPhoto photo = SerializationUtils.fromJson(result.toString(),
                    FBPhoto.class);

            try {
                // An exception thrown by the listener while consuming the photo is routed back to
                // the same listener's handleException.
                photoLoader.mListener.onTaskComplete(photo);
            } catch (Exception exception) {
                photoLoader.mListener.handleException(exception);
            }
        } else {
            this.photoLoader.mListener.handleException(error.getException());
        }
    }
}

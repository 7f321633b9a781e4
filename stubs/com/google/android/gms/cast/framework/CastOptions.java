/*
 * Stand-in for the cast framework's CastOptions (play-services-cast-framework, not served).
 */
package com.google.android.gms.cast.framework;

public class CastOptions {

    private final String receiverApplicationId;

    CastOptions(String receiverApplicationId) {
        this.receiverApplicationId = receiverApplicationId;
    }

    public String getReceiverApplicationId() {
        return receiverApplicationId;
    }

    public static final class Builder {
        private String receiverApplicationId;

        public Builder setReceiverApplicationId(String receiverApplicationId) {
            this.receiverApplicationId = receiverApplicationId;
            return this;
        }

        public CastOptions build() {
            // Only the receiver application id is kept, whereas the cast framework's CastOptions
            // also carries further settings such as launch options.
            return new CastOptions(receiverApplicationId);
        }
    }
}

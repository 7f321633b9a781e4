package com.calletro.util.push;

import com.calletro.util.serialization.SerializationUtils;

import java.util.ArrayList;

/**
 * The JSON argument of the JS bridge's push callbacks: an error message, or the tags.
 */
public class PushCallbackArgument {
    private String errorMessage;
    private ArrayList<String> tags;

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void addTags(ArrayList<String> tags) {
        if (this.tags == null) {
            this.tags = new ArrayList<String>();
        }
        this.tags.addAll(tags);
    }

    public String toJson() {
        return SerializationUtils.toJson(this);
    }
}

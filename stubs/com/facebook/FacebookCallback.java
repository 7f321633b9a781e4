/*
 * Stand-in for com.facebook.FacebookCallback of the Facebook SDK's login module (facebook-common,
 * not served): the outcome of a login.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}

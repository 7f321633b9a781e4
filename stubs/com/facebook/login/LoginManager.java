/*
 * Stand-in for com.facebook.login.LoginManager of the Facebook SDK's login module (not served).
 * Facebook login is a sign-in service and is not rebuilt: a login grants the permissions asked for
 * at once, with no login screen, and hands the code an access token of a stand-in user
 * (USER_ID), made current through the served facebook-core (AccessToken.setCurrentAccessToken),
 * so that Graph requests run with it. The token is checked by nothing: the Graph stand-in server
 * accepts any token.
 */
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class LoginManager {
    /** The stand-in user that every login signs in. */
    public static final String USER_ID = "1000";
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 3600 * 1000;
    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** The callback that hears the next logins (the callback manager takes no activity results here). */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /** Grants the permissions, adding them to those of the current token, and reports the new token. */
    private void logIn(Collection<String> permissions) {
        Set<String> granted = new HashSet<String>(permissions);
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (current != null && !current.isExpired()) {
            granted.addAll(current.getPermissions());
        }
        Date now = new Date();
        AccessToken token = new AccessToken("stand-in-" + UUID.randomUUID(), FacebookSdk.getApplicationId(), USER_ID,
                granted, Collections.<String>emptySet(), AccessTokenSource.WEB_VIEW,
                new Date(now.getTime() + TOKEN_LIFETIME_MS), now, new Date(now.getTime() + TOKEN_LIFETIME_MS));
        AccessToken.setCurrentAccessToken(token);
        if (callback != null) {
            callback.onSuccess(new LoginResult(token, new HashSet<String>(permissions), Collections.<String>emptySet()));
        }
    }
}

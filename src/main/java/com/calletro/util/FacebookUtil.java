package com.calletro.util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.calletro.activities.base.interfaces.APBaseActivityFacebookI;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.listeners.FBActionListener;
import com.calletro.util.facebook.listeners.FBAuthoriziationListener;
import com.calletro.util.facebook.permissions.APFBPermissions;
import com.calletro.util.facebook.permissions.APPermissionsType;
import com.calletro.util.facebook.share.model.FBShare;
import com.calletro.util.facebooksdk.loader.APPostToFeedRequest;
import com.calletro.util.facebooksdk.loader.APUserProfileRequest;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.login.LoginManager;

/**
 * Facebook login and the Graph actions that need it: each action first makes sure the current
 * token holds the permissions of its type, logging in when it does not, and runs once authorized.
 */
public class FacebookUtil {
	static final String TAG = FacebookUtil.class.getSimpleName();
	/** The feed that shares and posts go to: the user's own. */
	static final String ME = "me";

	public static String getCurrentFBAppId() {
		return AppData.getProperty("facebookAppId");
	}

	/** Whether there is an unexpired token that holds all the given permissions. */
	public static boolean isTokenValid(APFBPermissions permissions) {
		AccessToken token = AccessToken.getCurrentAccessToken();
		return token != null && !token.isExpired() && token.getPermissions().containsAll(permissions.getAllPermissions());
	}

	/**
	 * Calls the listener at once when the token is valid for the type's permissions; else logs in
	 * for them (read permissions first, then publish) and reports the outcome.
	 */
	public static void updateTokenIfNeeded(Activity activity, APPermissionsType type, FBAuthoriziationListener listener) {
		APFBPermissions permissions = type.getPermissions();
		if (isTokenValid(permissions)) {
			listener.onSuccess();
			return;
		}
		CallbackManager callbackManager = activity instanceof APBaseActivityFacebookI
				? ((APBaseActivityFacebookI) activity).getFBCallBackManager() : CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(activity, permissions, listener));
		LoginManager.getInstance().logInWithReadPermissions(activity, permissions.getReadPermissions());
	}

	public static boolean isLoggedIn() {
		AccessToken token = AccessToken.getCurrentAccessToken();
		return token != null && !token.isExpired();
	}

	public static void logOut() {
		LoginManager.getInstance().logOut();
		PreferenceUtil.getInstance().deleteValue("facebook_user");
	}

	/** Shares the link once authorized for the type. */
	public static void share(Activity activity, FBShare share, APPermissionsType type, FBActionListener listener) {
		updateTokenIfNeeded(activity, type, new FacebookShareAuthListener(listener, activity, share));
	}

	public static void handleSharePost(Activity activity, FBShare share, FBActionListener listener) {
		postAction(activity, share, listener);
	}

	/** Posts the share once authorized for the type. */
	public static void publish(Activity activity, FBShare share, APPermissionsType type, FBActionListener listener) {
		updateTokenIfNeeded(activity, type, new FacebookPostActionAuthListener(listener, activity, share));
	}

	/** Posts the share's link, with its name as the message, to the user's feed. */
	public static void postAction(Activity activity, FBShare share, FBActionListener listener) {
		new APPostToFeedRequest(ME, share.getName(), null, share.getDescription(), share.getLink(), share.getPicture(),
				new FacebookActionTaskListener(listener)).doQuery();
	}

	public static void queryFeed(Activity activity, String userId, String fields, String since, String until, AsyncTaskListener listener) {
		updateTokenIfNeeded(activity, APPermissionsType.Player, new FeedQueryAuthListener(listener, userId, fields, since, until));
	}

	public static void queryComments(Activity activity, String objectId, AsyncTaskListener listener) {
		updateTokenIfNeeded(activity, APPermissionsType.Player, new CommentsQueryAuthListener(listener, objectId));
	}

	public static void queryFriends(Activity activity, AsyncTaskListener listener) {
		updateTokenIfNeeded(activity, APPermissionsType.Player, new FriendsQueryAuthListener(listener));
	}

	public static void loadPhoto(Activity activity, String pictureId, AsyncTaskListener listener) {
		updateTokenIfNeeded(activity, APPermissionsType.Player, new FacebookPhotoAuthListener(listener, pictureId));
	}

	/** Likes the object, or takes the like back when isLiked. */
	public static void like(Activity activity, String objectId, boolean isLiked, AsyncTaskListener listener) {
		updateTokenIfNeeded(activity, APPermissionsType.Player, new LikeRequestAuthListener(objectId, listener, isLiked));
	}

	public static void postComment(Activity activity, String objectId, String text, AsyncTaskListener listener) {
		updateTokenIfNeeded(activity, APPermissionsType.Player, new PostCommentAuthListener(objectId, text, listener));
	}

	/** Posts the message to the feed identifier: the image when given, else the link fields. */
	public static void postToFeed(Activity activity, String identifier, String message, Bitmap image, String description,
			String link, String pictureUrl, AsyncTaskListener listener) {
		updateTokenIfNeeded(activity, APPermissionsType.Player,
				new PostToFeedAuthListener(listener, identifier, description, image, link, pictureUrl, message));
	}

	/** Logs in, loads the user's profile and keeps it as the "facebook_user" pref before the listener hears it. */
	public static void getUserProfile(Activity activity, final AsyncTaskListener listener) {
		updateTokenIfNeeded(activity, APPermissionsType.Basic, new FBAuthoriziationListener() {
			@Override
			public void onSuccess() {
				new APUserProfileRequest(APUserProfileRequest.UserPictureSize.square, new FacebookUserProfileListener(listener)).doQuery();
			}

			@Override
			public void onCancel() {
				listener.handleException(new FacebookOperationCanceledException("Facebook login cancelled"));
			}

			@Override
			public void onError(Exception e) {
				listener.handleException(e);
			}
		});
	}
}

/*
 * Runs a Google+ share as a short-lived activity. launchGooglePlusActionActivity packs the action
 * type, text and link into the intent, and onCreate reads them back and builds a GoogleApiClient.
 * onStart connects the client, and onConnected opens the interactive share screen for SHARE.
 * Connection failures go to Play Services resolution or an error dialog, and onActivityResult
 * reconnects or finishes. mSharing and mResolvingError are kept in the saved state, so a recreated
 * activity neither opens a second share screen nor starts a second resolution.
 */
package com.calletro.util.googleplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.calletro.util.StringUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusShare;

public class APGooglePlusActionActivity extends Activity implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	private static final String TAG = "GooglePlusActivity";

	public static final String STATE_SHARING = "share_state";
	public static final String STATE_RESUTLING_ERROR = "resolving_error_state";
	/**
	 * Request code for startResolutionForResult and for error dialogs built from connection error
	 * codes; those results return through the REQUEST_RESOLVE_ERROR case.
	 */
	public static final int REQUEST_RESOLVE_ERROR = 1001;

	private static final String ACTION_TYPE_KEY = "action_type";
	private static final String ACTION_TEXT_KEY = "action_text";
	private static final String LINK_URL_KEY = "link_url";
	private static final String IMAGE_URL_KEY = "image_url";

	private final static int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 1;
	private final static int REQUEST_CODE_INTERACTIVE_POST = 2;

	private GoogleApiClient mPlusClient;
	/**
	 * True while a resolution or error dialog is outstanding; it stops onStart from connecting and
	 * onConnectionFailed from starting another resolution.
	 */
	private boolean mResolvingError;
	/**
	 * True from launching the share screen until its result arrives, so a reconnect does not open
	 * it twice.
	 */
	private boolean mSharing;
	private GoogleActionType actionType;
	private String textToShare;
	private String linkUrl;

	// =========================================================================
	// Creating/Destroying
	// =========================================================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			mSharing = savedInstanceState.getBoolean(STATE_SHARING, false);
			mResolvingError = savedInstanceState.getBoolean(
					STATE_RESUTLING_ERROR, false);
		}

		// Extras come from the launch intent, so they are read again on every creation, including
		// after recreation.
		if (getIntent().getExtras() != null) {
			actionType = (GoogleActionType) getIntent().getExtras().get(
					ACTION_TYPE_KEY);
			textToShare = (String) getIntent().getExtras()
					.get(ACTION_TEXT_KEY);
			linkUrl = (String) getIntent().getExtras().get(LINK_URL_KEY);
		}

		Log.d(TAG, "onCreate: actionType= " + actionType + ", textToShare= "
				+ textToShare);

		mPlusClient = new GoogleApiClient.Builder(this)
				.addApi(Plus.API)
				.addScope(Plus.SCOPE_PLUS_LOGIN)
				.addConnectionCallbacks(this).addOnConnectionFailedListener(this)
				.build();

		// Dialog id 1 marks this availability check; onCreateDialog treats every other id as a
		// connection error code. onStart still tries to connect.
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) != ConnectionResult.SUCCESS) {
			Log.d(TAG, "GooglePlayServicesUtil NOT available");
			showDialog(1);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(STATE_SHARING, mSharing);
		outState.putBoolean(STATE_RESUTLING_ERROR, mResolvingError);

		Log.d("TAG", "onSaveInstanceState: STATE_SHARING= " + mSharing
				+ ", STATE_RESUTLING_ERROR= " + mResolvingError);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than 1 is an error code passed by onConnectionFailed.
		if (id != 1) {
			return GooglePlayServicesUtil.getErrorDialog(id, this, REQUEST_RESOLVE_ERROR);
		}

		// No dialog is shown if services became available between the check in onCreate and this
		// call.
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS)
			return null;

		if (GooglePlayServicesUtil.isUserRecoverableError(id)) {
			// Request code 1 makes this dialog's result arrive as
			// REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES.
			return GooglePlayServicesUtil.getErrorDialog(id, this, 1);
		}

		return new AlertDialog.Builder(this).setMessage("Error").setCancelable(
				true).create();
	}

	// =========================================================================
	// Activity START / STOP
	// =========================================================================

	@Override
	public void onStart() {
		Log.d(TAG, "onStart: mResolvingError= " + mResolvingError
				+ ", isConnecting= " + mPlusClient.isConnecting());

		// While a resolution is outstanding, connecting is left to the result handler once the
		// resolution returns.
		if (!mResolvingError && !mPlusClient.isConnected() && !mPlusClient.isConnecting()) {
			Log.d(TAG, "start connection");
			mPlusClient.connect();
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop: isConnected= " + mPlusClient.isConnected());

		// onStart connects again when the activity returns, and onConnected then runs again, which
		// is why mSharing guards the share screen.
		if (mPlusClient.isConnected()) {
			mPlusClient.disconnect();
		}
		super.onStop();
	}

	// =========================================================================
	// Launching activity
	// =========================================================================

	public static void launchGooglePlusActionActivity(Context context,
			GoogleActionType actionType, String textToShare, String linkUrl) {
		// actionType must be non-null: its toString() is called here and onConnected switches on
		// it.
		Log.d(TAG, "launchGooglePlusActionActivity: actionType= "
				+ actionType.toString() + ", textToShare= " + textToShare);
		Intent intent = new Intent(context, APGooglePlusActionActivity.class);
		intent.putExtra(ACTION_TYPE_KEY, actionType);
		intent.putExtra(ACTION_TEXT_KEY, textToShare);
		intent.putExtra(LINK_URL_KEY, linkUrl);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		context.startActivity(intent);
	}

	// =========================================================================
	// Google Plus callbacks
	// =========================================================================

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult: requestCode= " + requestCode
				+ ", resultCode = " + resultCode);

		// The cases fall through in order. For example, requestCode 2 with RESULT_OK clears
		// mSharing, clears mResolvingError, connects if the client is idle, and then finishes
		// below. A Play Services result (1) runs all three cases.
		switch (requestCode) {
		case REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES:
			// After a successful install, the client connects only when it is neither connecting
			// nor connected.
			if ((resultCode != RESULT_OK) || (mPlusClient.isConnecting())
					|| (mPlusClient.isConnected())) {
				Log.e("Sharing", "failed to GET_GOOGLE_PLAY_SERVICES");
			} else
				mPlusClient.connect();
			// falls through
		case REQUEST_CODE_INTERACTIVE_POST:
			mSharing = false;
			if (resultCode != RESULT_OK)
				Log.e(TAG, "Failed to create interactive post");
			// falls through
		case REQUEST_RESOLVE_ERROR:
			mResolvingError = false;
			if ((resultCode == RESULT_OK) && (!mPlusClient.isConnected())
					&& (!mPlusClient.isConnecting()))
				mPlusClient.connect();
			break;

		}
		// Any result other than -1 finishes the activity, including results for request codes not
		// listed above; so does the end of the post, which leaves nothing more to do.
		if (resultCode != RESULT_OK || requestCode == REQUEST_CODE_INTERACTIVE_POST)
			finish();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.d(TAG,
				"onConnectionFailed: Already attempting to resolve an error= "
						+ mResolvingError);

		Log.d(TAG, "onConnectionFailed: hasResolution: " + result.hasResolution()
				+ ", getErrorCode= " + result.getErrorCode());

		// A further failure while a resolution is outstanding is ignored.
		if (!mResolvingError) {
			if (result.hasResolution()) {
				try {
					// The flag is set before starting, so onStart does not connect while the
					// resolution screen is up.
					mResolvingError = true;
					result.startResolutionForResult(this, REQUEST_RESOLVE_ERROR);
				} catch (IntentSender.SendIntentException e) {
					// If the resolution intent cannot be sent, the connection is simply retried.
					mPlusClient.connect();
				}
			} else {
				mResolvingError = true;
				// The error code doubles as the dialog id, which onCreateDialog turns into the
				// Play Services error dialog.
				showDialog(result.getErrorCode());
			}
		}
	}

	@Override
	public void onConnected(Bundle bundle) {
		Log.d(TAG, "onConnected, actionType=" + actionType);
		// Any action type other than SHARE does nothing once connected.
		switch (actionType) {
		case SHARE:
			Log.d(TAG, "onConnected-SHARE: mSharing=" + mSharing);
			if (!mSharing) {
				mSharing = true;
				startActivityForResult(getPostIntent(), REQUEST_CODE_INTERACTIVE_POST);
			}
			break;
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	// =========================================================================
	// Share
	// =========================================================================

	private Intent getPostIntent() {
		PlusShare.Builder shareBuilder = new PlusShare.Builder(this);
		shareBuilder.setType("text/plain");
		Log.d(TAG, "onConnected-Creating share Intent:, textToShare= "
				+ textToShare + ", linkUrl" + linkUrl);
		// Empty or missing text and link are left off the post; the intent is typed text/plain
		// either way.
		if (!StringUtil.isEmpty(textToShare)) {
			shareBuilder.setText(textToShare);
		}
		if (!StringUtil.isEmpty(linkUrl)) {
			shareBuilder.setContentUrl(Uri.parse(linkUrl));
		}
		return shareBuilder.getIntent();
	}
}

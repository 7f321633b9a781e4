package com.melrerel.activities;

import android.app.Activity;

import com.melrerel.MelrerelManager;

/**
 * Base of the SDK's screens: reports the app's starts and stops to the Melrerel server.
 */
public class MelrerelBaseActivity extends Activity {

	@Override
	protected void onStart() {
		super.onStart();
		MelrerelManager.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		MelrerelManager.onStop();
	}
}

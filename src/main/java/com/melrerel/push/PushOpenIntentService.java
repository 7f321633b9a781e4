/*
 * Handles a tapped push's intent on the IntentService worker thread. When "hasMessage" is set, it
 * stores the push's title, alert and link as an inbox message under "messageId", unless that id
 * already exists. It then starts the activity class named in the intent and passes every extra on.
 */
package com.melrerel.push;

import android.app.IntentService;
import android.content.Intent;

import com.melrerel.MelrerelManager2;
import com.melrerel.model.InboxMessage2;
import com.melrerel.utils.MelrerelLog;

/**
 * Opens a tapped push: keeps a rich message ("hasMessage") in the inbox, then starts the activity
 * named by "PushOpenIntentService.activityName" with the push's extras.
 */
public class PushOpenIntentService extends IntentService {

	public PushOpenIntentService() {
		super("PushOpenIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		// Gives the manager the application context before the database calls below.
		MelrerelManager2.setAppContext(getApplicationContext());
		long messageId = intent.getLongExtra("messageId", 0);
		if (intent.getBooleanExtra("hasMessage", false)) {
			try {
				// The existence check keeps a repeated tap from inserting the same id twice;
				// failures are only logged, and the activity still opens.
				if (MelrerelManager2.getDatabaseHelper().getMessageDao().queryForId(messageId) == null) {
					MelrerelManager2.getDatabaseHelper().getMessageDao().create(new InboxMessage2(messageId,
							intent.getStringExtra("push_title"), intent.getStringExtra("alert"), intent.getStringExtra("link")));
				}
			} catch (Exception e) {
				MelrerelLog.logException(e);
			}
		}
		String activityName = intent.getStringExtra("PushOpenIntentService.activityName");
		if (activityName == null) {
			MelrerelLog.error("No activity to open for message " + messageId);
			return;
		}
		Intent open = new Intent();
		open.setClassName(this, activityName);
		open.putExtras(intent);
		open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(open);
	}
}

/*
 * Completes the usage report started by FeedUtil.sendMAUEvent. Any completed result, true or
 * false, records the send time that gates the next report; an exception is only logged.
 */
package com.calletro.stars.commons.utils;

import android.util.Log;

import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;

final class MAUSendListener implements AsyncTaskListener {

	@Override
	public void onTaskStart() {
	
	}

	@Override
	public void onTaskComplete(Object arg) {
		handleMAUResult((Boolean) arg);
	}
	
	public void handleMAUResult(Boolean result) {
		APLogger.debug("MAURequest", "MAURequest task completed with result = " + result);
		FeedPersistentUtil.setMAUEventSentTime();
	}

	@Override
	public void handleException(Exception e) {
		Log.d("MAURequest", "MAURequest task failed  " + e.getMessage());
	}
}

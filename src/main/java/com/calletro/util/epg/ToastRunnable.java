/*
 * Runnable that shows the given message as a toast, using the JSInterface's context.
 */
package com.calletro.util.epg;

import com.calletro.util.ui.Toaster;

class ToastRunnable implements Runnable {

	final JSInterface jsInterface;
	final String message;

	ToastRunnable(JSInterface jsInterface, String message) {
		this.jsInterface = jsInterface;
		this.message = message;
	}

	@Override
	public void run() {
		Toaster.toast(jsInterface.context, message);
	}

}

package com.calletro.widgets;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a message in a dialog whose only button closes it.
 */
public class DialogHost {

	private final Context context;

	public DialogHost(Context context) {
		this.context = context;
	}

	public AlertDialog show(CharSequence title, CharSequence message) {
		return new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogClickListener(this))
				.show();
	}
}

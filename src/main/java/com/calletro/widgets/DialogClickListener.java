/*
 * Dialog button click listener that keeps the DialogHost passed to its constructor in a final
 * field for its whole lifetime.
 */
package com.calletro.widgets;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener
{
	final DialogHost host;

	DialogClickListener(DialogHost host)
	{
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}

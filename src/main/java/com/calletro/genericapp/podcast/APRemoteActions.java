/*
 * Defines fast-forward and rewind action strings beside the playlist library's RemoteActions, each
 * built from a shared prefix plus a verb.
 */
package com.calletro.genericapp.podcast;

import com.devbrackets.android.playlistcore.service.RemoteActions;

public class APRemoteActions extends RemoteActions
{
	private static final String PREFIX_ = "APRemoteActions_";

	public static final String ACTION_FAST_FORWARD = PREFIX_ + "fastforward";
	public static final String ACTION_REWIND = PREFIX_ + "rewind";
}

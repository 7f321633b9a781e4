/*
 * Re-exports the generated R layout, view id and string constants as static int fields grouped by
 * kind, so code such as the inbox screen refers to them through Resources.Layout, Resources.Id and
 * Resources.StringRes.
 */
package com.melrerel;

/**
 * The SDK's resources, for the files that name them through this class.
 */
public final class Resources {

	public static final class Layout {
		public static final int melrerel_default_inbox_message = R.layout.melrerel_default_inbox_message;
	}

	public static final class Id {
		public static final int melrerel_default_inbox_message_webview = R.id.melrerel_default_inbox_message_webview;
		public static final int melrerel_default_inbox_message_progress_bar = R.id.melrerel_default_inbox_message_progress_bar;
		public static final int melrerel_default_inbox_message_close_icon = R.id.melrerel_default_inbox_message_close_icon;
	}

	public static final class StringRes {
		public static final int melrerel_url_prefix = R.string.melrerel_url_prefix;
	}
}

/*
 * Holds SDK-wide settings in static fields. The app key is trimmed when set, and a null app key is
 * rejected with a log message. The secondary key is stored as given. The timeout defaults to 1000,
 * and isEnabled reports the inverse of the disabled flag.
 */
package com.melrerel;

import com.melrerel.utils.MelrerelLog;

public class MelrerelConfig {

	public static String sdkKey = null;
	private static String appKey;
	private static String secondaryKey;

	private static boolean disabled = true;
	protected static long timeout = 1000;

	public static long getTimeout() {
		return timeout;
	}

	public static String getAppKey() {
		return appKey;
	}

	public static void setAppKey( String appKey ) {
		if(null != appKey)
			MelrerelConfig.appKey = appKey.trim();
		else
			MelrerelLog.log("Invalid SetAppSDKKey");
	}

	public static String getSecondaryKey() {
		return secondaryKey;
	}

	public static void setSecondaryKey( String secondaryKey ) {
		MelrerelConfig.secondaryKey = secondaryKey;
	}

	public static boolean isEnabled() {
		return !disabled;
	}
}

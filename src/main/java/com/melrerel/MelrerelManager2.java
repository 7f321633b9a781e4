/*
 * Keeps SDK state in static fields. Most of that state lives in shared preferences opened through
 * the stored application context. The context must be stored first, through initPreferences or
 * setAppContext: getPreferences returns null without it, and many getters use its result directly.
 * Typed values are written with setConfiguration and read back by the getters, each with its own
 * default. The class also counts started activities, records start and stop timestamps, and builds
 * server URLs from string resources or stored links.
 */
package com.melrerel;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.melrerel.database.DatabaseHelper;
import com.melrerel.network.DeviceInfo;
import com.melrerel.exceptions.MelrerelException;
import com.melrerel.push.notification.PushHelper;
import com.melrerel.push.notification.PushNotifier;
import com.melrerel.utils.MelrerelLog;
import com.melrerel.utils.ObjectSerializer;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressLint({ "DefaultLocale", "UseSparseArrays" })
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MelrerelManager2 {
	/** public variables */
	public static MelrerelConfig config;
	// Filled by loadTimes from the TimeInAppT0 and TimeInAppT1 preference keys; both are 0 when
	// never marked.
	public static long stopTime, startTime;
	// Read by getPreferences, getAppContext and the URL builders; written by initPreferences and
	// setAppContext.
	public static Context context;


	private static boolean enabled = true;
	private static String cachedKey = null;
	private static String cachedSenderId = null;
	private static DeviceInfo restClient;
	static HashMap<String,Integer> integerSettings = new HashMap<String, Integer>();
	// The two prefixes are read through getHttpsPrefix and getHttpPrefix; getServerUrl uses the
	// plain http one as its default.
	private static String httpsPrefix = "https://";
	private static String httpPrefix = "http://";
	public static String moreAppsPath = "/MoreApps/";
	public static String feedbackPath = "/AppBoxWebClient/feedback/feedback.aspx";
	private static long registrationTime;
	// Handed out by getExtras as the same map instance, so callers' changes land in this shared
	// state.
	private static Map<String, Object> extras = new HashMap<String, Object>();
	// Starts as the notifier's default style and is overwritten by getPushStyle when the stored
	// name matches a known style.
	private static PushNotifier.Style pushStyle = PushNotifier.getDefaultStyle();
	private static DatabaseHelper databaseHelper;
	private static PushHelper pushHelper;
	private static Bitmap largeIcon;
	private static int badgeCount;
	// Set through setListener and returned by getListener; it may stay null.
	protected static MelrerelListener listener;
	private static NotificationCompat.BigPictureStyle bigPictureStyle = null;
	private static NotificationCompat.BigTextStyle bigTextStyle = null;
	/** Number of started and not yet stopped activities, never below zero */
	protected static int onCount = 0;

	/** Returns the big picture style. */
	public static NotificationCompat.BigPictureStyle getBigPictureStyle() {
		return bigPictureStyle;
	}
	/** Returns the big text style. */
	public static NotificationCompat.BigTextStyle getBigTextStyle() {
		return bigTextStyle;
	}

	// Must be paired with onStop; the counter is plain static state with no locking.
	protected static void onStart() {       
		String onCountStr = "MelrerelManager : onStart Before onCount=";
		onCountStr += onCount;
		MelrerelLog.debug(onCountStr);
		onCount++;
		onCountStr = "MelrerelManager : onStart After onCount=";
		onCountStr += onCount;
		MelrerelLog.debug(onCountStr);          
	}

	protected static int onStop() {
		String onCountStr = "MelrerelManager : onStop Before onCount=";
		onCountStr += onCount;
		MelrerelLog.debug(onCountStr);
		// The clamp keeps an unmatched onStop from going negative: a count of 0 drops to -1 and is
		// reset to 0.
		onCount--;
		onCount = (onCount > 0 ? onCount : 0);
		onCountStr = "MelrerelManager : onStop After onCount=";
		onCountStr += onCount;

		MelrerelLog.debug(onCountStr);
		// Returns the remaining count, which is 0 once no started activity is left.
		return onCount; 
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static boolean setEnabled(boolean enabledFlag) {
		// Returns the previous flag, so a caller can restore it later.
		boolean oldEnabled = enabled;
		enabled = enabledFlag;

		return oldEnabled;
	}

	public static DatabaseHelper getDatabaseHelper(){
		// Needs the context to be stored already; the helper is fetched once and then reused.
		if (databaseHelper == null)
			databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
		return databaseHelper;
	}

	public static String getSenderId() {
		String senderId = null;
		SharedPreferences pref = getPreferences();
		if(null != pref)
			senderId = pref.getString("google_pid", null);
		else
			MelrerelLog.debug("DEBUG - getSenderId1 = " + senderId);
		return senderId;
	}

	/**
	 * Returns the SDK's shared preferences, stored under the application's package name,
	 * or null when no context is available.
	 */
	public static SharedPreferences getPreferences() {
		SharedPreferences prefs = null;
		try{
			if(null == context){
				MelrerelLog.error("Melrerel Cache Loading Error : ApplicationContext Missing/Null");
			}else{
				// The file is named after the package, so every call with the same context opens
				// the same preferences.
				prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
			}
		}catch (Exception e) {
			MelrerelLog.error("Melrerel Cache Loading Error : " + e.getMessage());
		}
			
		return prefs;
	}	
	
	/** 
	 * Stores the given context and returns the shared preferences for it.
	 * @param context
	 * @return SharedPreferences, or null when the context is missing
	 */
	public static SharedPreferences initPreferences(Context context){
		SharedPreferences prefs = null;
		// Assigned before the null check, so passing null also clears a previously stored context.
		MelrerelManager2.context = context;
		if(null == context){
			MelrerelLog.error("Melrerel Cache Loading Error : ApplicationContext Missing/Null");
		}else{
			try{
				prefs = context.getSharedPreferences(MelrerelManager2.context.getPackageName(), Context.MODE_PRIVATE);
			}catch (Exception e) {
				MelrerelLog.error("Melrerel Cache Loading Error : " + e.getMessage());
			}
		} 
		return prefs;
	}


	/**
	 * Retrieve the current context associated with the application,
	 * if no such context is available will return null
	 *
	 * @return the context
	 */
	public static Context getContext() { 
		if( null != context )
			return context;
		else
			return null;
	}

	public static String getServerUrl() {
		String urlType = getPreferences().getString("url_prefix", getHttpPrefix());
		String apiLink = getPreferences().getString("api_link", getBaseUrl());
		// Strips a trailing device API path. For example, a stored "x/api/v3/device" becomes "x";
		// because "x" has no "://", the url_prefix is put in front, and then feedbackPath is
		// appended.
		if (apiLink.endsWith("/api/v3/device")) {
			apiLink = apiLink.substring(0, apiLink.indexOf("/api/v3/device"));
		}
		return (apiLink.contains("://") ? "" : urlType) + apiLink + feedbackPath;
	}

	public static String getMoreAppsUrl() {
		// Always built from the resource base URL, not from a stored api_link.
		return getBaseUrl() + moreAppsPath;
	}

	public static long getTimeout() {
		return MelrerelConfig.getTimeout();
	}

	public static String getAppKey() {
		return  MelrerelConfig.getAppKey();
	}

	public static String getVersionName() {
		String ver = null;

		try {
			// Needs a stored context. A NameNotFoundException is logged, and the method then
			// returns null.
			Context ctx = getAppContext();
			PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0); 
			ver = info.versionName;
		} catch (PackageManager.NameNotFoundException x) {
			/* We're asking about ourselves. */
			MelrerelLog.logException(x);
		} 

		return ver;
	}

	public static String getSdkVersion() {
		return "2.8.1";
	}

	public static int getDefaultInboxItemLayout() {
		return R.layout.melrerel_default_inbox_list_item_view;		
	}

	public static void applyPushIcon(RemoteViews remoteViews, String pushIcon) {
		// Clears the image with an empty URI first. It then shows the loaded bitmap, or the
		// default drawable when loadBitmap returns null.
		remoteViews.setImageViewUri(R.id.melrerel_default_push_icon, Uri.parse(""));
		Bitmap bitmap = MelrerelLog.loadBitmap(pushIcon);

		if(bitmap != null)
			remoteViews.setImageViewBitmap(R.id.melrerel_default_push_icon, bitmap);
		else
			remoteViews.setImageViewResource(R.id.melrerel_default_push_icon, R.drawable.melrerel_default_icon);
	}

	@SuppressLint("DefaultLocale")
	public static String getBaseUrl() {
		return getUrlFromPropFile();
	}

	// Only String, Boolean, Integer, Long, Float and ArrayList values are written. ArrayList
	// values are first serialized into a string. Any other type writes nothing and returns false.
	public static boolean setConfiguration(String key, Object value) {
		boolean result = false;
		SharedPreferences savedValues = getPreferences();
		// Returns false without logging when no preferences are available.
		if(null == savedValues)
			return result;
		SharedPreferences.Editor editor = savedValues.edit();
		if(value instanceof String) {
			MelrerelLog.debug("Value is String for Key : " + key);
			result = true;
			editor.putString(key, (String) value);
		} else if(value instanceof Boolean) {
			MelrerelLog.debug("Value is Boolean for Key : " + key);
			result = true; 
			editor.putBoolean(key, (Boolean) value); 
		} else if(value instanceof Integer) {
			MelrerelLog.debug("Value is Integer for Key : " + key);
			result = true;
			editor.putInt(key, (Integer) value); 
		} else if(value instanceof Long) {
			MelrerelLog.debug("Value is Long for Key : " + key);
			result = true;
			editor.putLong(key, (Long) value);
		} else if(value instanceof Float) {
			MelrerelLog.debug("Value is Float for Key : " + key);
			result = true;
			editor.putFloat(key, (Float) value);
		} else if (value instanceof ArrayList) {
			try {
				String serialized = ObjectSerializer.serialize((ArrayList) value);
				result = true;
				MelrerelLog.debug("Value is Serialized ArrayList for Key : " + key);
				editor.putString(key, serialized);
			} catch (IOException e) {
				// A failed serialization leaves the editor untouched and is reported as false.
				result = false;
				MelrerelLog.error("Failed saving ArrayList in setConfiguration");
			}
		} 

		if(result) {
			MelrerelLog.debug("Success saving in Configuration, Key = " + key + ", Value =" + value.toString());
			// commit writes synchronously, and its result replaces the flag, so a failed disk
			// write also reports false.
			result = editor.commit();
		} else {
			MelrerelLog.error("Error saving in Configuration, Key = " + key + ", Value =" + value.toString());
		}

		return result;
	}

	public static String getApiLink() {
		return getPreferences().getString("api_link", "");
	}

	public static Long getDisplayLast() {
		// Returns -1 when the key was never stored.
		return getPreferences().getLong("display_last", -1) ;
	}

	public static Long getId() {
		return getPreferences().getLong("id", 0);
	}

	public static String getMailboxTitle() {
		return getPreferences().getString("mailboxTitle", "");
	}

	public static boolean isFeedbackEnabled() {
		return getPreferences().getBoolean("feedback", false);
	}

	public static boolean isMoreAppsEnabled() {
		return getPreferences().getBoolean("moreApps", false);
	}

	public static Long getRegistrationId() {
		Long id = 0L;
		
		// Checked first, so that a missing context yields 0, which is treated as not yet
		// registered.
		if(null == getPreferences()){
			MelrerelLog.warning("Could not retrieve Melrerel SDK Cache,Assuming no registration was made or maybe a missing file, will initiate registration in any case");
			return id;
		}
		return getPreferences().getLong("id", 0);
	}

	public static String getLatestMessageId() {
		// Defaults to "0" when no message ID was stored.
		MelrerelLog.debug("latestMessageID = " + getPreferences().getString("latestMessageID", "0"));
		return getPreferences().getString("latestMessageID", "0");
	}

	public static String getAndroidId() {
		String android_id = Settings.Secure.getString(MelrerelManager2.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		// Normalized to an empty string so callers never receive null.
		return android_id == null ? "" : android_id;
	}

	public static void markStartTime() {
		// Stores the current wall-clock time in milliseconds as a Long through setConfiguration.
		saveTime("TimeInAppT0");
		MelrerelLog.debug("Set start time to " + getPreferences().getLong("TimeInAppT0", 0));		
	}

	public static void markStopTime() {
		saveTime("TimeInAppT1");
		MelrerelLog.debug("Set stop time to " + getPreferences().getLong("TimeInAppT1", 0));
	}

	public static void saveTime(String key) { 
		setConfiguration(key, new Date().getTime());
	}

	public static void loadTimes() {
		startTime = getPreferences().getLong("TimeInAppT0", 0);
		stopTime = getPreferences().getLong("TimeInAppT1", 0); 
		MelrerelLog.debug("loaded t0 = " + startTime + ", t1 = " + stopTime);
	}

	public static String getAppName() {
		String appName = null;
		try {
			// If the label is not a string resource, getString throws; the exception is logged and
			// null is returned.
			int stringId = getContext().getApplicationInfo().labelRes;
			appName = getContext().getString(stringId);
		} catch (Exception e) {
			MelrerelLog.logException(e); 
		}

		return appName;
	}

	public static boolean isConfigurationExpired() {
		// return if configuration expired (3D)
		long now = (new Date()).getTime();
		// A missing timestamp defaults to 0, so a configuration that was never saved always counts
		// as expired.
		long lastConfigurationUpdate = getPreferences().getLong("configuration_values_timestamp", 0);

		MelrerelLog.debug("lastConfigurationUpdate : " + lastConfigurationUpdate + " , now : " + now + " , Diff : " +(now - lastConfigurationUpdate));

		// 3,600,000 ms is one hour; times 72 gives 259,200,000 ms, which is three days.
		return (now - lastConfigurationUpdate) > ((long)3600000 * 72);
	}

	// Created lazily and reused until setRestClient replaces it.
	public static DeviceInfo getRestClient() throws MelrerelException {
		// Built lazily on first use and kept until setRestClient replaces it.
		if(restClient == null) {
			restClient = new DeviceInfo();
		}

		return restClient;
	}

	public static void setRestClient(DeviceInfo restClient) {
		MelrerelManager2.restClient = restClient;
	}

	// The request limit, page size and retry count are fixed values, not read from preferences.
	public static int getRequestLimit() {

		return 10000;
	}

	public static int getPageSize() {

		return 100;
	}

	public static int getRetryCount() {

		return 10;
	}

	public static boolean isSoundEnabled() {

		return getPreferences().getBoolean("soundEnabled", true);  
	}

	public static boolean isVibrateEnabled() {

		return getPreferences().getBoolean("vibrateEnabled", true);
	}

	public static Context getAppContext() {
		return MelrerelManager2.context;
	}

	public static void setAppContext(Context context) {
		MelrerelManager2.context = context;
	}

	public static long getRegistrationTimeValue() {
		return registrationTime;
	}

	public static void setRegistrationTimeValue(long registrationTime) {
		MelrerelManager2.registrationTime = registrationTime;
	}

	public static String getHttpsPrefix() {
		return httpsPrefix;
	}

	public static String getHttpPrefix() {
		return httpPrefix;
	}

	public static String getDeviceApiPath() {
		return "/api/v3/device";
	}

	public static boolean isPushEnabled() {
		return getPreferences().getBoolean("pushEnabled", false);
	}

	public static boolean isInboxEnabled() {
		return getPreferences().getBoolean("inboxEnabled", false);
	}

	public static boolean isCustomInbox() {
		// The string "1", compared ignoring case, marks a custom inbox; the default "0" means no
		// custom inbox.
		return getPreferences().getString("customInbox", "0").equalsIgnoreCase("1");
	}

	public static String getUrlFromPropFile() {
		Context context = MelrerelManager2.getAppContext();

		String urlResStr;
		// Without a context it logs a warning and falls back to a fixed HTTPS address.
		if (context == null) {
			Log.w("MelrerelManager", "getURLFromPropFile - no context");
			urlResStr = "https://saas.melrerel.com";
		} else {
			// Joins the prefix and base URL string resources with "://".
			urlResStr = context.getString(R.string.melrerel_url_prefix) + "://" + context.getString(R.string.melrerel_base_url);
		}

		MelrerelLog.debug("URL res: " + urlResStr);
		return urlResStr;
	}

	public static PushNotifier.Style getPushStyle() {
		// Passing the current context to initPreferences stores the same context again and opens
		// its preferences.
		String pushStyleSettings = initPreferences(getAppContext()).getString("PushStyle", "NONE");
		MelrerelLog.debug("getPushStyle : " + pushStyleSettings);
		// Any unrecognized name hits the default branch and leaves pushStyle as it was.
		switch (pushStyleSettings) {
		case "NONE":
			pushStyle = PushNotifier.Style.NONE;
			break;
		case "BIG_PICTURE_STYLE":
			pushStyle = PushNotifier.Style.BIG_PICTURE_STYLE;
			break;
		case "BIG_TEXT_STYLE":
			pushStyle = PushNotifier.Style.BIG_TEXT_STYLE;
			break;
		default:
			break;
		}

		return pushStyle;
	}

	public static void setListener(MelrerelListener listener) {
		MelrerelManager2.listener = listener;
	}

	public static PushHelper getPushHelper() {
		return pushHelper;
	}

	public static Map<String, Object> getExtras() {
		return extras;
	}

	public static Bitmap getLargeIcon() {
		return largeIcon;
	}

	public static int getBadgeCount() {
		return badgeCount;
	}

	public static MelrerelListener getListener() {
		return listener;
	}
}

package com.calletro.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.LayoutInflater;

import com.calletro.app.CustomApplication;
import com.calletro.billing.APBillingProperties;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Device, screen and package facts, resource look-ups by name, and the mail and browser
 * launchers.
 */
public class OSUtil {

    private static final String TAG = OSUtil.class.getSimpleName();

    /** The Android ID that many devices of one broken release share, so it identifies nothing. */
    private static final String SHARED_BROKEN_ANDROID_ID = "9774d56d682e549c";

    /** Screen size classes, as Configuration.screenLayout gives them. */
    public enum ScreenSizes {
        UNDEFINED, SMALL, NORMAL, LARGE, XLARGE
    }

    private static Context appContext() {
        return CustomApplication.getAppContext();
    }

    // Resources looked up by name in the app's package; 0 when there is none.

    private static int getIdentifier(String name, String type) {
        Context context = appContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResourceId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getLayoutResourceIdentifier(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getStringResourceIdentifier(String name) {
        return getIdentifier(name, "string");
    }

    public static int getDrawableResourceIdentifier(String name) {
        return getIdentifier(name, "drawable");
    }

    public static int getDimenResourceIdentifier(String name) {
        return getIdentifier(name, "dimen");
    }

    public static int getColorResourceIdentifier(String name) {
        return getIdentifier(name, "color");
    }

    public static int getRawResourceIdentifier(String name) {
        return getIdentifier(name, "raw");
    }

    /** The named dimension in pixels. */
    public static float getDimension(String name) {
        return appContext().getResources().getDimension(getDimenResourceIdentifier(name));
    }

    public static LayoutInflater getLayoutInflater(Context context) {
        return LayoutInflater.from(context);
    }

    // Package

    public static String getPackageName() {
        return appContext().getPackageName();
    }

    public static String getBundleId() {
        return getPackageName();
    }

    /** The installed version name, or null when the package cannot be read. */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            APLogger.error(TAG, "no package info", e);
            return null;
        }
    }

    /** The version this app is registered under with the app configuration service. */
    public static String getZappAppVersion() {
        return getAppVersion(appContext());
    }

    // Device

    public static int getAPIVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isAndroidIdValid(String androidId) {
        return !StringUtil.isEmpty(androidId) && !SHARED_BROKEN_ANDROID_ID.equals(androidId);
    }

    /**
     * The Android ID when it is valid, else the telephony device id (which needs
     * READ_PHONE_STATE); null when neither is available.
     */
    public static String getDeviceIdentifier(Context context) {
        String androidId = getAndroidId(context);
        if (isAndroidIdValid(androidId)) {
            return androidId;
        }
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephony != null ? telephony.getDeviceId() : null;
        } catch (SecurityException e) {
            APLogger.warn(TAG, "no device id: " + e.getMessage());
            return null;
        }
    }

    public static boolean isGoogleLibsSupported(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * The language of the AppData locale with Java's legacy codes replaced by the ISO 639 ones
     * servers use: "iw_IL" gives "he", "in" gives "id", "ji" gives "yi".
     */
    public static String reverseJavaLocale() {
        String language = AppData.getLocale().split("[_-]")[0].toLowerCase();
        if ("iw".equals(language)) {
            return "he";
        }
        if ("in".equals(language)) {
            return "id";
        }
        if ("ji".equals(language)) {
            return "yi";
        }
        return language;
    }

    /** Device and app facts for support and crash mails. */
    public static String getDeviceData(Context context) {
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL
                + "\nAndroid: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
                + "\nApp: " + context.getPackageName() + " " + getAppVersion(context);
    }

    /** The purchase orders recorded by the billing flow, one a line, for crash mails. */
    public static String getPurchaseData(Context context) {
        PreferenceUtil prefs = PreferenceUtil.getInstance();
        StringBuilder data = new StringBuilder("Purchases:");
        for (String orderId : prefs.getStringArrayPref(APBillingProperties.PURCHASE_ORDERS_LIST_KEY, new String[0])) {
            data.append('\n').append(orderId).append(": ")
                    .append(prefs.getStringPref(APBillingProperties.getPurchaseOrderIdKey(orderId), null));
        }
        return data.toString();
    }

    // Launchers

    /**
     * Opens the mail chooser with the given recipients (none when null), subject and body; an
     * HTML body is sent as styled text.
     */
    public static void launchMail(Context context, String[] to, String subject, String body, boolean isHTML) {
        Intent mail = new Intent(Intent.ACTION_SEND);
        mail.setType(isHTML ? "text/html" : "message/rfc822");
        if (to != null) {
            mail.putExtra(Intent.EXTRA_EMAIL, to);
        }
        mail.putExtra(Intent.EXTRA_SUBJECT, subject);
        mail.putExtra(Intent.EXTRA_TEXT, isHTML ? Html.fromHtml(body) : body);
        start(context, Intent.createChooser(mail, null));
    }

    public static void launchMail(Context context, String subject, String body, boolean isHTML) {
        launchMail(context, null, subject, body, isHTML);
    }

    /** A mail to support, with the device data under the body. */
    public static void launchSupportMail(Activity activity, String address, String subject, String body) {
        launchMail(activity, new String[]{address}, subject, body + getDeviceData(activity), false);
    }

    /** From an activity the browser answers request 341. */
    public static void launchBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, UrlSchemeUtil.LAUNCH_BROWSER_REQUEST_CODE);
        } else {
            start(context, intent);
        }
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // Screen

    public static ScreenSizes getScreenSize(Context context) {
        switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return ScreenSizes.SMALL;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return ScreenSizes.NORMAL;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return ScreenSizes.LARGE;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return ScreenSizes.XLARGE;
            default:
                return ScreenSizes.UNDEFINED;
        }
    }

    public static boolean isLargeScreen(Context context) {
        return getScreenSize(context) == ScreenSizes.LARGE;
    }

    public static boolean isLargeScreen() {
        return isLargeScreen(appContext());
    }

    public static boolean isXLargeScreen(Context context) {
        return getScreenSize(context) == ScreenSizes.XLARGE;
    }

    public static boolean isXLargeScreen() {
        return isXLargeScreen(appContext());
    }

    /** Large and extra-large screens get the tablet layouts. */
    public static boolean isTablet() {
        return isLargeScreen() || isXLargeScreen();
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static float getScreenDensity() {
        return getScreenDensity(appContext());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The height of the activity's display area, without the system bars. */
    public static int getActivityDisplayHeight(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size.y;
    }

    public static int getActivityDisplayWidth(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size.x;
    }

    /** Locks the activity to landscape, or to portrait. */
    public static void setActivityOrientation(Activity activity, boolean landscape) {
        activity.setRequestedOrientation(landscape
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static int convertDPToPixels(float dp) {
        return Math.round(dp * getScreenDensity());
    }
}

/*
 * Handles push messaging for the app: it registers or unregisters the device's GCM token, starts
 * the Melrerel SDK from stored keys, turns an incoming push payload into a notification, and logs
 * a tap event from the extras that the payload left on the launch intent. An incoming payload goes
 * through createMelrerelNotification, which picks the text, provider and id. It then goes to
 * sendMelrerelCustomNotification, which wraps the intent in a PendingIntent and builds the
 * notification, and finally to sheduleNotification, which posts it on the main looper. The static
 * snooze start time is shared between the snooze action of NotificationIntentService and the delay
 * computed for each new notification.
 */
package com.calletro.util.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.app.CustomApplication;
import com.calletro.model.APAccount;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class PushUtil {

    private static final String TAG = PushUtil.class.getSimpleName();

    public static final String GENERAL_PUSH_TYPE = "General Push";
    public static final String CROSSMATES_TYPE = "Crossmates";
    public static final String REMINDER_TYPE = "Reminder";
    /**
     * The keys from here down are intent extra names written by setAnalyticsParams or
     * updateAnalyticsParams and read back by sendNotificationAnalyticsParams.
     */
    public static final String NOTIFICATION_ID = "Notification ID";
    public static final String TYPE = "Type";
    public static final String PROVIDER = "Provider";
    public static final String TICKER_TEXT = "Ticker Text";
    public static final String HEADER_TEXT = "Header Text";
    public static final String URL_SCHEME = "URL Scheme";
    public static final String CROSSMATES_CHARACTER_NAME = "Crossmates Character Name";
    public static final String CROSSMATES_CHARACTER_ID = "Crossmates Character ID";
    public static final String MESSAGE_STARS_URL = "Message Stars URL";
    public static final String CROSSMATES_MESSAGE_ID = "Crossmates Message ID";
    public static final String CALLETRO_PROVIDE = "Calletro";
    public static final String CROSSMATES = "Crossmates";
    /**
     * These action strings are passed to RegistrationTask and forwarded as the action of the
     * intent that starts APGCMIntentService.
     */
    public static final String REGISTER = "com.google.android.c2dm.intent.REGISTRATION";
    public static final String UNREGISTER = "com.google.android.c2dm.intent.UNREGISTRATION";
    public static final String REGISTERED_TO_PUSH_SERVER = "registered_to_push_server";
    /**
     * Payload key whose value, when non-empty, is loaded into the custom notification as its
     * image.
     */
    public static final String EXTRA_NOTIFICATION_IMG_URL_KEY = "event_source_image_url";

    /**
     * Both actions are handled by NotificationIntentService, and both cancel the notification
     * named by EXTRA_NOTIFICATION_ID; snooze also records the time.
     */
    private static final String ACTION_NOTIFICATION_ACTION_DISMISS = "notification_action_dismiss";
    private static final String ACTION_NOTIFICATION_ACTION_SNOOZE = "notification_action_snooze";

    private static final String EXTRA_NOTIFICATION_ID = "notification_id";

    /**
     * Window, in milliseconds, during which new notifications are held back after a snooze.
     */
    private final static int SNOOZE_DELAY_TIME = 300000;// 5 minutes
    /**
     * Time of the last snooze in epoch milliseconds, per process. A value of 0 means no snooze has
     * been recorded, and only the snooze action writes it.
     */
    private static long snooze_delay_start_time = 0;

    /**
     * Fetches or deletes the GCM token off the main thread, stores the outcome in AppData, then
     * starts APGCMIntentService with the same action. The returned string is "success" or the
     * IOException message.
     */
    public static class RegistrationTask extends AsyncTask<Void, Void, String> {

        private Context mContext;
        private String mSenderId;
        private String mAction;

        public RegistrationTask(Context context, String senderId, String action) {
            mContext = context;
            mSenderId = senderId;
            mAction = action;
        }

        @Override
        protected String doInBackground(Void... params) {

            String status = "success";
            com.google.android.gms.iid.InstanceID gcm = com.google.android.gms.iid.InstanceID.getInstance(mContext);

            try {

                if (REGISTER.equals(mAction)) {

                    // getToken blocks on the network, which is why it runs in doInBackground. The
                    // token becomes the stored registration id that register and unregister test.
                    String regId = gcm.getToken(mSenderId, "GCM", null);
                    AppData.setGCMRegistrationId(regId);

                } else if (UNREGISTER.equals(mAction)) {

                    gcm.deleteToken(mSenderId, "GCM");
                    // Clearing the stored id makes a later register fetch a new token and a later
                    // unregister do nothing.
                    AppData.setGCMRegistrationId(null);
                }

                // Reached only when the token call did not throw, so the service is not started
                // after an IOException. An action matching neither constant still starts it.
                launchGCMIntentService(mContext, mAction);

            } catch (IOException ex) {
                com.melrerel.utils.MelrerelLog.logException(ex);
                // The failure's message replaces "success" as the task result.
                status = ex.getMessage();
            }

            return status;
        }
    }

    /**
     * Dismiss the notification
     */
    public static class NotificationIntentService extends Service {

        /**
         * Start-only service: binding is refused by returning null.
         */
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String action = intent.getAction();

            // A missing id extra defaults to 0. The snooze time recorded below makes
            // sendMelrerelCustomNotification hold new notifications until five minutes after this
            // moment.
            if (action.equals(ACTION_NOTIFICATION_ACTION_DISMISS)) {

                // dismiss notification
                notificationManager.cancel(intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0));

            } else if (action.equals(ACTION_NOTIFICATION_ACTION_SNOOZE)) {

                // dismiss notification
                notificationManager.cancel(intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0));

                // snooze arrangement
                snooze_delay_start_time = System.currentTimeMillis();
            }

            // Stops the service only if no newer start request has arrived, since stopSelf with a
            // start id ignores outdated ids.
            stopSelf(startId);

            // Returns the base Service result, which decides how the system restarts this service
            // if it is killed.
            return super.onStartCommand(intent, flags, startId);
        }
    }

    /**
     * Reads the flag that setRegisterOnServer sets and defaults to false; nothing in this class
     * clears it.
     */
    public static boolean isRegisterOnServer() {
        return PreferenceUtil.getInstance().getBooleanPref(REGISTERED_TO_PUSH_SERVER, false);
    }

    public static void registerOnServer() {
    }

    public static void setRegisterOnServer() {
        PreferenceUtil.getInstance().setBooleanPref(REGISTERED_TO_PUSH_SERVER, true);
    }

    /**
     * defVal is returned when no choice has been stored yet, so each caller picks its own default.
     */
    public static boolean isUserAllowedPush(boolean defVal) {
        return PreferenceUtil.getInstance().getBooleanPref(
                "userAllowedPush", defVal);

    }

    public static void setUserAllowedPush(boolean isAllowed) {
        PreferenceUtil.getInstance().setBooleanPref(
                "userAllowedPush", isAllowed);
    }

    /**
     * Called after each successful token change, and on every register call that already has a
     * stored id.
     */
    private static void launchGCMIntentService(Context context, String action) {

        Intent intent = new Intent(context, APGCMIntentService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    /**
     * Starts the SDK only when both keys are in preferences and otherwise does nothing, so
     * initPushData has to store them first. The SDK reports back through a new APMelrerelObserver.
     */
    public static void launchMelrerel(Context context, String defaultActivity,
                                     boolean isInboxEnabled) {

        PreferenceUtil preferencesUtil = PreferenceUtil.getInstance();
        String melrerel_sdk_key = preferencesUtil.getStringPref("melrerel_sdk_key", null);
        String melrerel_secret_key = preferencesUtil.getStringPref("melrerel_secret_key", null);

        if (melrerel_sdk_key != null && melrerel_secret_key != null) {
            com.melrerel.MelrerelManager2.setEnabled(true);
            new com.melrerel.registration.InitTask(context, melrerel_sdk_key, melrerel_secret_key, defaultActivity,
                    isInboxEnabled, new APMelrerelObserver()).execute(new Void[0]);
        }
    }

    /**
     * With no stored registration id it fetches a token first. With one, it skips the network call
     * and only starts APGCMIntentService. The sender id is the project number from AppData.
     */
    public static void register(Context context) {
        String senderId = AppData.getProperty("googleApiProjectNumber");
        if (StringUtil.isEmpty(AppData.getGCMRegistrationId())) {
            new RegistrationTask(context, senderId, REGISTER).execute();
        } else {
            launchGCMIntentService(context, REGISTER);
        }
    }

    /**
     * Deletes the token only when an id is stored, so a second call does no network work.
     */
    public static void unregister(Context context) {
        String senderId = AppData.getProperty("googleApiProjectNumber");
        if (!StringUtil.isEmpty(AppData.getGCMRegistrationId())) {
            new RegistrationTask(context, senderId, UNREGISTER).execute();
        }
    }

    /**
     * Replaces an empty value with "N/A" so that every analytics extra written by
     * setAnalyticsParams holds text.
     */
    private static String getValue(String value) {
        return StringUtil.isEmpty(value) ? "N/A" : value;
    }

    /**
     * The intent has to carry an extras bundle, because getExtras is dereferenced directly;
     * sendNotificationAnalyticsParams ensures this by checking the PROVIDER extra first.
     */
    private static String getExtraValue(Intent in, String key) {
        String value = in.getExtras().getString(key);
        value = StringUtil.isEmpty(value) ? "N/A" : value;
        return value;
    }

    /**
     * Acts only for the "Melrerel" push engine; other engines are ignored here.
     */
    public static void initPushData(APAccount mAccount) {

        String pushEngine = mAccount.getPush_engine();

        if ("Melrerel".equals(pushEngine)) {
            String melrerel_sdk_key = mAccount.getMelrerel_sdk_key();
            String melrerel_secret_key = mAccount.getSecret_key();

            // Save MELREREL key and secret
            PreferenceUtil preferencesUtil = PreferenceUtil.getInstance();
            // Must be saved before launchMelrerel, which reads the keys back from preferences.
            preferencesUtil.setStringPref("melrerel_sdk_key", melrerel_sdk_key);
            preferencesUtil.setStringPref("melrerel_secret_key", melrerel_secret_key);

            // The default activity and the inbox flag come from app properties, not from the
            // account.
            String defaultActivity = AppData.getProperty("melrerelDefaultActivity");

            boolean useMelrerelInbox = AppData.getBooleanProperty("useMelrerelInbox");

            launchMelrerel(CustomApplication.getAppContext(), defaultActivity, useMelrerelInbox);
        }
    }

    /**
     * Builds a notification from a push intent's extras; a null bundle produces nothing. Text is
     * chosen by precedence: "alert" over "body" for the message, "push_description" over
     * "mp_message" for the ticker (mp_message also fills a missing message), and "push_title" over
     * the app name for the header. For example, extras {p: "42", body: "Hi"} give provider
     * Melrerel, id 42, a null ticker and message "Hi", which later also becomes the ticker.
     */
    public static void createMelrerelNotification(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        boolean hasMessage = false;
        String provider = "N/A";
        String messageText = null;
        String tickerText = null;
        String headerText = null;
        String sound = null;
        // Stays 0 when no id key is present or parsing fails, which later triggers a random id.
        long messageId = 0;

        if (extras != null) {

            sound = extras.getString("sound");

            messageText = extras.getString("body");
            if (extras.containsKey("alert")) {
                messageText = extras.getString("alert");
            }

            if (extras.containsKey("push_description")) {
                tickerText = extras.getString("push_description");
            } else if (extras.containsKey("mp_message")) {

                tickerText = extras.getString("mp_message");

                // Retrieve message body from extras if body is null
                if (messageText == null) {
                    messageText = tickerText;
                }
            }

            headerText = CustomApplication.getAppContext().getString(
                    OSUtil.getStringResourceIdentifier("app_name"));

            if (extras.containsKey("push_title")) {
                headerText = extras.getString("push_title");
            }

            // Branch order decides the provider. A payload with both "p" and "body" counts as
            // Melrerel, not Facebook. "apbcd" sets hasMessage but leaves the provider as "N/A".
            if (extras.containsKey("apbcd")) {

                // Only this branch sets the flag, which reaches the launch intent as the
                // hasMessage extra.
                hasMessage = true;

                String id = null;
                try {
                    id = extras.getString("apbcd");
                    // A non-numeric value is logged and leaves messageId at 0; the next two
                    // branches handle parse failures the same way.
                    messageId = Long.parseLong(id);
                } catch (NumberFormatException e) {
                    com.melrerel.utils.MelrerelLog.info("onMessage error: cannot parse message id=" + id);
                    com.melrerel.utils.MelrerelLog.logException(e);
                } catch (Exception e) {
                    com.melrerel.utils.MelrerelLog.logException(e);
                }
            } else if (extras.containsKey("p")) {

                provider = "Melrerel";

                String p = null;
                try {
                    p = extras.getString("p");
                    messageId = Long.parseLong(p);
                } catch (NumberFormatException e) {
                    com.melrerel.utils.MelrerelLog.info("onMessage error: cannot parse message p= " + p);
                    com.melrerel.utils.MelrerelLog.logException(e);
                } catch (Exception e) {
                    com.melrerel.utils.MelrerelLog.logException(e);
                }
            } else if (extras.containsKey("mp_campaign_id")) { // mixpanel

                provider = "Mixpanel";

                String p = extras.getString("mp_campaign_id");
                try {
                    messageId = Long.parseLong(p);
                } catch (NumberFormatException e) {
                    com.melrerel.utils.MelrerelLog.info("onMessage error: cannot parse message p= " + p);
                    com.melrerel.utils.MelrerelLog.logException(e);
                } catch (Exception e) {
                    com.melrerel.utils.MelrerelLog.logException(e);
                }
            } else if (extras.containsKey("body")) { // facebook

                provider = "Facebook";
                // Fills the ticker from body only when neither push_description nor mp_message
                // supplied one.
                if (tickerText == null) {
                    tickerText = extras.getString("body");
                }
            }

            // Zero means no id was parsed. A random int, possibly negative, becomes the id
            // instead, so such pushes rarely replace each other's notification.
            if (messageId == 0) {
                messageId = new Random().nextInt();
            }

            Intent notificationIntent = new Intent();

            // A tap opens the activity named by the melrerelDefaultActivity property, the same one
            // handed to the SDK in initPushData.
            String className = AppData.getProperty("melrerelDefaultActivity");
            notificationIntent.setClassName(context, className);

            // complete with extras
            PushUtil.updateAnalyticsParams(notificationIntent, Long.toString(messageId),
                    hasMessage, extras, provider, "", tickerText, headerText);

            // The url extra becomes the intent's data, so the opened activity can read it as a
            // URI.
            if (extras.containsKey("url")) {
                notificationIntent.setData(Uri.parse(extras.getString("url")));
            }

            com.melrerel.utils.MelrerelLog.info("GCM: got new message:" + messageId + ", message=" + messageText);
            com.melrerel.utils.MelrerelLog.debug("GCM: notification class name:" + className);
            com.melrerel.utils.MelrerelLog.debug("GCM: has message ? " + hasMessage);

            // The long id is narrowed to int, which keeps the low 32 bits; for example, 4294967297
            // becomes 1.
            sendMelrerelCustomNotification((int) messageId, headerText, tickerText, messageText,
                    sound, notificationIntent, context, extras.getString(EXTRA_NOTIFICATION_IMG_URL_KEY));
        }
    }


    /**
     * Wraps the launch intent in a PendingIntent, builds the notification, sets its sound and
     * posts it after any remaining snooze time. In the call to createNotification, the message
     * text becomes the content text and this title becomes the ticker.
     */
    private static void sendMelrerelCustomNotification(int id, String notif_title, String title,
                                                      String text, String sound, Intent i, Context ctx, String notificationImgUrl) {

        // A missing ticker falls back to the message text.
        if (title == null) {
            title = text;
        }

        // A distinct action per call makes the intent differ under Intent.filterEquals. Each
        // notification then gets its own PendingIntent for request code 0, instead of
        // FLAG_UPDATE_CURRENT overwriting the extras of an earlier one. Two calls in the same
        // millisecond still share one.
        i.setAction(Long.toString(System.currentTimeMillis()));
        i.putExtra("OPENED_FROM_NOTIFICATION", true);
        PendingIntent content = PendingIntent.getActivity(ctx, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = createNotification(ctx, notif_title, text, title,
                notificationImgUrl, id, OSUtil.getDrawableResourceIdentifier("melrerel_custom_icon"), content);
        notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        // allow cancel

        if (sound != null) {
            // The name is lowercased and everything from its last dot on is removed to match a raw
            // resource name. For example, "Alert.MP3" resolves to raw resource alert, and
            // "a.b.wav" to a.b.
            sound = sound.toLowerCase();
            if (sound.contains(".")) {
                int index = sound.lastIndexOf('.');
                sound = sound.substring(0, index).toLowerCase();
            }
            notification.sound = Uri.parse("android.resource://" + ctx.getPackageName() + "/raw/"
                    + sound);
        }

        // The delay is the snooze time still left. With no snooze, delay is set to the full
        // window, so the result is 0 and the notification posts at once. If the snooze was 120000
        // ms ago, 300000 - 120000 = 180000 ms remain; from 300000 ms on, max clamps the result to
        // 0.
        long delay = 0;

        if (snooze_delay_start_time != 0) {

            delay = System.currentTimeMillis() - snooze_delay_start_time;
        } else {
            delay = SNOOZE_DELAY_TIME;
        }

        delay = Math.max(SNOOZE_DELAY_TIME - delay, 0);

        sheduleNotification(ctx, id, notification, delay, i);
    }

    /**
     * Logs a "Tap Notification" event from the extras written by setAnalyticsParams or
     * updateAnalyticsParams. A null intent or one without a PROVIDER extra logs nothing, and so
     * does an intent whose TYPE is Crossmates in any letter case. Empty fields are logged as
     * "N/A".
     */
    public static void sendNotificationAnalyticsParams(Intent intent) {

        if (intent != null && intent.getStringExtra(PROVIDER) != null) {
            Map<String, String> params = new TreeMap<String, String>();

            boolean isCrossMatesIntent = CROSSMATES
                    .equalsIgnoreCase(getExtraValue(intent, TYPE));

            if (!isCrossMatesIntent) {
                params.put(TYPE, getExtraValue(intent, TYPE));
                params.put(PROVIDER, getExtraValue(intent, PROVIDER));
                params.put(TICKER_TEXT, getExtraValue(intent, TICKER_TEXT));
                params.put(HEADER_TEXT, getExtraValue(intent, HEADER_TEXT));
                params.put(URL_SCHEME, getExtraValue(intent, URL_SCHEME));
                params.put(NOTIFICATION_ID, getExtraValue(intent, NOTIFICATION_ID));

                AnalyticsAgentUtil.logEvent("Tap Notification", params);
            }
        }
    }

    /**
     * Writes every analytics field as an extra and replaces empty values with "N/A". The
     * CROSSMATES extra is the string "true" or "false" from a case-insensitive match on the
     * provider: provider "crossmates" gives "true", and an empty provider, read as "N/A", gives
     * "false".
     */
    public static void setAnalyticsParams(Intent intent, String type, String provider,
                                          CharSequence tickerText, CharSequence headerText,
                                          String scheme, String crossmatesCharacterName, String crossmatesCharacterId,
                                          String starsImageUrl, String messageId, String notificationId) {

        String notificationTickerText = tickerText != null ? tickerText.toString() : null;
        String notificationHeader = headerText != null ? headerText.toString() : null;

        intent.putExtra(TYPE, getValue(type));
        intent.putExtra(PROVIDER, getValue(provider));
        intent.putExtra(TICKER_TEXT, getValue(notificationTickerText));
        intent.putExtra(HEADER_TEXT, getValue(notificationHeader));
        intent.putExtra(URL_SCHEME, getValue(scheme));

        intent.putExtra(CROSSMATES, Boolean.toString(CROSSMATES
                .equalsIgnoreCase(getValue(provider))));
        intent.putExtra(CROSSMATES_CHARACTER_NAME, getValue(crossmatesCharacterName));
        intent.putExtra(CROSSMATES_CHARACTER_ID, getValue(crossmatesCharacterId));
        intent.putExtra(MESSAGE_STARS_URL, getValue(starsImageUrl));
        intent.putExtra(CROSSMATES_MESSAGE_ID, getValue(messageId));
        intent.putExtra(NOTIFICATION_ID, getValue(notificationId));
    }

    /**
     * Uses the notification_icon drawable when the lookup finds it (a non-zero id) and falls back
     * to ic_launcher otherwise; the found case looks the id up a second time.
     */
    public static int getNotificationIcon() {

        final int notificationIcon = OSUtil.getDrawableResourceIdentifier("notification_icon");

        return notificationIcon == 0 ? OSUtil
                .getDrawableResourceIdentifier("ic_launcher") : OSUtil
                .getDrawableResourceIdentifier("notification_icon");
    }

    /**
     * Maps each listed availability code to its enum value; any other code becomes otherError.
     * Every path assigns result, so the initial invalid value is always overwritten.
     */
    public static eGooglePlayStatus getDeviceGooglePlayVersion(Context activity) {

        final int googlePlayServicesCheck = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);

        eGooglePlayStatus result = eGooglePlayStatus.invalid;

        // Google Play services availability result codes
        switch (googlePlayServicesCheck) {

            case 0:

                result = eGooglePlayStatus.valid;
                break;
            case 1:

                result = eGooglePlayStatus.missing;
                break;
            case 2:

                result = eGooglePlayStatus.outOfDate;
                break;
            case 3:
                result = eGooglePlayStatus.disabled;
                break;
            case 9:
                result = eGooglePlayStatus.invalid;
                break;

            default:
                result = eGooglePlayStatus.otherError;
                break;
        }

        return result;
    }

    public enum eGooglePlayStatus {
        valid, invalid, disabled, missing, outOfDate, otherError
    }

    /**
     * Unlike setAnalyticsParams, this stores values as given with no "N/A" replacement and always
     * sets TYPE to GENERAL_PUSH_TYPE. The id is stored under both messageId and NOTIFICATION_ID,
     * and the whole push bundle is attached as extraFields.
     */
    public static void updateAnalyticsParams(Intent notificationIntent, String messageId,
                                             boolean hasMessage, Bundle extras, String provider,
                                             String scheme, String tickerText, String headerText) {
        notificationIntent.putExtra("messageId", messageId);
        notificationIntent.putExtra("hasMessage", hasMessage);
        notificationIntent.putExtra("extraFields", extras);
        notificationIntent.putExtra(PushUtil.NOTIFICATION_ID, messageId);
        notificationIntent.putExtra(PushUtil.PROVIDER, provider);
        notificationIntent.putExtra(PushUtil.URL_SCHEME, scheme);
        notificationIntent.putExtra(PushUtil.TICKER_TEXT, tickerText);
        notificationIntent.putExtra(PushUtil.HEADER_TEXT, headerText);
        notificationIntent.putExtra(PushUtil.TYPE, PushUtil.GENERAL_PUSH_TYPE);
    }

    /**
     * Builds collapsed and expanded RemoteViews from two layouts that share the same header,
     * ticker text and icon, and attaches the expanded one as bigContentView after build. When an
     * image URL is given, it loads the image asynchronously. The notification is returned before
     * the image arrives, and NotificationImageLoader later redraws it under notificationId.
     */
    public static Notification createCustomNotification(Context context,
                                                        String headerText, String tickerText, String messageText,
                                                        String notificationImgUrl,
                                                        int notificationId, int icon, PendingIntent content) {


        RemoteViews smallView = getNotificationSmallView(context, headerText, tickerText, icon, "custom_notification_layout");
        RemoteViews bigView = getNotificationSmallView(context, headerText, tickerText, icon, "big_custom_notification_layout");

        NotificationCompat.Builder notificationBuilder;
        notificationBuilder = new NotificationCompat.Builder(context).setSmallIcon(icon)
                .setAutoCancel(true)
                .setContentIntent(content)
                .setContent(smallView);

        // The resolved tint color is applied only on API 21 and later.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(context.getResources().getColor(OSUtil.getColorResourceIdentifier("notification_icon_background")));
        }
        Notification notification = notificationBuilder.build();
        notification.bigContentView = bigView;
        if (!StringUtil.isEmpty(notificationImgUrl)) {
            // The image view is made visible before the load so the image has a slot; with no URL,
            // the layout's own visibility is kept.
            smallView.setViewVisibility(OSUtil.getResourceId("custom_notification_image"), View.VISIBLE);
            bigView.setViewVisibility(OSUtil.getResourceId("custom_notification_image"), View.VISIBLE);
            // The load is posted to the main looper so that Picasso starts on the main thread even
            // when this method runs on a background thread.
            Handler mainHandler = new Handler(context.getMainLooper());
            Runnable imageLoaderRunnable = new NotificationImageLoader(context, notificationImgUrl,
                    smallView, notificationId, notification, bigView);
            mainHandler.post(imageLoaderRunnable);
        }
        return notification;
    }

    /**
     * Chooses the custom RemoteViews notification when the displayCustomNotification property is
     * true. Otherwise it builds a standard one with big-text style, so the full ticker text shows
     * when the notification is expanded.
     */
    public static Notification createNotification(Context context,
                                                  String headerText, String tickerText, String messageText,
                                                  String notificationImgUrl,
                                                  int notificationId, int icon, PendingIntent content) {


        Notification notification;
        if (AppData.getBooleanProperty("displayCustomNotification")) {
            notification = createCustomNotification(context, headerText, tickerText, messageText,
                    notificationImgUrl, notificationId,
                    icon, content);
        } else {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(icon)
                    .setColor(OSUtil.getColorResourceIdentifier("notification_icon_background"))
                    .setTicker(messageText)
                    .setContentTitle(headerText)
                    .setContentText(tickerText)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(content)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(tickerText));

            // On API 21 and later, the resolved color replaces the value passed to setColor above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setColor(context.getResources().getColor(OSUtil.getColorResourceIdentifier("notification_icon_background")));
            }
            notification = notificationBuilder.build();
        }
        return notification;
    }

    /**
     * Posts a NotificationPoster to the main looper after delay milliseconds; a delay of 0 runs it
     * on the next pass of the loop. The handler and runnable are not kept, so a scheduled
     * notification cannot be withdrawn through this class.
     */
    public static void sheduleNotification(
            Context context, int id, Notification notification, long delay, Intent intent) {

        Handler mainHandler = new Handler(context.getMainLooper());
        Runnable notificationPosterRunnable = new NotificationPoster(context, id, notification);
        mainHandler.postDelayed(notificationPosterRunnable, delay);
    }

    /**
     * Fills a RemoteViews from the named layout with the icon, title, text and current time. The
     * time is formatted with the pattern held in the hourDateFormat string resource, in the app
     * locale. Both the collapsed and expanded layouts are built here.
     */
    private static RemoteViews getNotificationSmallView(Context context, String notifTitle,
                                                        String messageText, int icon, String layoutName) {

        RemoteViews customExpandedContentView = new RemoteViews(OSUtil.getPackageName(),
                OSUtil.getLayoutResourceIdentifier(layoutName));

        customExpandedContentView.setImageViewResource(OSUtil
                .getResourceId("custom_notification_app_icon"), icon);
        customExpandedContentView.setTextViewText(OSUtil.getResourceId("custom_notification_title"),
                notifTitle);
        customExpandedContentView.setTextViewText(
                OSUtil.getResourceId("custom_notification_description"),
                messageText);

        SimpleDateFormat sdf = new SimpleDateFormat(context.getResources().getString(
                OSUtil.getStringResourceIdentifier("hourDateFormat")),
                CustomApplication.getApplicationLocale());
        customExpandedContentView.setTextViewText(OSUtil.getResourceId("custom_notification_time"),
                sdf.format(System.currentTimeMillis()));
        return customExpandedContentView;
    }

}

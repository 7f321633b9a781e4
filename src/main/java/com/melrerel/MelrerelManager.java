/*
 * A static facade over MelrerelManager2 and the data stores. initialize records the configuration
 * and keys, onStart and onStop pair with MelrerelManager2's start counter to report activation on
 * the first start and backgrounding when the counter reaches zero, each report running on an
 * AsyncTask. The registration flag is cached in a static field backed by SharedPreferences. Tags
 * and device id go to their stores, inbox messages are counted and deleted through the ORMLite
 * message DAO, and setField sends a single-field JSON object through the REST client and records
 * it only when the send succeeds.
 */
package com.melrerel;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;

import com.melrerel.data.device.DeviceIdentityStore;
import com.melrerel.data.tags.TagStore;
import com.melrerel.model.InboxMessage2;
import com.melrerel.utils.MelrerelLog;
import com.melrerel.network.DeviceInfo;
import com.melrerel.push.notifications.NotificationCanceller;
import com.melrerel.registration.RegistrationTask;
import com.j256.ormlite.android.AndroidCompiledStatement;
import com.j256.ormlite.stmt.StatementBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A static entry point. The registration flag is kept in memory and in SharedPreferences under
 * "Melrerel.REGISTERED".
 */
@SuppressLint({"NewApi", "SimpleDateFormat"})
public class MelrerelManager {


  // Taken from MelrerelManager2 when the class loads; setRestClient can replace it later.
  private static DeviceInfo restClient = MelrerelManager2.getRestClient();
  // Once true, isRegistered stops reading preferences.
  private static boolean registered = false;

  // Forwards the two keys and the config to initialize; the boolean argument is not read.
  public static void setupForAir(String appKey, String secondaryKey, boolean b , final MelrerelConfig melrerelConfig) {
    MelrerelLog.debug("Setup() Called - For AdobeAir Support");
    initialize(appKey, secondaryKey, melrerelConfig);
  }

  private static void initialize(String appkey, String secondarykey, final MelrerelConfig config) {
    // The config and both keys are kept in static state, so later calls share them.
    MelrerelManager2.config = config;
    MelrerelConfig.setAppKey(appkey);
    MelrerelConfig.setSecondaryKey(secondarykey);

  }

  public static boolean isReady() {
     return isRegistered();
  }

  public static boolean isRegistered() {

    // While false, preferences are read and the warnings logged on every call; if there are no
    // preferences the result is false and nothing is cached.
    if (registered) return true;
    SharedPreferences prefs = MelrerelManager2.getPreferences();
    if (prefs != null) {
      registered = prefs.getBoolean("Melrerel.REGISTERED", false);
      if (!registered) {
        MelrerelLog.warning("Melrerel : SDK is not ready yet! (Registration Failed/Not Complete) ");
        MelrerelLog.warning("Melrerel : Option 1 - Poll on Melrerel.isReady return value in your own Thread ");
        MelrerelLog.warning("Melrerel : Option 2 - Implement Melrerel's Observer -IMelrerelRegistrationObserver- in your class");
      }
      return registered;
    }

    return false;
  }

  public static void onStart() {
    MelrerelLog.debug("onStart() Called");
    if (MelrerelManager2.getAppContext()==null){
      MelrerelLog.error("no context, aborting");
      return;
    }
    // A registration task is started on every onStart while the device is unregistered.
    if (!isRegistered()){
     new RegistrationTask().execute();
    }


    // onCount is read before MelrerelManager2.onStart() at the end of this method, so it sees
    // the value from before this start.
    if (MelrerelManager2.onCount == 0) {
      AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

        @Override
        @SuppressLint("NewApi")
        protected Void doInBackground(Void... params) {

          // setRestClient leaves the field non-null, so the activation call below has a client.
          if (restClient == null){
            setRestClient(new DeviceInfo());
          }
          // The configuration is fetched only when it has expired; a fetch error is logged and
          // activation is still reported.
          if (MelrerelManager2.isConfigurationExpired()){
            try{
              // This uses MelrerelManager2's client, not the restClient field.
              MelrerelManager2.getRestClient().fetchAppConfiguration();
            }
            catch (Exception e){
              MelrerelLog.error("Couldn't get AppConf from Melrerel,Reason : "+ e.getMessage());
            }
          }

          // The activation result is only logged, not retried.
          if (restClient.sendApplicationActive(1L)) {
            MelrerelLog.debug("Melrerel ApplicationActive Process Success");
          } else {
            MelrerelLog.error("Melrerel ApplicationActive Process Failed");
          }
          return null;
        }
      };

      try {
        // From Honeycomb on, a plain execute runs tasks one at a time, so the thread pool keeps
        // this report from waiting behind other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
          task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
          task.execute();
        }
      } catch (Exception e) {
        MelrerelLog.error("Error executing Melrerel.onStart() , Activation not reported");
      }
    }
    // The counter advances even when the task could not be started.
    MelrerelManager2.onStart();
  }

  public static void onStop() {
    MelrerelLog.debug("onStop() Called");
    if (MelrerelManager2.getAppContext()==null){
      MelrerelLog.error("no context, aborting");
      return;
    }
    // The background report and stop time happen only when MelrerelManager2.onStop() returns 0. The
    // stop time is marked before the task is queued.
    if (MelrerelManager2.onStop() == 0) {
      MelrerelManager2.markStopTime();
      AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

        @Override
        protected Void doInBackground(Void... params) {

          // As with activation, the background result is only logged.
          if (restClient.sendApplicationBackground()) {
            MelrerelLog.debug("Melrerel Background Process Success");
          } else {
            MelrerelLog.error("Melrerel Background Process Failed");
          }
          return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
          super.onPostExecute(result);
        }

      };
      try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
          task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
          task.execute();
        }
      } catch (Exception e) {
        MelrerelLog.error("Error executing Melrerel.onStop() , timeSpent not reported");
      }
    }
  }

  public static String getDeviceId() {
    // Delegates to the device identity store.
    return DeviceIdentityStore.getInstance().getDeviceId();

  }

  public static ArrayList<String> getTags() {
    return TagStore.getInstance().getTags();
  }

  public static boolean addTags(ArrayList<String> tags) {
    return TagStore.getInstance().addTags(tags);
  }

  public static boolean removeTags(ArrayList<String> tags) {
    return TagStore.getInstance().removeTags(tags);
  }

  public static ArrayList<String> getAllTags() {
    return TagStore.getInstance().getAllTags();
  }

  // A null argument is replaced with a new DeviceInfo, so restClient is non-null after any call.
  public static void setRestClient(DeviceInfo client) {
    if (client == null) {
      MelrerelLog.error("Melrerel RestClient was tried to be set as NULL,Self Init Activated");
      restClient = new DeviceInfo();
    } else {
      restClient = client;
    }
  }

  public static int getUnreadCount() {

    return countMessages(false);
  }

  // Counts messages whose read column equals the flag by selecting only _id and counting cursor
  // rows; any error is logged and gives 0, and the cursor is closed in every case.
  private static int countMessages(boolean read) {
    int count = 0;
    Cursor cursor = null;
    MelrerelLog.debug("countReadMessages() Called");
    try {
      @SuppressWarnings("unchecked")
      AndroidCompiledStatement cs = (AndroidCompiledStatement) MelrerelManager2.getDatabaseHelper()
          .getMessageDao().queryBuilder().selectColumns("_id").where().eq("read", read).prepare()
          .compile(MelrerelManager2.getDatabaseHelper().getConnectionSource().getReadOnlyConnection(),
              StatementBuilder.StatementType.SELECT);
      cursor = cs.getCursor();
      count = cursor.getCount();
      MelrerelLog.info("countReadMessages result -:" + count);
    } catch (IllegalArgumentException iea) {
      MelrerelLog.debug("countReadMessages Specific Error :" + iea.getMessage());
      MelrerelLog.logException(iea);
    } catch (Exception e) {
      MelrerelLog.debug("countReadMessages General Error :" + e.getMessage());
      MelrerelLog.logException(e);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return count;
  }


  // Each constant carries the string sent to the REST client's optOut.
  public enum OptOutType {

    PUSH("pushToken"),
    SOUND("sound"),
    INBOX("inbox");

    private final String value;

    OptOutType(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }
  }

  public static boolean optOut(OptOutType type, boolean isChecked) {
    MelrerelLog.debug("OptOut() Called");
    // Returns the client's result unchanged.
    return restClient.optOut(type.getValue(), isChecked);
  }

  private static boolean isValidKeyValue(String key, Object value) {
    // Only null is rejected for the value, so an empty string value passes while an empty key does
    // not.
    if (key == null || key.length() == 0 || value == null) {
      MelrerelLog.error("checkValidityOfKeyValue() Failed, Key and/or Value are null/Empty");
      return false;
    }
    return true;
  }

  private static boolean sendField(String key, Object value) {
    JSONObject obj = new JSONObject();
    try {
      // The field becomes a one-key JSON object; if building it fails, false is returned without
      // sending.
      obj.put(key, value);
    } catch (JSONException e) {
      e.printStackTrace();
      return false;
    }
    boolean sent = restClient.sendFields(obj);
    if (sent) {
      // Recorded through MelrerelManager2.setConfiguration only after a successful send.
      MelrerelManager2.setConfiguration(key, value);
    }

    return sent;
  }

  public static boolean setField(String key, String value) {

    if (isValidKeyValue(key, value)) {
      try {
        // The cached value is compared ignoring case: with "Blue" cached, setting "blue" returns
        // true without sending. An error while reading the cache is logged and the send goes
        // ahead.
        String cachedValue = MelrerelManager2.getPreferences().getString(key, null);
        if (cachedValue != null && (cachedValue.equalsIgnoreCase(value))) {
          MelrerelLog.warning("Value " + value + " already exists in Local Cache for Field " + key);
          return true;
        }
      } catch (Exception e) {
        MelrerelLog.logException(e);
      }
      // This special value is replaced by the current local time in the pattern
      // yyyy-MM-dd'T'HH:mm:ss; the cache check above compares the special value itself, not the
      // time.
      if (value.equalsIgnoreCase("apx_current_date")) {
        Date currentDate = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String sendformat = dateFormat.format(currentDate);
        return sendField(key, sendformat);
      } else {
        return sendField(key, value);
      }

    }
    return false;
  }

  /*
   * Both Push & Inbox Must Pass
   */
  public static boolean isPushReady() {
    return (MelrerelManager2.isInboxEnabled() && MelrerelManager2.isPushEnabled());
  }

  public static void deleteMessage(long id) {
    int result = 0;
    try {
      // An id with no row yields null, and the resulting exception is caught below, leaving result
      // at 0.
      InboxMessage2 message = MelrerelManager2.getDatabaseHelper().getMessageDao().queryForId(id);
      if (!message.isDeleted()) {
        MelrerelLog.info("Message ID (" + id + ") Needs to be Deleted");
        message.setDeleted(true);
        message.setRead(true);
        // The notification is cancelled only after the row is marked deleted and read.
        result += MelrerelManager2.getDatabaseHelper().getMessageDao().update(message);

        NotificationManager nm = (NotificationManager) MelrerelManager2.getContext().getSystemService(Service.NOTIFICATION_SERVICE);
        NotificationCanceller.getInstance().cancelNotification(nm, id);
      } else {
        MelrerelLog.info("Message ID (" + id + ") Already Deleted");
      }
    } catch (Exception e) {
      // The error line is logged only when the exception has a message; the exception itself is
      // always logged.
      if (e.getMessage() != null) {
        MelrerelLog.error("Failed deleting Message ID " + id + ",with Exception " + e.getMessage());
      }
      MelrerelLog.logException(e);
    }

    if (result > 0) {
      MelrerelLog.info("Success deleting Message ID : " + id);
      // The inbox update broadcast is sent only when push is not ready.
      if (!isPushReady()) {
        Intent deleted = new Intent("MELREREL_INBOX_UPDATE");
        MelrerelManager2.getContext().sendBroadcast(deleted);
      }
    } else {
      MelrerelLog.warning("Failed deleting Message ID : " + id + ",Check if already deleted");
    }
  }

  public static void setRegistered(boolean registeredFlag) {
    // Memory and preferences are both set; apply writes in the background, and preferences must be
    // non-null here.
    registered = registeredFlag;
    SharedPreferences prefs =
        MelrerelManager2.getPreferences();
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("Melrerel.REGISTERED", registeredFlag);
    editor.apply();
  }

}

/*
 * Serializes the shared AppData singleton to JSON on a background thread and stores it as the
 * "AppDataJson" string preference. doInBackground only delegates to persistAppData, and the dirty
 * flag is cleared whether or not the write succeeded.
 */
package com.calletro.util;

import android.os.AsyncTask;
import android.util.Log;

import com.calletro.util.serialization.SerializationUtils;

final class AppDataPersistTask extends AsyncTask<Void, Void, Void>
{
	protected Void persistAppData(Void[] params)
    {
        try
        {
          String appData_Json = SerializationUtils.toJson(AppData.getInstance());
          Log.d("AppData", " *** AppData persisted ***");
          PreferenceUtil.getInstance().setStringPref("AppDataJson", appData_Json);
          Log.d("AppData", " *** AppData persisted *** ");
        }
        catch (Throwable t)
        {
        	Log.e("AppData", "Failed to persist AppData");
        	Log.e("AppData", "*************************");
        	Log.e("AppData", "*************************");
        	t.printStackTrace();
        	Log.e("AppData", "*************************");
        }
        finally {
        	// Runs after success or after any Throwable, so AppData is marked clean even when the
        	// preference was never written.
        	AppData.setDirty(false);
        }

        return null;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        return persistAppData(params);
    }
}

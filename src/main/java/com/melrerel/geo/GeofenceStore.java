/*
 * Persists geofencing state in a shared-preferences file opened with MODE_MULTI_PROCESS. It holds
 * the last config update time, the config version, the registered regions as a JSON array, a JSON
 * map from region id to inside/outside status, and a client callback class name. The single enum
 * instance keeps the context most recently passed to getInstance, so getInstance must run before
 * any other method. getRegionStatusMap and setRegionStatusMap form a read-modify-write pair
 * guarded by a latch.
 */
package com.melrerel.geo;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.melrerel.geo.model.GeofenceRegion;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum GeofenceStore {
    INSTANCE;

    /**
     * Overwritten on every getInstance call. Until the first call it is null, and every prefs()
     * access fails.
     */
    private Context context;

    // Held between reading and saving the regions status map
    private CountDownLatch regionsLock;

    static GeofenceStore getInstance(Context context) {
        final GeofenceStore store = INSTANCE;
        store.context = context;

        return store;
    }

    Date getLastUpdate(){
        // A missing key yields the epoch, which the manager's isUpdateDue treats as stale data.
        long lastUpdateMillis = prefs().getLong("GEO_DATA_UPDATE_UNIXTIME_PREFS_KEY", 0);

        return new Date(lastUpdateMillis);
    }

    void setLastUpdate(Date date){
        prefs().edit().putLong("GEO_DATA_UPDATE_UNIXTIME_PREFS_KEY", date.getTime()).commit();
    }

    int getVersion(){
        return prefs().getInt("GEO_VERSION_PREFS_KEY", 0);
    }

    void setVersion(int version){
        prefs().edit().putInt("GEO_VERSION_PREFS_KEY", version).commit();
    }

    List<GeofenceRegion> getRegions(){
        // A missing key reads as an empty array. Malformed JSON is logged and also gives an empty
        // list, so callers never get null.
        String jsonRegions = prefs().getString("REGIONS_PREFS_KEY", "[]");

        List<GeofenceRegion> regions;
        try {
            regions = GeofenceRegion.fromJsonArray(new JSONArray(jsonRegions));
        } catch (JSONException e){
            e.printStackTrace();
            regions = new ArrayList<GeofenceRegion>();
        }

        return regions;
    }

    void setRegions(List<GeofenceRegion> regions) {
        SharedPreferences.Editor edit = prefs().edit();
        // null removes the key entirely, after which getRegions returns an empty list.
        if(regions == null){
            edit.remove("REGIONS_PREFS_KEY").commit();

        }else {
            JSONArray regionsArray = new JSONArray();
            for (GeofenceRegion r : regions) {
                regionsArray.put(r.toJson());
            }

            edit.putString("REGIONS_PREFS_KEY", regionsArray.toString()).commit();
        }
    }

    void setRegionStatusMap(Map<String, Boolean> regionsMap) {
        // Releasing the latch before writing lets a reader blocked in tryLock continue. A save
        // without a prior getRegionStatusMap only logs a warning and still writes.
        if(regionsLock == null){
            Log.w("GeoDataDb", "saving regions map,but no lock!");
        }else {
            CountDownLatch lock = regionsLock;
            regionsLock = null;
            lock.countDown();
        }

        SharedPreferences prefs = prefs();
        JSONObject jsonObject = new JSONObject(regionsMap);
        String mapJson =  jsonObject.toString();

        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("REGIONS_STATUS_MAP_PREFS_KEY" ,mapJson);
        edit.commit();
    }

    synchronized Map<String,Boolean> getRegionStatusMap() {
        // If a previous reader has not saved yet, this waits up to 3000 ms for it and then
        // replaces the latch regardless. Because the method is synchronized, the waiting caller
        // holds the instance monitor the whole time.
        if(regionsLock != null && !tryLock()){
            Log.w("GeoDataDb", "RegionsMap lock released because of timeout");
        }
        regionsLock = new CountDownLatch(1);
        
        Map<String,Boolean> outputMap = new HashMap<String, Boolean>();
        SharedPreferences prefs = prefs();

        try{
            String jsonString = prefs.getString("REGIONS_STATUS_MAP_PREFS_KEY", "{}");

            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<?> keys = jsonObject.keys();

            while(keys.hasNext() ){
                String key = (String)keys.next();
                // A value that is not a JSON boolean throws ClassCastException, which ends the
                // loop. The entries read so far are still returned.
                boolean value = (Boolean) jsonObject.get(key);

                outputMap.put(key,value);
            }

        }catch(Exception e){
            e.printStackTrace();
        }

        return outputMap;
    }

    private boolean tryLock(){
        boolean acquired = true;
        CountDownLatch lock = regionsLock;

        try {
            // A null latch counts as acquired. An interrupt is logged and still reports acquired,
            // because the flag keeps its initial true.
            acquired = lock == null || lock.await(3000, TimeUnit.MILLISECONDS);
        }catch(InterruptedException e){
            Log.e("GeoDataDb", "Error: ", e);
        }

        return acquired;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("MELREREL_GEO_PREFS", Context.MODE_MULTI_PROCESS);
    }

    String getCallbackClassName(){
        return prefs().getString("GEO_CALLBACK_CLASSNAME_PREFS_KEY", null);
    }
}

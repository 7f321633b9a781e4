/*
 * Sends a JSON body to the device API endpoint with an HTTP PUT and returns the parsed JSON reply,
 * or null. sendRequest first checks a stored "deleted" flag and the stored SDK key that InitTask
 * saves. It then builds the URL from the server-supplied API link or from the base URL, and
 * chooses the X_KEY header value. After checking connectivity it writes the body and reads the
 * reply. Because the method is synchronized, calls on one client instance run one at a time.
 */
package com.melrerel.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.melrerel.MelrerelManager2;
import com.melrerel.Resources;
import com.melrerel.utils.MelrerelLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONServerClient is an abstract class represents a basic Web-Service communication.
 *
 */
public abstract class JsonServerClient {

	/**
	 * True only when the "deleted" preference is "true" in any case and the request has no
	 * "app_conf" key; a missing preference counts as "false".
	 */
	private boolean isAppDeleted(JSONObject jo) {
				 
		boolean isDeleted = false;
		
		SharedPreferences pref = MelrerelManager2.getPreferences();
		String isAppKeyDeleted = pref.getString("deleted", "false");
		
		//Requests carrying app_conf still go out even when the app is flagged as deleted
		if (isAppKeyDeleted.equalsIgnoreCase("true") && !jo.has("app_conf")) {
			
			MelrerelLog.warning("App was probably deleted from Melrerel Server");
			
			isDeleted = true; 
		}
		
		return isDeleted;
	}
	
	/**
	 * Reads the "mSetAppSDKKey" value that InitTask.saveSettings writes. Until a key is stored,
	 * the default "false" makes this return true, and sendRequest returns null.
	 */
	private boolean isMissingAppKey() {
		boolean isMissing = false;

		SharedPreferences settings = MelrerelManager2.context.getSharedPreferences("melrerel_pref", Context.MODE_PRIVATE);
		String mSetAppSDKKey = settings.getString("mSetAppSDKKey", "false");
		if (mSetAppSDKKey.equalsIgnoreCase("false")) {
			MelrerelLog.error("Missing AppKey/AppSecret Pair, Check initAsync Method in your code");
			isMissing = true;
		}
		return isMissing;
	}

	/**
	 * Sends the request as a PUT and parses the server response.
	 *
	 * @param request the JSON body to send
	 * @return the parsed response, or null if the request was not sent or failed
	 */
	synchronized public JSONObject sendRequest(JSONObject request) {		

		// Every early exit below returns this null, so a null result can mean the request was
		// skipped as well as that it failed.
		JSONObject jo = null;
		
		InputStream is = null;
				
		if (isAppDeleted(request))
			return jo;
		
		if (isMissingAppKey())
			return jo;
		
		SharedPreferences settings = MelrerelManager2.context.getSharedPreferences("melrerel_pref", Context.MODE_PRIVATE);
		
		String urlString = MelrerelManager2.getApiLink();
		//An empty API link falls back to the base URL
		
		if (!urlString.equalsIgnoreCase("")) {
			
			String devicePath = MelrerelManager2.getDeviceApiPath();
			String securedPrefix = MelrerelManager2.getHttpsPrefix();
			String nonSecurePrefix = MelrerelManager2.getHttpPrefix();
			// The scheme comes from the "url_prefix" preference, falling back to the bundled
			// melrerel_url_prefix string resource.
			String scheme = settings.getString("url_prefix", MelrerelManager2.context.getString(Resources.StringRes.melrerel_url_prefix));
			String cleanUrlString = ""; //the link from the server may already end with the device path, avoid appending it twice
			
			if (urlString.endsWith(devicePath)) {
				
				cleanUrlString = urlString.substring(0 , urlString.indexOf(devicePath));
			} else {
				
				cleanUrlString = urlString;
			}
			
			urlString = scheme + "://" + cleanUrlString + devicePath;
		} else {
			
			urlString = MelrerelManager2.getBaseUrl();
			
			// A base URL that has no "http" anywhere gets the resource scheme and "://" put in
			// front; one that contains it is used as it stands.
			if (!urlString.contains("http")) {
				
				MelrerelLog.debug("No Config Properties file found, auto melrerel_url_prefix is secured");
				
				urlString = MelrerelManager2.context.getString(Resources.StringRes.melrerel_url_prefix) + "://" + urlString;
			}
				
			urlString += MelrerelManager2.getDeviceApiPath();
			
			MelrerelLog.debug("Network Request on a fresh install (No API_URL came from server) : " + urlString);
		}
		
		String sdkKeyFromServer = MelrerelManager2.getAppKey();
		String sdkKeyFromDevice = settings.getString("mSetAppSDKKey","false");
		
		// A non-null key from the server wins. Otherwise the stored key is used, and its default
		// "false" is treated below as having no key.
		String x_key = (sdkKeyFromServer != null) ? sdkKeyFromServer : sdkKeyFromDevice;
		
		MelrerelLog.debug("X_KEY set : " + !x_key.equalsIgnoreCase("false"));
		
		if (x_key.equalsIgnoreCase("false")) {
			
			MelrerelLog.error("X_KEY is false, request will not go out to server");
			
			return jo;
		}
		
		if (!MelrerelLog.isNetworkAvailable(MelrerelManager2.getAppContext())) {
					
			MelrerelLog.error("Melrerel SDK detected that current connection is unavailable/not-connected, aborting request");
			
			return jo;
		}
		
		HttpURLConnection con = null;

		URL url = null;

		try {
			
			url = new URL(urlString);

			con = (HttpURLConnection) url.openConnection();
			
			MelrerelLog.debug("connection to url: " + con.getURL());
			
		} catch (Exception ex) {

			MelrerelLog.error("Unable to create URL and/or open a connection. reason : " + ex.toString());
			ex.printStackTrace();
			return jo;
		}

		try {			
			
			con.setDoOutput(true);			
			con.setRequestMethod("PUT");
			con.setRequestProperty("X_KEY", x_key);
			
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setConnectTimeout(MelrerelManager2.getRequestLimit());
			// A chunk length of 0 lets HttpURLConnection choose its default chunk size, so the
			// body is streamed without a Content-Length header.
			con.setChunkedStreamingMode(0);

			byte[] outputInBytes = request.toString().getBytes("UTF8");
			
			DataOutputStream os = new DataOutputStream(con.getOutputStream());
			os.write(outputInBytes);
			os.close();			

			is = new BufferedInputStream(con.getInputStream());

			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

			StringBuilder sb = new StringBuilder();

			String line = null;
			// readLine drops line breaks, so the joined text has none; JSON still parses because
			// raw newlines can only be whitespace between tokens.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}

			String json = sb.toString();

			MelrerelLog.debug("Server response: " + json);
			
			// A body that is not a JSON object, such as an array or an empty reply, throws
			// JSONException, which is caught below, so jo stays null.
			jo = new JSONObject(json);
			
			MelrerelLog.info("Melrerel SDK received a response successfully from server");

		} catch (JSONException | IOException ex) {
			if (ex instanceof JSONException)
				MelrerelLog.error("Error parsing JSON from HTTP Body");

			if (ex instanceof IOException)
				MelrerelLog.error("Error reading Body from HTTP Response");

			Log.w("JsonServerClient", "Error parsing response: ", ex);
		} catch (Exception ex) {
			// Any other exception is also logged and swallowed, and the method returns null.
			Log.e("JsonServerClient", "Some network error: ", ex);
		} finally {
			// Once a connection exists, the stream is closed and the connection dropped on every
			// path, including success.
			if (is != null) {
				try {
					is.close();
				} catch (IOException ex) {
					Log.e("JsonServerClient", "Error: ", ex);
				}
			}
			
			if (con != null)
				con.disconnect();
		}			

		return jo;
	}
}

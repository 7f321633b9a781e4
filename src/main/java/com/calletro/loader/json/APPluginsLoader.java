/*
 * Builds the plugin-configuration URL for this app and hands the raw response string to the
 * listener. getQueryUrl joins the host from ServerUtil, the crossDomainAccountsId property, the
 * package name and its versionName into a fixed path.
 */
package com.calletro.loader.json;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.calletro.loader.APJsonLoader;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.ServerUtil;

public class APPluginsLoader extends APJsonLoader {

	AsyncTaskListener listener;
	private Context context;

	public APPluginsLoader(Context context, AsyncTaskListener listener) {
		this.listener = listener;
		this.context = context;
	}

    /**
     * If the package lookup fails, the error is logged and null is returned in place of a URL.
     */
    @Override
	protected String getQueryUrl() {
		String queryUrl = null;
		try {
			Uri.Builder builder = new Uri.Builder();
			// The third-party server setting (ServerUtil) replaces the plugin host.
			Uri host = Uri.parse(ServerUtil.getThirdPartyServerUrl("https://plugin-host.example"));
			
			// The application context supplies the package name and its versionName, and both
			// become path segments.
			String packageName = context.getApplicationContext().getPackageName();
			String packageVersion = context.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0).versionName;
			
            builder.scheme(host.getScheme())
                    .encodedAuthority(host.getEncodedAuthority())
                    .appendPath("zapp")
                    .appendPath("accounts")
                    .appendPath(AppData.getProperty("crossDomainAccountsId"))
                    .appendPath("apps")
                    .appendPath(packageName)
                    .appendPath("google_play")
                    .appendPath(packageVersion)
                    .appendPath("plugin_configurations")
                    .appendPath("plugin_configurations.json");
			
			queryUrl = builder.build().toString();

			APLogger.debug(TAG, "Url " + queryUrl);
		} catch (PackageManager.NameNotFoundException e) {
			APLogger
					.error(TAG, "can't get build url to get plugin_configurations", e);
		}

		return queryUrl;
	}

	@Override
	protected void handleError(Exception e) {
		APLogger.error(TAG,	"fail to get plugin_configurations", e);
		listener.handleException(e);
	}

	@Override
	protected void handleResponse(String response) {
		APLogger.debug(TAG, "response=" + response);
		listener.onTaskComplete(response);
	}

}

/*
 * Loads an account in stages: loadBean first fetches localization strings, and the handlers then
 * set the analytics user id and call loadAIS. A failed fetch continues this way only for legacy
 * apps. loadAIS makes sure an identity-service UUID exists before the account JSON request runs.
 * With a stored UUID it opens a session, builds the URL and starts the base request at once;
 * otherwise AISUUIDCreationListener does the same steps once the UUID is created, opening the
 * session last. The parsed account comes in through handleLoadResult and getBean returns it.
 */
package com.calletro.loader.json;

import android.net.Uri;

import com.calletro.app.CustomApplication;
import com.calletro.identityservice.AISUtil;
import com.calletro.identityservice.exception.SessionForbiddenException;
import com.calletro.identityservice.loader.APUUIDCreateRequest;
import com.calletro.identityservice.model.SessionResponse;
import com.calletro.identityservice.model.UUIDResponse;
import com.calletro.loader.APLoaderRequestsHelper;
import com.calletro.model.APAccount;
import com.calletro.model.APModel;
import com.calletro.util.APLogger;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;
import com.calletro.zapp.config.AppConfig;
import com.calletro.zapp.loader.LocalizationLoader;

import java.util.HashMap;
import java.util.Map;

public class APAccountLoader extends APLoader {

    public APAccount account;


    /**
     * Package-private so the members injector in this package can assign it; both constructors
     * fill it by injection.
     */
    AnalyticsStorage analyticsStorage;

    protected String accountId = null;

    public APAccountLoader() {
        // Dagger injections
        ((CustomApplication) CustomApplication.getAppContext()).getAppComponent()
                .inject(this);
    }

    public APAccountLoader(AsyncTaskListener listener,
                           String accountId) {
        super(listener);
        this.accountId = accountId;

        // Dagger injections
        ((CustomApplication) CustomApplication.getAppContext()).getAppComponent()
                .inject(this);
    }

    /**
     * Describes this app to the localization service: bundle id, store, version, and a language
     * that falls back to "en" when AppData has no locale.
     */
    private AppConfig createMetaData() {

        String applicationVersion = OSUtil.getZappAppVersion();

        AppConfig metaData = new AppConfig();
        metaData.setBundleIdentifier(OSUtil.getBundleId());
        metaData.setStore(AppData.getApplicationStore().getZappStore());
        metaData.setVersion(applicationVersion);

        metaData.setLanguage(AppData.getLocale() != null ? OSUtil.reverseJavaLocale() : "en");

        return metaData;
    }

    /**
     * Both branches end in the base request, but a UUID has to exist first, so without one the
     * work moves to AISUUIDCreationListener. setAppRunning is called on both paths, right after
     * the branch.
     */
    final void loadAIS() {
        if (AISUtil.hasUUID(CustomApplication.getAppContext())) {
            openSession();

            prepareQueryURL();

            // The super call is needed because this class's loadBean starts the localization
            // stage, so calling it here would begin the whole sequence again.
            super.loadBean();
        } else {
            new APUUIDCreateRequest(CustomApplication.getAppContext(),
                    new AISUUIDCreationListener(),
                    AppData.getProperty("bucketId")).post();
        }

        AppData.setAppRunning();
    }

    private void loadZapp() {
        new LocalizationLoader(createMetaData()).getLocalization()
                .subscribe(new AccountLocalizationHandler(this), new AccountErrorHandler(this));
    }

    /**
     * Sets an id only when storage has none. Because this runs before loadAIS, a first run without
     * a UUID stores the device identifier, and a UUID created later does not replace it.
     */
    final void setAnalyticUserId() {
        if (!this.analyticsStorage.hasID()) {
            if (AISUtil.hasUUID(CustomApplication.getAppContext())) {
                this.analyticsStorage.setID(AISUtil.getUUID());
            } else {
                this.analyticsStorage.setID(OSUtil.getDeviceIdentifier(CustomApplication.getAppContext()));
            }
        }
    }

    protected class AISSessionCreationListener implements AsyncTaskListener<SessionResponse> {

        @Override
        public void onTaskStart() {
        }

        @Override
        public void onTaskComplete(SessionResponse result) {
        }

        /**
         * Only a connection failure with status 403 reaches the loader's listener, as a
         * SessionForbiddenException; other session errors are not forwarded.
         */
        @Override
        public void handleException(Exception e) {
            if (e instanceof APException.APConnectionException
                    && ((APException.APConnectionException) e).getStatusCode() == 403) {
                asyncTaskListener.handleException(new SessionForbiddenException());
            }
        }
    }


    protected class AISUUIDCreationListener implements AsyncTaskListener<UUIDResponse> {

        @Override
        public void onTaskStart() {
        }

        /**
         * The URL is built before the base loadBean because the request reads queryUrl when it is
         * created. APAccountLoader.super skips this class's loadBean override, which would restart
         * localization.
         */
        @Override
        public void onTaskComplete(UUIDResponse result) {
            prepareQueryURL();

            APAccountLoader.super.loadBean();

            openSession();
        }

        @Override
        public void handleException(Exception e) {
            asyncTaskListener.handleException(e);
        }
    }

    @Override
    public APModel getBean() {
        return account;
    }

    @Override
    protected void handleLoadResult(APLoader loader) {
        account = (APAccount) loader.getBean();
    }

    /**
     * Entry point that starts the localization stage instead of the HTTP request; the base
     * loadBean runs later, from loadAIS or from the UUID listener.
     */
    @Override
    public void loadBean() {
        loadZapp();
    }

    protected void openSession() {
        AISUtil.createSessionFromDeviceId(CustomApplication.getAppContext(),
                AppData.getProperty("bucketId"),
                new AISSessionCreationListener());
    }

    protected void prepareQueryURL() {
        // Generate Url
        Uri.Builder builder = new Uri.Builder();

        builder.scheme(APLoaderRequestsHelper.getUriScheme())
                .encodedAuthority(APLoaderRequestsHelper.getUriAuthority())
                .appendPath("v12")
                .appendPath("accounts"
                ).appendPath(accountId + ".json");

        queryUrl = builder.build().toString();

        APLogger.debug(TAG, "Url " + queryUrl);

        Map<String, String> params = new HashMap<String, String>(1);
        params.put("include_voucher_templates", "" + AppData.getBooleanProperty("loadAccountWithVoucherParams"));
        queryUrl = super.prepareQueryURL(queryUrl, params);
    }
}

/*
 * Loads the account named by the "accountId" app property through APAccountLoader and reports
 * success or failure to the AppIntroActivity that created this loader. cancel() sets a flag that
 * the inner listener checks, so callbacks that arrive after the activity is gone are dropped.
 */
package com.calletro.loader;

import android.content.Context;

import com.calletro.activities.base.AppIntroActivity;
import com.calletro.loader.json.APAccountLoader;
import com.calletro.model.APAccount;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.APAccountLoaderListener;

public class IntroLoader {
    private AppIntroActivity introActivity;
    private APAccountLoader accountLoader;
    private String accountId;
    private boolean isActivityDead;

    public IntroLoader(Context context) {
        // The context must be an AppIntroActivity; any other Context throws ClassCastException
        // here.
        this.introActivity = (AppIntroActivity) context;
        accountId = AppData.getProperty("accountId");
    }

    public void cancel() {
        isActivityDead = true;
    }

    public void load() {
        // cancel() does not stop this loader; it only stops its callbacks from reaching the
        // activity.
        accountLoader = new APAccountLoader(new AccountLoaderListener(), accountId);
        accountLoader.loadBean();
    }

    public class AccountLoaderListener extends APAccountLoaderListener {

        public AccountLoaderListener() {
            super(introActivity);
        }

        @Override
        protected void handleApplicationDataLoadFailed(Exception e) {
            // Checked at callback time because loading can finish after cancel().
            if (!isActivityDead) {
                introActivity.onApplicationDataLoadFailed(e);
            }
        }

        @Override
        protected void handleApplicationDataLoaded(APAccount bean) {

            if (!isActivityDead) {
                introActivity.onApplicationDataLoaded();
            }
        }

    }
}

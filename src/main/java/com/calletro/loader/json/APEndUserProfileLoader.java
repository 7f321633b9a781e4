/*
 * Requests an account's end-user profile and stamps that account id onto the profile once it is
 * loaded.
 */
package com.calletro.loader.json;

import com.calletro.loader.APLoaderRequestsHelper;
import com.calletro.model.APEndUserProfile;
import com.calletro.util.asynctask.AsyncTaskListener;

/**
 * Loads this install's end-user profile at the account, with the vouchers it holds.
 */
public class APEndUserProfileLoader extends APLoader {

    protected APEndUserProfile end_user_profile;
    /**
     * Transient, so Gson neither reads nor writes it, and handleLoadResult uses this instance's
     * constructor value rather than anything from the parsed body.
     */
    private transient String accountId;

    public APEndUserProfileLoader(AsyncTaskListener listener, String accountId) {
        super(listener);
        this.accountId = accountId;
        queryUrl = APLoaderRequestsHelper.getApiUrl("accounts", accountId, "end_user_profile.json");
    }

    @Override
    public APEndUserProfile getBean() {
        return end_user_profile;
    }

    @Override
    protected void handleLoadResult(APLoader loader) {
        end_user_profile = ((APEndUserProfileLoader) loader).end_user_profile;
        end_user_profile.setAccountId(accountId);
    }
}
